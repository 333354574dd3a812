/*
 * Follows paths through the quick reference tabs and their pages with ScreenSteps. At each step it
 * checks the content pane's fragment and container id, the tab the view pager shows, and whether
 * the action bar shows the up arrow. host.recreate() plays a rotation; the test reassigns
 * user.main after each one so later steps act on the new activity, and the same path must come
 * back. A ContainerNode with a child whose container id is null is round-tripped through Gson with
 * ContainerNodeSerializer. On a tablet, opening a page must move the tabs into the nav pane, and
 * Back must restore the home nav list with its choice.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.fragment.AAPTabContainerFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeNavFragment;
import org.telrovik.android.aaplib.fragment.PCOWellChildFragment;
import org.telrovik.android.aaplib.navigation.ContainerNode;
import org.telrovik.android.aaplib.navigation.ContainerNodeSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Job 2: the path through the books, Back and the up arrow along it, and the path kept across recreation. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * A page means a ContentFragment whose args_container_id argument equals the id that
     * ScreenSteps.id gives for the key.
     */
    private static void assertPage(ScreenSteps user, String bookmarkId) {
        assertEquals(ContentFragment.class, user.content().getClass());
        assertEquals(ScreenSteps.id(bookmarkId), user.content().getArguments().getLong("args_container_id"));
    }

    /**
     * Also asserts the tabs screen is showing, then returns the pager's current index, 0 for the
     * first tab.
     */
    private static int currentTab(ScreenSteps user) {
        assertEquals(AAPTabContainerFragment.class, user.content().getClass());
        return ((ViewPager) ScreenSteps.view(user.content(), R.id.tab_list_viewPager)).getCurrentItem();
    }

    /**
     * Tests only the DISPLAY_HOME_AS_UP bit of the display options; other bits do not matter.
     */
    private static boolean upShown(ScreenSteps user) {
        return (user.main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void phoneBackAndUpReturnAlongThePathThatSurvivesRecreation() {
        ScreenSteps user = new ScreenSteps();
        user.tap(R.id.pco_home_quick_reference);
        user.tapRow(user.tab(user.content(), 0), 1);
        assertPage(user, "qr-seizure");
        assertTrue(upShown(user));
        // android.R.id.home is the up item; up from a page of the first tab lands on the tabs with
        // tab 0 current.
        user.tapMenu(android.R.id.home);
        assertEquals(0, currentTab(user));
        // Back from the tabs reaches home, where the up arrow must be hidden again.
        user.back();
        assertEquals(PCOHomeFragment.class, user.content().getClass());
        assertFalse(upShown(user));

        // the second tab's page, then the activity recreated (as by a rotation)
        user.tap(R.id.pco_home_quick_reference);
        user.tapRow(user.tab(user.content(), 1), 3);
        assertPage(user, "qr-heart-rate");
        // recreate() returns the new activity; without reassigning user.main, later steps would
        // act on the destroyed one.
        user.main = (AAPMainActivity) user.host.recreate();
        assertPage(user, "qr-heart-rate");
        // Back from the restored page returns to tab 1, the tab it came from, while up from the
        // tabs goes straight home.
        user.back();
        assertEquals(1, currentTab(user));
        user.tapMenu(android.R.id.home);
        assertEquals(PCOHomeFragment.class, user.content().getClass());
        // Back at home finishes the activity, and the host then has no current activity.
        user.back();
        assertTrue(user.main.isFinishing());
        assertNull(user.host.current());
    }

    @Test
    public void aNodeWithNoScreenOrNoContainerIdKeepsThePath() {
        // a figure (7) has no screen of its own: the screen stays, also when made again
        ScreenSteps user = new ScreenSteps();
        // The third argument, 1, is passed where the nav calls in the other tests pass 0.
        user.main.onContainerClicked(ScreenSteps.container("qr-weight-for-age"), 0, 1, -1, false);
        user.host.settle();
        assertEquals(PCOHomeFragment.class, user.content().getClass());
        user.main = (AAPMainActivity) user.host.recreate();
        assertEquals(PCOHomeFragment.class, user.content().getClass());

        // the path as the activity saves and restores it, with a node that has no container id
        Gson gson = new GsonBuilder().registerTypeAdapter(ContainerNode.class, new ContainerNodeSerializer()).create();
        // The child goes in at index 0 with type 5 and a null id; the round trip must keep the
        // type and bring the null back as null.
        ContainerNode base = new ContainerNode(-100L, -100, -99);
        base.attachChildAt(0, new ContainerNode((Long) null, 5, 1));
        // Serializes and deserializes with the same Gson, so the adapter is used both ways.
        ContainerNode restored = gson.fromJson(gson.toJson(base), ContainerNode.class);
        assertEquals(5, restored.getChild().getType());
        assertNull(restored.getChild().getContainerId());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletNavItemsRebuildThePathBesideTheContent() {
        ScreenSteps user = new ScreenSteps();
        // Rows of the home nav list: position 3 opens well child, and position 2 opens the quick
        // reference tabs on tab 0.
        ListView navList = (ListView) ScreenSteps.view(user.nav(), R.id.list);
        user.tapRow(navList, 3);
        assertEquals(PCOWellChildFragment.class, user.content().getClass());
        user.tapRow(navList, 2);
        assertEquals(0, currentTab(user));

        // a page of the tabs: the tabs move to the nav pane
        user.tapRow(user.tab(user.content(), 0), 1);
        assertPage(user, "qr-seizure");
        // nav() must now return the tabs fragment instead of the home nav list, and must still do
        // so after recreation.
        assertEquals(AAPTabContainerFragment.class, user.nav().getClass());
        user.main = (AAPMainActivity) user.host.recreate();
        assertPage(user, "qr-seizure");
        assertEquals(AAPTabContainerFragment.class, user.nav().getClass());

        // back: the tabs again beside the home nav list, with quick reference still chosen
        user.back();
        assertEquals(0, currentTab(user));
        Fragment nav = user.nav();
        assertEquals(PCOHomeNavFragment.class, nav.getClass());
        // Position 2 stays checked: it is the quick reference row tapped earlier.
        assertEquals(2, ((ListView) ScreenSteps.view(nav, R.id.list)).getCheckedItemPosition());
        // On the tablet, one more Back from the tabs finishes the activity rather than leading
        // home first.
        user.back();
        assertTrue(user.main.isFinishing());
    }
}
