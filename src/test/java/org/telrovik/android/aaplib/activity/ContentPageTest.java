/*
 * Opens one stored update page through the main activity and follows what a reader can do from it.
 * It checks the page and assets the web view loads, the contents menu fed by the page's script, a
 * full-screen image, an aap: link and an outside link. The steps share one test because all of
 * them use the ContentFragment, its AAPOfflineWebView and the WebViewClient taken at the start.
 * The client's callbacks and the web view's script methods are called directly, as the loaded page
 * would call them.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.view.AAPOfflineWebView;

/** Job 4: a content page (5/8) with its contents menu, links and images. */
@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void pageLoadsWithItsAssetsAndFollowsItsHeadingsLinksAndImages() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ScreenSteps user = new ScreenSteps();
        // getLastAccessed must be null before opening and set afterwards, which is what puts the
        // page into recently viewed.
        Container update = ScreenSteps.container("pcu-fever");
        assertNull(update.getLastAccessed());
        user.main.onContainerClicked(update, 0, 0, -1, false);
        user.host.settle();
        ContentFragment content = (ContentFragment) user.content();
        assertEquals("Fever Without a Source: Update", ((TextView) ScreenSteps.view(content, R.id.content_title)).getText().toString());
        assertEquals("Pediatric Care Updates", ((TextView) ScreenSteps.view(content, R.id.content_subtitle)).getText().toString());
        assertNotNull(ScreenSteps.container("pcu-fever").getLastAccessed()); // in recently viewed

        // the stored page, the style and scripts in its head, the images folder as its base
        AAPOfflineWebView web = content.getWebView();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The base URL is the images folder with a trailing slash, so a relative image source such
        // as pcu/fever-chart.png resolves inside it.
        assertEquals("file://" + ContentService.getImagesDir(app).getPath() + "/", page.baseUrl);
        // Only the head is searched, so each asset must be referenced there and not just somewhere
        // in the body.
        String head = page.data.substring(0, page.data.indexOf("</head>"));
        for (String asset : new String[]{"css/pco_style.css", "javascript/jquery-2.1.1.min.js", "javascript/aap.js"}) {
            assertTrue(asset, head.contains("file:///android_asset/" + asset));
            // Opening and closing each asset proves it exists among the app's assets, not just
            // that the page names it.
            app.getAssets().open(asset).close();
        }
        assertTrue(page.data.contains("<img src=\"pcu/fever-chart.png\""));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A finished page must make the web view run setImageClickEvents through a javascript:
        // URL.
        client.onPageFinished(web, page.baseUrl);
        assertEquals("javascript:setImageClickEvents()", shadowOf(web).getLastLoadedUrl());

        // contents: shown once the page's script reports headings; a chosen one is jumped to
        assertFalse(ScreenSteps.menuItem(user.main, R.id.menu_item_pco_toc).isVisible());
        // The headings arrive as the script's JSON; an entry whose title is blank is dropped, so
        // these three entries give two rows.
        web.parseTOC("[{\"title\":\"Overview\",\"id\":\"overview\"},{\"title\":\" \",\"id\":\"x\"},{\"title\":\"Management\",\"id\":\"management\"}]");
        assertTrue(ScreenSteps.menuItem(user.main, R.id.menu_item_pco_toc).isVisible());
        user.tapMenu(R.id.menu_item_pco_toc);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView headings = dialog.getListView();
        assertEquals(2, headings.getCount());
        // Index 1 is Management because the blank entry was dropped.
        assertEquals("Management", headings.getItemAtPosition(1));
        user.tapRow(headings, 1);
        // Choosing a heading loads a jumpToSection call with that heading's id in quotes.
        assertEquals("javascript:jumpToSection(\"management\")", shadowOf(web).getLastLoadedUrl());
        // A list whose only heading has an empty title hides the menu item again.
        web.parseTOC("[{\"title\":\"\",\"id\":\"x\"}]");
        assertFalse(ScreenSteps.menuItem(user.main, R.id.menu_item_pco_toc).isVisible());

        // a tapped image, full screen
        web.openFullScreenImage("pcu/fever-chart.png");
        AAPFigureActivity figure = (AAPFigureActivity) user.host.settle();
        ImageView image = (ImageView) ScreenSteps.view(ScreenSteps.in(figure, R.id.figure_viewPager), R.id.figure_image);
        // The image loads asynchronously, so settling repeats until a drawable appears or ten
        // seconds pass; the next assertion catches the timeout.
        for (long end = System.currentTimeMillis() + 10000; image.getDrawable() == null && System.currentTimeMillis() < end; ) {
            user.host.settle();
        }
        assertNotNull(image.getDrawable());
        user.back();

        // an aap: link opens its container in the container screen; up comes back
        assertTrue(client.shouldOverrideUrlLoading(web, "aap://content/rb-arbor-treatment"));
        AAPContainerActivity linked = (AAPContainerActivity) user.host.settle();
        Fragment linkedPage = ScreenSteps.in(linked, R.id.container_container);
        assertEquals(ContentFragment.class, linkedPage.getClass());
        assertEquals(ScreenSteps.id("rb-arbor-treatment"), linkedPage.getArguments().getLong("args_container_id"));
        assertEquals("Arbor Fever: Treatment", ((TextView) ScreenSteps.view(linkedPage, R.id.content_title)).getText().toString());
        // Up, the home menu id, closes the container screen and brings the main activity back.
        user.tapMenu(android.R.id.home);
        assertEquals(user.main, user.host.current());

        // any other link opens as an online page
        assertTrue(client.shouldOverrideUrlLoading(web, "http://care.publisher.example/fever"));
        // The outside link is not loaded in the page's web view; the container screen shows it in
        // an online page of its own.
        Fragment online = ScreenSteps.in(user.host.settle(), R.id.container_container);
        assertEquals(OnlineContentFragment.class, online.getClass());
        assertEquals("http://care.publisher.example/fever",
                shadowOf((WebView) ScreenSteps.view(online, R.id.online_content_webview)).getLastLoadedUrl());
    }
}
