/*
 * Opens the first online row from the home, then drives the ShadowWebView's history by hand. It
 * pushes entries and fires the page-finished callback on the WebView's client. Each time it checks
 * that the back and forward items' enabled states follow the history and that refresh stays
 * visible. Each item tap must call goBack, goForward or reload exactly once, as counted by the
 * shadow.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;

/** Job 5: an online page (-99) and its back, forward and refresh items. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePageTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Both are set in the test before finished() runs; the helper reads them.
     */
    private ScreenSteps user;
    private WebView web;

    /** The web view has finished a page: the items follow its history. */
    private void finished(boolean back, boolean forward) {
        // Calls the client the fragment installed directly, since nothing in this test triggers
        // onPageFinished otherwise.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getOriginalUrl());
        assertEquals(back, ScreenSteps.menuItem(user.main, R.id.menu_item_back).isEnabled());
        assertEquals(forward, ScreenSteps.menuItem(user.main, R.id.menu_item_forward).isEnabled());
        assertTrue(ScreenSteps.menuItem(user.main, R.id.menu_item_refresh).isVisible());
    }

    @Test
    public void itemsFollowTheWebViewsHistory() {
        user = new ScreenSteps();
        Fragment online = user.content().getChildFragmentManager().findFragmentById(R.id.pco_home_online_content_container);
        user.tapRow(online, 1);
        web = (WebView) ScreenSteps.view(user.content(), R.id.online_content_webview);
        ShadowWebView history = shadowOf(web);
        assertEquals(ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL, history.getLastLoadedUrl());
        // With a single history entry neither back nor forward has anywhere to go.
        history.pushEntryToHistory(ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL);
        finished(false, false);
        // A second entry enables back only.
        history.pushEntryToHistory("http://care.publisher.example/book.aspx?sectionid=2");
        finished(true, false);

        // The shadow counts the call; finished() then reports the page done again and checks the
        // items.
        user.tapMenu(R.id.menu_item_back);
        assertEquals(1, history.getGoBackInvocations());
        finished(false, true);
        user.tapMenu(R.id.menu_item_forward);
        assertEquals(1, history.getGoForwardInvocations());
        finished(true, false);
        user.tapMenu(R.id.menu_item_refresh);
        assertEquals(1, history.getReloadInvocations());
    }
}
