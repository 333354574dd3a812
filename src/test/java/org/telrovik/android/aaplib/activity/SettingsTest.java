package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.provider.user.UserContentValues;

/** Settings: clearing the history and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearHistoryForgetsEveryOpenedPage() {
        new ContainerContentValues().putTitle("Opened").putLastaccessed(new Date()).insert(app.getContentResolver());
        new ContainerContentValues().putTitle("Never opened").insert(app.getContentResolver());
        PCOSettingsActivity settings = Robolectric.setupActivity(PCOSettingsActivity.class);

        settings.findViewById(R.id.pco_settings_clear_recent).performClick();
        ContainerCursor cursor = new ContainerSelection().query(app.getContentResolver());
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            assertNull(cursor.getLastaccessed());
        }
        cursor.close();
        assertEquals(app.getString(R.string.pco_settings_clear_history_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutForgetsTheUser() {
        new UserContentValues().putCstidkey("6f1c2a3b").putAccessrights(1).insert(app.getContentResolver());
        PCOSettingsActivity settings = Robolectric.setupActivity(PCOSettingsActivity.class);
        settings.setUserName("jdoe");
        settings.setPassword("heron-57");

        settings.findViewById(R.id.pco_settings_log_out).performClick();
        Cursor users = app.getContentResolver().query(UriMatcher.getUri("user"), null, null, null, null);
        assertEquals(0, users.getCount());
        users.close();
        assertNull(settings.getUserName());
        assertNull(settings.getPassword());
        assertTrue(settings.isFinishing());
        assertEquals(AAPSettingsActivity.RESULT_LOGGED_OUT, shadowOf(settings).getResultCode());
    }
}
