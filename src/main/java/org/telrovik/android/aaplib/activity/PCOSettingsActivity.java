/*
 * PCO settings screen that routes every row's click through one handler: an update check run by
 * the base class, clearing recent history, the about screen, the store listing, an email to
 * support, and logout. It also supplies the PCO product lists and update button state the base
 * class relies on, and finishes with RESULT_OK on back.
 */
package org.telrovik.android.aaplib.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.view.ParentListItemView;

public class PCOSettingsActivity extends AAPSettingsActivity implements View.OnClickListener {

    private ParentListItemView update;
    private ParentListItemView clearHistory;
    private ParentListItemView about;
    private ParentListItemView otherApps;
    private ParentListItemView emailSupport;
    private ParentListItemView logOut;
    /**
     * Icon next to the update row; its image follows the row's enabled state.
     */
    private ImageView updateIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pco_settings);

        // These lookups must follow setContentView, since the views exist only once the layout is
        // inflated.
        update = (ParentListItemView) findViewById(R.id.pco_settings_update);
        updateIcon = (ImageView) findViewById(R.id.pco_settings_refresh_icon);
        clearHistory = (ParentListItemView) findViewById(R.id.pco_settings_clear_recent);
        about = (ParentListItemView) findViewById(R.id.pco_settings_about);
        otherApps = (ParentListItemView) findViewById(R.id.pco_settings_other_apps);
        emailSupport = (ParentListItemView) findViewById(R.id.pco_settings_other_email_support);
        logOut = (ParentListItemView) findViewById(R.id.pco_settings_log_out);

        update.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        clearHistory.setIsBeforeHeader(true);
        about.setOnClickListener(this);
        otherApps.setOnClickListener(this);
        emailSupport.setOnClickListener(this);
        emailSupport.setIsBeforeHeader(true);
        logOut.setOnClickListener(this);
        logOut.setIsBeforeHeader(true);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getString(R.string.pco_settings_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK to the caller, whether triggered by the hardware key
        // or the home button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    ArrayList<Integer> addAllProductsToDownload() {
        return AAPActivity.addPCOProductIds();
    }

    @Override
    ArrayList<Integer> addAllOnlineContentToInstall() {
        return AAPActivity.addPCOOnlineContentIds();
    }

    @Override
    public void onClick(View view) {
        // The update row is disabled before the check starts, so repeated taps cannot start more
        // checks; the base class turns it back on when the check finishes or fails.
        if (view.getId() == R.id.pco_settings_update) {
            enableUpdateButton(false);
            update();
        } else if (view.getId() == R.id.pco_settings_clear_recent) {
            clearHistory();
        } else if (view.getId() == R.id.pco_settings_about) {
            about();
        } else if (view.getId() == R.id.pco_settings_other_apps) {
            otherApps();
        } else if (view.getId() == R.id.pco_settings_other_email_support) {
            emailSupport();
        } else if (view.getId() == R.id.pco_settings_log_out) {
            logOut();
        }
    }

    /**
     * Sets lastaccessed to null on every container row that has one, which clears recent history;
     * the toast appears even when no row changed.
     */
    private void clearHistory() {
        ContainerContentValues cv = new ContainerContentValues();
        cv.putLastaccessedNull();
        getContentResolver().update(UriMatcher.getUri("container"), cv.values(), "lastaccessed not null", null);
        Toast.makeText(this, getString(R.string.pco_settings_clear_history_result), Toast.LENGTH_SHORT).show();
    }

    private void about() {
        startActivity(new Intent(PCOSettingsActivity.this, PCOSettingsAboutActivity.class));
    }

    private void otherApps() {
        try {
            // Tries the store app's market scheme first; if no installed app handles it,
            // ActivityNotFoundException falls back to the store's web search in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")));
        }
    }

    private void emailSupport() {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and the
        // chooser lets the user pick one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@publisher.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.pco_settings_email_support_subject));
        startActivity(Intent.createChooser(intent, getString(R.string.rbo_settings_email_support)));
    }

    /**
     * Keeps the refresh icon in step with the row: the normal icon when enabled, the inactive one
     * when disabled.
     */
    @Override
    void enableUpdateButton(boolean enable) {
        update.setEnabled(enable);
        if (enable) {
            updateIcon.setImageResource(R.drawable.ic_webview_refresh);
        } else {
            updateIcon.setImageResource(R.drawable.ic_webview_refresh_inactive);
        }
    }

    /**
     * False selects the PCO subtitle and label for the last-updated date and is passed on to the
     * download screen.
     */
    @Override
    boolean isRBO() {
        return false;
    }
}
