/*
 * Launches the handbook app's own activities directly on an AppHost and checks them against that
 * app's texts, layouts and products. The sign-in test grants the user a product on the stub server
 * and submits the login form. It then reads the provider: the stored user must carry the customer
 * key, and the installed book types must be exactly the listed set. Only after that is the
 * handbook home checked. The settings test checks that an update check starts a service with the
 * handbook's product ids and disables the button. It then follows About and its attribution into
 * the container screen.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.fragment.RBOHomeFragment;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;
import org.telrovik.android.aaplib.provider.user.UserCursor;
import org.telrovik.android.aaplib.provider.user.UserSelection;
import org.telrovik.android.aaplib.view.FloatLabeledEditText;

/**
 * The handbook app's screens of the library, launched directly as that app starts them. This host's
 * app type stays PCO (MainApp sets it once), so they keep this app's provider; what makes them the
 * handbook's screens is their own: isRBO, layouts, texts and the handbook's products.
 */
@RunWith(RobolectricTestRunner.class)
public class RboScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's text by id; a missing view throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInDownloadsTheHandbookAndOpensItsHome() throws Exception {
        // The grant is set before the login activity starts, so the sign-in request sees it.
        StubServerRule.grant(AppHost.USER, "ON2006");
        AppHost host = new AppHost();
        Activity login = host.launch(RBOLoginActivity.class);
        // fromHtml then toString drops the markup, so the plain text of the PCO string resource is
        // compared with the field.
        assertEquals(Html.fromHtml(app.getString(R.string.pco_login_message_second_html)).toString(), text(login, R.id.rbo_login_message_second));
        assertNotNull(login.findViewById(R.id.rbo_login_aap_icon));
        ((FloatLabeledEditText) login.findViewById(R.id.rbo_login_user_field)).getEditText().setText(AppHost.USER);
        ((FloatLabeledEditText) login.findViewById(R.id.rbo_login_pass_field)).getEditText().setText(AppHost.PASSWORD);
        // The click starts the sign-in; settle then returns the activity it leads to, expected to
        // be RBOMainActivity.
        login.findViewById(R.id.rbo_login_button).performClick();

        RBOMainActivity main = (RBOMainActivity) host.settle();
        // The query has no selection, so it returns every user row; only the first is checked.
        UserCursor user = new UserSelection().query(app.getContentResolver());
        assertTrue(user.moveToFirst());
        assertEquals(AppHost.CUSTOMER_KEY, user.getCstidkey());
        user.close();
        Set<Integer> books = new HashSet<>();
        // A set ignores duplicates and order, but any missing or extra book type fails the
        // equality.
        for (BookMeta meta : new MetaSelection().query(app.getContentResolver()).getAll()) books.add(meta.booktype);
        assertEquals(Set.of(1, 5, 6, 11, 1007, 1008, 1009), books);

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("content_fragment");
        assertEquals(RBOHomeFragment.class, home.getClass());
        assertEquals(app.getString(R.string.actionbar_rbo_title), main.getActionBar().getTitle());
        assertEquals(app.getString(R.string.rbo_home_subtitle_2018), text(main, R.id.rbo_home_redbook_subtitle));
        Fragment bookmarks = home.getChildFragmentManager().findFragmentById(R.id.rbo_home_bookmarks_fragment_container);
        // A new sign-in has no bookmarks, so the bookmarks preview lists no rows.
        assertTrue(ScreenSteps.rows(bookmarks).isEmpty());
        assertEquals(List.of("Section 3: Summaries of Infectious Diseases", app.getString(R.string.actionbar_rbo_title) + " Updates",
                app.getString(R.string.rbo_errata_title), app.getString(R.string.rbo_outbreaks_title)),
                ScreenSteps.rows(home.getChildFragmentManager().findFragmentById(R.id.rbo_home_shortcuts_container)));
    }

    @Test
    public void settingsAndAboutShowTheHandbookTexts() {
        AppHost host = new AppHost();
        Activity settings = host.launch(RBOSettingsActivity.class);
        assertEquals(app.getString(R.string.rbo_settings_title), settings.getActionBar().getTitle());
        // checking for updates asks about the handbook's products
        settings.findViewById(R.id.rbo_settings_update).performClick();
        // getNextStartedService removes the intent from the shadow's queue and returns null when
        // none was started.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(ContentService.REQUEST_CHECK_UPDATES, check.getIntExtra(ContentService.REQUEST_TYPE, -1));
        // ArrayList equality is element by element, so the product ids must match in order as well
        // as content.
        assertEquals(AAPActivity.addRBOProductIds(), check.getIntegerArrayListExtra(ContentService.CONTENT_TYPES));
        // The update button is disabled right after the click.
        assertFalse(settings.findViewById(R.id.rbo_settings_update).isEnabled());

        settings.findViewById(R.id.rbo_settings_about).performClick();
        Activity about = host.settle();
        assertEquals(RBOSettingsAboutActivity.class, about.getClass());
        assertEquals(app.getString(R.string.rbo_settings_about), about.getActionBar().getTitle());
        assertEquals(app.getString(R.string.rbo_about), text(about, R.id.settings_about_text));
        // the attribution opens its page, tagged as the handbook's, in the container screen
        about.findViewById(R.id.settings_about_wta_attribution).performClick();
        Activity page = host.settle();
        assertEquals(AAPContainerActivity.class, page.getClass());
        // Only the query tag is checked, not the rest of the URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.online_content_webview)).getLastLoadedUrl().contains("utm_source=rbo"));
    }
}
