/*
 * Drives the PCO home screen through ScreenSteps against the class's stub server. It checks which
 * fragment each tile and online row opens, and that each back() returns to the home. The phone
 * test pairs two sets of arrays: tiles with their expected fragment classes, and online rows with
 * their expected URLs. Index i of one array must match index i of the other. The tablet test runs
 * with landscape tablet qualifiers. It checks the nav list choice, the preview child fragments and
 * the image of the day, and that a bookmarked, viewed update shows in both previews after Back.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.fragment.AAPTabContainerFragment;
import org.telrovik.android.aaplib.fragment.BookmarksFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.fragment.PCODrugLookupFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeNavFragment;
import org.telrovik.android.aaplib.fragment.PCOPediatricUpdatesFragment;
import org.telrovik.android.aaplib.fragment.PCOWellChildFragment;
import org.telrovik.android.aaplib.fragment.RBOHomeFragment;
import org.telrovik.android.aaplib.fragment.RecentlyViewedFragment;

/** Job 1: the home screen on a phone and on a landscape tablet. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A class rule, so one StubServerRule instance serves both tests rather than a new one per
     * test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void phoneTilesAndOnlineRowsOpenTheirScreens() {
        // Each test builds its own ScreenSteps, and the loop below expects its content pane to
        // start on the PCO home.
        ScreenSteps user = new ScreenSteps();
        // Order is binding: screens[i] is the fragment class that tapping tiles[i] must open, so a
        // new tile needs its class at the same index.
        int[] tiles = {R.id.pco_home_bookmarks, R.id.pco_home_quick_reference, R.id.pco_home_well_child,
                R.id.pco_home_drug_lookup, R.id.pco_home_redbook, R.id.pco_home_pediatric_updates};
        Class<?>[] screens = {BookmarksFragment.class, AAPTabContainerFragment.class, PCOWellChildFragment.class,
                PCODrugLookupFragment.class, RBOHomeFragment.class, PCOPediatricUpdatesFragment.class};
        // Each pass returns home before the next tap, so a tile that leaves the user elsewhere
        // fails at its own pass.
        for (int i = 0; i < tiles.length; i++) {
            user.tap(tiles[i]);
            assertEquals(screens[i], user.content().getClass());
            user.back();
            assertEquals(PCOHomeFragment.class, user.content().getClass());
        }

        // Expected URLs in row order: pages[0] belongs to row 1, because of the header offset used
        // in tapRow below.
        String[] pages = {ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL, ContentService.CONTENT_ONLINE_PCO_POLICY_URL,
                ContentService.CONTENT_ONLINE_PCO_ALGORITHMS_URL, ContentService.CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS_URL,
                ContentService.CONTENT_ONLINE_PCO_FORMS_TOOLS_URL, ContentService.CONTENT_ONLINE_PCO_VIDEOS_URL,
                ContentService.CONTENT_ONLINE_PCO_WEBINARS_URL, ContentService.CONTENT_ONLINE_PCO_NEWS_URL,
                ContentService.CONTENT_ONLINE_PCO_PPE_URL};
        for (int i = 0; i < pages.length; i++) {
            // The online rows sit in a child fragment of the home, looked up anew on each pass
            // rather than held across back().
            Fragment online = user.content().getChildFragmentManager().findFragmentById(R.id.pco_home_online_content_container);
            user.tapRow(online, i + 1); // row 0 is the "Online Content" header
            // The cast throws ClassCastException, failing the test, if the row opened anything but
            // an online page.
            OnlineContentFragment page = (OnlineContentFragment) user.content();
            // Robolectric's WebView shadow records the last URL loaded, which is compared here
            // instead of any rendered page.
            assertEquals(pages[i], shadowOf((android.webkit.WebView) ScreenSteps.view(page, R.id.online_content_webview)).getLastLoadedUrl());
            user.back();
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLandscapeShowsNavPanePreviewsAndTheImageOfTheDay() {
        ScreenSteps user = new ScreenSteps();
        PCOHomeNavFragment nav = (PCOHomeNavFragment) user.nav();
        // The home nav list starts with position 0 checked, matching the home in the content pane.
        assertEquals(0, ((ListView) ScreenSteps.view(nav, R.id.list)).getCheckedItemPosition());
        Fragment home = user.content();
        assertEquals(PCOHomeFragment.class, home.getClass());
        assertEquals(BookmarksFragment.class, preview(home, R.id.pco_home_bookmarks_fragment_container).getClass());
        assertEquals(RecentlyViewedFragment.class, preview(home, R.id.pco_home_recently_viewed_fragment_container).getClass());
        // the latest issue's first three updates
        ListView updates = (ListView) ScreenSteps.view(preview(home, R.id.pco_home_pediatric_updates_fragment_container), R.id.list);
        assertEquals(3, updates.getAdapter().getCount());

        // the image of the day: fetched from the content API (request 4), then cached
        ImageView image = (ImageView) ScreenSteps.view(home, R.id.pco_home_image_of_day_image);
        // The image arrives asynchronously, so the host is settled until the bitmap is 96 pixels
        // wide or ten seconds pass; the assertion below tells a timeout apart from success.
        for (long end = System.currentTimeMillis() + 10000; imageWidth(image) != 96 && System.currentTimeMillis() < end; ) {
            user.host.settle();
        }
        assertEquals(96, imageWidth(image)); // the sample image, not the placeholder
        assertEquals("Rash on the Forearm", ((TextView) ScreenSteps.view(home, R.id.pco_home_image_of_day_caption_title)).getText().toString());
        // The main activity's kept copy must carry the same title; the remade home below must then
        // start no service.
        assertEquals("Rash on the Forearm", user.main.getPCOImageOftheDayIfValid().title);
        // Choosing nav item 1 rebuilds the home while the cached image is still valid.
        user.main.onNavItemClicked(1, true);
        shadowOf(Looper.getMainLooper()).idle(); // the home made again asks for nothing
        // peekNextStartedService returns null when no service start is queued, without removing
        // anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        user.host.settle();

        // Tapping the image opens AAPFigureActivity; host.current() must return it, or the cast
        // fails.
        user.tap(R.id.pco_home_image_of_day_container);
        AAPFigureActivity figure = (AAPFigureActivity) user.host.current();
        // The caption is checked inside the page fragment the view pager shows, not on the
        // activity itself.
        Fragment page = ScreenSteps.in(figure, R.id.figure_viewPager);
        assertEquals("Rash on the Forearm", ((TextView) ScreenSteps.view(page, R.id.figure_caption_title)).getText().toString());
        user.back();

        // an update in the preview opens under the pediatric updates item; bookmarked and viewed,
        // it is in both previews once Back has led home again
        home = user.content();
        user.tapRow(preview(home, R.id.pco_home_pediatric_updates_fragment_container), 1);
        assertEquals(ContentFragment.class, user.content().getClass());
        // ScreenSteps.id turns the key into the long id that the page carries as its
        // args_container_id argument.
        assertEquals(ScreenSteps.id("pcu-sleep"), user.content().getArguments().getLong("args_container_id"));
        user.tapMenu(R.id.menu_item_pco_bookmark);
        // The first back leaves the page for the pediatric updates item, and the second returns
        // home.
        user.back();
        user.back();
        home = user.content();
        assertEquals(PCOHomeFragment.class, home.getClass());
        // Each preview must list exactly one row, the update just bookmarked and viewed.
        for (int preview : new int[]{R.id.pco_home_bookmarks_fragment_container, R.id.pco_home_recently_viewed_fragment_container}) {
            ListView list = (ListView) ScreenSteps.view(preview(home, preview), R.id.list);
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    /**
     * Returns the child fragment in that container, or null if none is attached; callers then fail
     * on getClass with a NullPointerException.
     */
    private static Fragment preview(Fragment home, int containerId) {
        return home.getChildFragmentManager().findFragmentById(containerId);
    }

    /**
     * Expects the drawable to be a BitmapDrawable; any other drawable throws ClassCastException
     * out of the wait loop.
     */
    private static int imageWidth(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }
}
