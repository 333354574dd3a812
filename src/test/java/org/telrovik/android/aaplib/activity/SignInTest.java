/*
 * Runs the whole sign-in from StartupActivity against StubServerRule's server. signIn fills the
 * login form, clicks the button and settles the host, while onShown appends each activity shown to
 * shown. A granted account ends on PCOMainActivity after the download screen, with its user row,
 * meta rows and encrypted credentials stored. A wrong password, or an account with no product
 * grant, stays on the sign-in screen with a toast and an enabled button.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.provider.EncryptedSharedPreferences;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;
import org.telrovik.android.aaplib.provider.user.UserCursor;
import org.telrovik.android.aaplib.provider.user.UserSelection;
import org.telrovik.android.aaplib.view.FloatLabeledEditText;
import org.telrovik.android.pco.activity.StartupActivity;

/** Signing in from the start: the sign-in service, the product check, the download, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private final List<Activity> shown = new ArrayList<Activity>();

    private Activity signIn(String user, String password) {
        // onShown is set before launch so the login screen and every screen after it are recorded
        // in order.
        host.onShown = shown::add;
        Activity login = host.launch(StartupActivity.class);
        ((FloatLabeledEditText) login.findViewById(R.id.pco_login_user_field)).getEditText().setText(user);
        ((FloatLabeledEditText) login.findViewById(R.id.pco_login_pass_field)).getEditText().setText(password);
        login.findViewById(R.id.pco_login_button).performClick();
        return host.settle();
    }

    @Test
    public void signInDownloadsTheBooksThenShowsTheMainScreen() throws Exception {
        // The grant gives the account the PCO product, so the product check passes and sign-in
        // goes on to the download.
        StubServerRule.grant("asmith", "PCO");
        assertEquals(PCOMainActivity.class, signIn("asmith", "maple-31").getClass());

        // the download screen ran to its end
        AAPDownloadActivity download = (AAPDownloadActivity) shown.get(2);
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.download_progressbar)).getProgress());
        assertEquals("100" + app.getString(R.string.download_caption_append_text),
                ((TextView) download.findViewById(R.id.download_progressbar_caption)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());

        UserCursor user = new UserSelection().query(app.getContentResolver());
        assertTrue(user.moveToFirst());
        // The user row keeps the customer key returned by sign-in and an access rights value of 1.
        assertEquals("6f1c2a3b-0000-4000-8000-000000000002", user.getCstidkey());
        assertEquals(Integer.valueOf(1), user.getAccessrights());
        user.close();
        // the twelve books and the thirteen online pages
        assertEquals(25, new MetaSelection().query(app.getContentResolver()).getCount());
        // the credentials are kept, encrypted
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getAll().toString();
        assertFalse(stored.contains("asmith") || stored.contains("maple-31"));
        EncryptedSharedPreferences data = new EncryptedSharedPreferences(app, PreferenceManager.getDefaultSharedPreferences(app));
        assertEquals("asmith", data.getUsername());
        assertEquals("maple-31", data.getPassword());
    }

    @Test
    public void wrongPasswordOrNoProductStaysOnSignIn() {
        Activity login = signIn("jdoe", "heron-58");
        assertEquals(PCOLoginActivity.class, login.getClass());
        assertEquals(app.getString(R.string.error_login_user), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.pco_login_button).isEnabled());

        ((FloatLabeledEditText) login.findViewById(R.id.pco_login_pass_field)).getEditText().setText("heron-57");
        login.findViewById(R.id.pco_login_button).performClick();
        assertTrue(login == host.settle());
        assertEquals(app.getString(R.string.error_product_access), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.pco_login_button).isEnabled());
        assertEquals(0, new UserSelection().query(app.getContentResolver()).getCount());
    }
}
