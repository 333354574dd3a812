/*
 * Base settings screen that checks for content updates and shows when content was last updated.
 * update() asks ContentService to check the products listed by the subclass, and while the screen
 * is resumed CheckUpdatesReceiver handles the check's progress broadcasts. A completed check
 * either reports that content is current, warns before downloading on a cellular connection, or
 * opens AAPDownloadActivity for result. A cancelled download logs the user out. A cursor loader
 * over the meta table feeds MetaLoaderCallbacks, which writes the newest last-updated date into a
 * subtitle view chosen by isRBO().
 */
package org.telrovik.android.aaplib.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.meta.MetaColumns;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;

public abstract class AAPSettingsActivity extends AAPActivity {

    /**
     * Request code for AAPDownloadActivity; onActivityResult matches on it to tell a cancelled
     * download apart from other results.
     */
    protected static final int DOWNLOAD_REQUEST_CODE = 8309;
    /**
     * Loader id for the support loader manager; it only has to be unique among this activity's
     * loaders.
     */
    private static final int LOADER_LAST_UPDATED = 1000300;
    /**
     * Result set by logOut() before finishing, so the calling activity can tell a logout from a
     * normal return.
     */
    public static int RESULT_LOGGED_OUT = 1332;
    /**
     * Created in onCreate and registered only between onResume and onPause.
     */
    private CheckUpdatesReceiver checkUpdatesReceiver;

    /**
     * Only starts the check; the outcome arrives later through CheckUpdatesReceiver, which
     * re-enables the update button when the check completes or fails.
     */
    protected void update() {
        ArrayList<Integer> productsToDownload = addAllProductsToDownload();
        Intent intent = new Intent(this, ContentService.class);
        intent.putExtra("content_type", productsToDownload);
        // request type 2: check for updates
        intent.putExtra("request_type", ContentService.REQUEST_CHECK_UPDATES);
        intent.putExtra("args_username", getUserName());
        intent.putExtra("args_password", getPassword());
        startService(intent);
    }

    /**
     * Removes the stored user entry and clears the cached credentials; setResult comes before
     * finish() so the caller receives RESULT_LOGGED_OUT.
     */
    public void logOut() {
        deleteUserEntry();

        setUserName(null);
        setPassword(null);
        setResult(RESULT_LOGGED_OUT);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkUpdatesReceiver = new CheckUpdatesReceiver();

        // If a loader with this id already exists, as after the activity is recreated,
        // restartLoader runs the query again with callbacks bound to this instance; otherwise
        // initLoader creates it and starts the first query.
        Loader<Object> loader = getSupportLoaderManager().getLoader(LOADER_LAST_UPDATED);
        if (loader != null) {
            getSupportLoaderManager().restartLoader(LOADER_LAST_UPDATED, null, new MetaLoaderCallbacks());
        } else {
            getSupportLoaderManager().initLoader(LOADER_LAST_UPDATED, null, new MetaLoaderCallbacks());
        }
        AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_settings));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a progress broadcast sent while the screen
        // is paused is not handled.
        broadcastManager.unregisterReceiver(checkUpdatesReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("broadcast.download_progress_fragment");
        broadcastManager.registerReceiver(checkUpdatesReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the update download logs the user out; other request codes and results are
        // left to the superclass.
        if (requestCode == DOWNLOAD_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            logOut();
        }
    }

    /**
     * Shows a long toast built from the error type and re-enables the update button so the user
     * can retry.
     */
    private void handleError(int errorType) {
        Toast.makeText(getBaseContext(), generateErrorMessage(errorType), Toast.LENGTH_LONG).show();
        enableUpdateButton(true);
    }

    /**
     * Opens the download screen in update mode with both subclass lists, the variant flag and the
     * current credentials. Starting it for result with DOWNLOAD_REQUEST_CODE lets a cancel reach
     * onActivityResult.
     */
    private void startDownloadActivity() {
        Intent intent = new Intent(this, AAPDownloadActivity.class);
        intent.putExtra("args_is_rbo", isRBO());
        intent.putIntegerArrayListExtra("args_online_content_list", addAllOnlineContentToInstall());
        intent.putIntegerArrayListExtra("args_product_list", addAllProductsToDownload());
        intent.putExtra("args_update", true);
        intent.putExtra("args_username", getUserName());
        intent.putExtra("args_password", getPassword());
        startActivityForResult(intent, DOWNLOAD_REQUEST_CODE);

    }

    /**
     * Product ids sent to ContentService by update() and to the download screen; package-private,
     * so only subclasses in this package can implement it.
     */
    abstract ArrayList<Integer> addAllProductsToDownload();

    /**
     * Picks which subtitle view and label show the last-updated date, and is passed on to the
     * download screen.
     */
    abstract boolean isRBO();

    abstract ArrayList<Integer> addAllOnlineContentToInstall();

    /**
     * The base class calls it with true after a check completes or fails and when the cellular
     * warning is cancelled; disabling it when a check starts is left to the subclass.
     */
    abstract void enableUpdateButton(boolean enabled);

    private class CheckUpdatesReceiver extends BroadcastReceiver {
        public CheckUpdatesReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing request type defaults to -1, so broadcasts for other requests or without a
            // type are ignored.
            int requestType = intent.getIntExtra("request_type", -1);
            if (requestType == ContentService.REQUEST_CHECK_UPDATES) {
                // A missing progress defaults to 0, which matches neither case and falls to
                // default.
                int requestProgress = intent.getIntExtra("request_progress", 0);
                // progress 3: check finished, progress 4: error
                switch (requestProgress) {
                    case AAPDownloadActivity.REQUEST_COMPLETE:
                        // Ids of content needing an update; an empty list means everything is
                        // current and no download starts.
                        ArrayList<Integer> ids = intent.getIntegerArrayListExtra("check_updates_needs_updating");
                        if (ids.size() < 1) {
                            Toast.makeText(getBaseContext(), getString(R.string.download_content_up_to_date), Toast.LENGTH_SHORT).show();
                        } else if (isOnCellular(AAPSettingsActivity.this)) {
                            // On a cellular connection the download starts only after the user
                            // confirms; the dialog is not cancelable, so one of its two buttons
                            // must be chosen.
                            new AlertDialog.Builder(AAPSettingsActivity.this)
                                    .setMessage(getString(R.string.download_cellular_warning_message))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.download_cellular_warning_message_proceed), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            startDownloadActivity();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.download_cellular_warning_message_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            enableUpdateButton(true);
                                            dialog.cancel();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            startDownloadActivity();
                        }
                        enableUpdateButton(true);
                        break;
                    case AAPDownloadActivity.REQUEST_FAILED:
                        // Without an error type the generic content error is assumed.
                        int errorType = intent.getIntExtra("content_error_type", ContentService.ERROR_CONTENT);
                        handleError(errorType);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class MetaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            MetaSelection where = new MetaSelection();
            // Queries the meta table with the full projection and a new MetaSelection's selection
            // and arguments, ordered by _id.
            return new CursorLoader(getBaseContext(), UriMatcher.getUri("meta"), MetaColumns.FULL_PROJECTION, where.sel(), where.args(), "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            MetaCursor metaCursor = new MetaCursor(cursor);
            List<BookMeta> bookMetas = metaCursor.getAll();
            Date date = null;
            // Matches timestamps of year-month-day, a literal T, then hour:minute:second, with no
            // zone part, so they are read in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // find the most recent update date
            if (bookMetas != null && bookMetas.size() > 0) {
                // Keeps the latest date across all rows; of three rows where one has no date, the
                // later of the other two wins.
                for (BookMeta b : bookMetas) {
                    try {
                        // Rows without a date are skipped, and a date that fails to parse is
                        // dropped by the empty catch, so one bad row does not stop the scan.
                        if (b.lastupdated != null) {
                            Date newDate = sdf.parse(b.lastupdated);
                            if (date == null || newDate.after(date)) {
                                date = newDate;
                            }
                        }
                    } catch (ParseException pe) {
                    }
                }
            }

            TextView textView = null;
            // The variable is reused for display: month and day without leading zeros, then the
            // year, separated by slashes.
            sdf = new SimpleDateFormat("M/d/y");

            // findViewById returns null if the current layout lacks the chosen view.
            if (isRBO()) {
                textView = (TextView) findViewById(R.id.rbo_settings_refresh_subtext);
            } else {
                textView = (TextView) findViewById(R.id.pco_settings_refresh_subtext);
            }

            // With no parsable date, or no matching view, the subtitle keeps its current text.
            if (textView != null && date != null) {
                if (isRBO()) {
                    textView.setText(getString(R.string.rbo_settings_last_updated_subtext) + " " + sdf.format(date));
                } else {
                    textView.setText(getString(R.string.pco_settings_last_updated_subtext) + " " + sdf.format(date));
                }
            }

        }

        /**
         * Nothing to release, since the callbacks keep no reference to the cursor.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }
    }
}
