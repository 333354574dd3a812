/*
 * Checks the settings screen's buttons: updating content, clearing history, the support and
 * other-apps links, the about screen and logging out. openSettings reaches the screen as a user
 * would, signing in with content, launching StartupActivity and clicking the menu item; the
 * history and links tests launch PCOSettingsActivity directly. The shared AppHost records what
 * each step starts: settle returns the activity on top, onShown sees each activity shown, and
 * external holds intents sent outside the app, which started searches by action.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.Date;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.provider.meta.MetaContentValues;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;
import org.telrovik.android.aaplib.provider.user.UserSelection;
import org.telrovik.android.pco.activity.StartupActivity;

/** The settings screen's jobs, opened from the main screen's settings item as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    private PCOSettingsActivity openSettings() {
        host.signedInWithContent();
        Activity main = host.launch(StartupActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_item_pco_settings);
        return (PCOSettingsActivity) host.settle();
    }

    private String lastUpdated(Activity settings) {
        return ((TextView) settings.findViewById(R.id.pco_settings_refresh_subtext)).getText().toString();
    }

    @Test
    public void updateDownloadsOnlyWhatIsNewer() {
        PCOSettingsActivity settings = openSettings();
        // the newest packages of the sample content are dated 1 June 2018
        assertEquals(app.getString(R.string.pco_settings_last_updated_subtext) + " 6/1/2018", lastUpdated(settings));

        settings.findViewById(R.id.pco_settings_update).performClick();
        // With nothing newer on the server the settings screen stays on top, a toast reports
        // content is up to date, and the button is enabled again.
        assertTrue(settings == host.settle());
        assertEquals(app.getString(R.string.download_content_up_to_date), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.findViewById(R.id.pco_settings_update).isEnabled());

        // the installed updates book is older than the server's
        new MetaContentValues().putLastupdated("2017-01-01T00:00:00").update(app.getContentResolver(), new MetaSelection().booktype(7));
        settings.findViewById(R.id.pco_settings_update).performClick();
        final boolean[] downloaded = {false};
        // The listener is set before settle runs so it catches the download screen even though
        // that screen is no longer on top when settle returns; the one-element array lets the
        // lambda change the flag.
        host.onShown = shown -> downloaded[0] |= shown instanceof AAPDownloadActivity;
        assertTrue(settings == host.settle());
        assertTrue(downloaded[0]);
        MetaCursor meta = new MetaSelection().booktype(7).query(app.getContentResolver());
        assertTrue(meta.moveToFirst());
        // The row now carries the server's lastupdated value, showing the stale book was replaced
        // by the server's copy.
        assertEquals("2018-05-01T00:00:00", meta.getLastupdated());
        meta.close();
    }

    @Test
    public void clearHistoryForgetsEveryOpenedPage() {
        // One row with a last-accessed time and one without, so the check covers a row that gets
        // cleared and one already empty, and that neither is removed.
        new ContainerContentValues().putTitle("Opened").putLastaccessed(new Date()).insert(app.getContentResolver());
        new ContainerContentValues().putTitle("Never opened").insert(app.getContentResolver());
        Activity settings = host.launch(PCOSettingsActivity.class);

        settings.findViewById(R.id.pco_settings_clear_recent).performClick();
        ContainerCursor cursor = new ContainerSelection().query(app.getContentResolver());
        // Clearing history nulls lastaccessed on the container rows but deletes none of them, so
        // both rows remain.
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            assertNull(cursor.getLastaccessed());
        }
        cursor.close();
        assertEquals(app.getString(R.string.pco_settings_clear_history_result), ShadowToast.getTextOfLatestToast());
    }

    private Intent started(String action) {
        for (Intent intent : host.external) {
            if (action.equals(intent.getAction())) return intent;
        }
        throw new AssertionError("no " + action + " in " + host.external);
    }

    @Test
    public void supportOtherAppsAndAbout() {
        Activity settings = host.launch(PCOSettingsActivity.class);
        // Both links are clicked before one settle, so the chooser and the market intent are both
        // in host.external, where started finds each by action.
        settings.findViewById(R.id.pco_settings_other_email_support).performClick();
        settings.findViewById(R.id.pco_settings_other_apps).performClick();
        host.settle();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // The email intent is wrapped in a chooser, so the SENDTO intent is read from its
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.pco_settings_email_support_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("market://search?q=pub:Example Publisher"), started(Intent.ACTION_VIEW).getData());

        settings.findViewById(R.id.pco_settings_about).performClick();
        Activity about = host.settle();
        assertEquals(app.getString(R.string.pco_about),
                ((TextView) about.findViewById(R.id.settings_about_text)).getText().toString());
        about.findViewById(R.id.settings_about_wta_attribution).performClick();
        Activity attribution = host.settle();
        assertEquals(AAPContainerActivity.class, attribution.getClass());
        assertEquals(app.getString(R.string.wta_title), attribution.getIntent().getStringExtra("args_title"));
    }

    @Test
    public void logOutReturnsToSignIn() {
        PCOSettingsActivity settings = openSettings();
        settings.findViewById(R.id.pco_settings_log_out).performClick();
        Activity login = host.settle();
        assertEquals(PCOLoginActivity.class, login.getClass());
        // Logging out leaves no stored user rows, and the sign-in screen opens with no user name
        // or password filled in.
        assertEquals(0, new UserSelection().query(app.getContentResolver()).getCount());
        assertNull(((PCOLoginActivity) login).getUserName());
        assertNull(((PCOLoginActivity) login).getPassword());
    }
}
