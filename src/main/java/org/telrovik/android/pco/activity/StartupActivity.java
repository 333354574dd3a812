/*
 * Picks the first screen at launch. It queries the user content provider and treats any returned
 * row as a signed-in user. It then opens the main activity if so, or the login activity otherwise,
 * and finishes itself either way.
 */
package org.telrovik.android.pco.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import org.telrovik.android.aaplib.activity.AAPActivity;
import org.telrovik.android.aaplib.activity.PCOLoginActivity;
import org.telrovik.android.aaplib.activity.PCOMainActivity;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.user.UserColumns;
import org.telrovik.android.aaplib.provider.user.UserCursor;
import org.telrovik.android.pco.R;

public class StartupActivity extends AAPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startup);

        // Null selection, arguments and sort order request every user row, but only whether a
        // first row exists is used.
        Cursor usersCursor = getContentResolver().query(UriMatcher.getUri("user"), UserColumns.FULL_PROJECTION,
                null, null, null);
        UserCursor user = new UserCursor(usersCursor);

        // An empty result sends the user to login instead.
        boolean signedIn = user.moveToFirst();
        // The cursor is closed before navigating because signedIn already holds the only value
        // read from it.
        user.close();
        if (signedIn) {
            Intent intent = new Intent(StartupActivity.this, PCOMainActivity.class);
            startActivity(intent);
            // finish() drops this activity from the back stack, so back from the next screen does
            // not reopen it.
            finish();

        } else {
            Intent intent = new Intent(StartupActivity.this, PCOLoginActivity.class);
            startActivity(intent);
            finish();

        }
    }
}
