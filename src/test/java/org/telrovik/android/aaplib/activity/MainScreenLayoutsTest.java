/*
 * Signs in with content through AppHost, launches StartupActivity and expects it to land on
 * PCOMainActivity. It then opens each kind of screen and checks that the content pane holds the
 * expected fragment class and that every listed view id is found in its view. Screens are reached
 * by nav item position or, per container type, by the first container of that type in the provider
 * ordered by _id. The same walk runs on a phone and on a landscape tablet. The two runs differ
 * only in whether the nav container holding a PCOHomeNavFragment exists.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.fragment.AAPAlphabeticalContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPFiguresContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPListContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPTabContainerFragment;
import org.telrovik.android.aaplib.fragment.BookmarksFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeNavFragment;
import org.telrovik.android.aaplib.fragment.RBOHomeFragment;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.pco.activity.StartupActivity;

/** The main screen and each fragment it shows inflate their layouts with every view they look up. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLayoutsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Set by openEveryScreen before any helper runs; pane, content and open all read these fields,
     * so they cannot be used earlier.
     */
    private AppHost host;
    private AAPMainActivity main;

    /**
     * Finds a fragment by the tag the main activity gave it, or null when none has that tag.
     */
    private Fragment pane(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Settles the host first so pending transactions and launches finish, then checks the class
     * and each id; with no ids only the class is checked. Returns the root view for further
     * lookups.
     */
    private View content(Class<? extends Fragment> expected, int... ids) {
        host.settle();
        Fragment fragment = pane("content_fragment");
        assertEquals(expected, fragment.getClass());
        for (int id : ids) {
            assertNotNull(fragment.getView().findViewById(id));
        }
        return fragment.getView();
    }

    private Container first(int containerType) {
        // Orders by _id, so the first row is the container of that type with the lowest id; the
        // assertion fails the test if the content has none of that type.
        ContainerCursor cursor = new ContainerSelection().containertype(containerType)
                .query(RuntimeEnvironment.getApplication().getContentResolver(), null, "_id");
        assertTrue(cursor.moveToFirst());
        // The Container is read while the cursor still sits on the row, before close releases it.
        Container container = new Container(cursor);
        cursor.close();
        return container;
    }

    private void open(int containerType) {
        main.onContainerClicked(first(containerType), 0, 0, -1, false);
    }

    private void openEveryScreen(boolean twoPanes) {
        host = new AppHost();
        host.signedInWithContent();
        main = (AAPMainActivity) host.launch(StartupActivity.class);
        assertEquals(PCOMainActivity.class, main.getClass());
        // On a phone the nav container is absent, so this is false; on the tablet both the view
        // and a PCOHomeNavFragment under the nav tag must exist.
        assertEquals(twoPanes, main.findViewById(R.id.main_nav_container) != null
                && pane("nav_fragment") instanceof PCOHomeNavFragment);
        content(PCOHomeFragment.class);

        // Nav positions 2 and 6 must show the bookmarks and the handbook home.
        main.onNavItemClicked(2, false);
        content(BookmarksFragment.class, R.id.list, R.id.list_empty, R.id.list_container);
        main.onNavItemClicked(6, false);
        content(RBOHomeFragment.class, R.id.rbo_home_shortcuts_container, R.id.rbo_home_image_of_day_container);

        open(Container.TYPE_NORMAL_LIST);
        content(AAPListContainerFragment.class, R.id.list, R.id.list_empty);
        open(Container.TYPE_ALPHABETICAL_LIST);
        content(AAPAlphabeticalContainerFragment.class, R.id.list, R.id.list_empty, R.id.list_alpha_quickscroll);
        open(Container.TYPE_TABS);
        content(AAPTabContainerFragment.class, R.id.tab_list_viewPager, R.id.tab_list_tabs);
        // HTML files and tables both open in ContentFragment; only the HTML case requires the
        // title views.
        open(Container.TYPE_HTML_FILE);
        content(ContentFragment.class, R.id.content_title_container, R.id.content_title, R.id.content_subtitle,
                R.id.content_webview);
        open(Container.TYPE_TABLES);
        content(ContentFragment.class, R.id.content_webview);
        open(Container.TYPE_ONLINE_CONTENT);
        content(OnlineContentFragment.class, R.id.online_content_webview);
        open(Container.TYPE_FIGURES);
        GridView grid = (GridView) content(AAPFiguresContainerFragment.class).findViewById(R.id.figures_gridview);
        // Builds the first cell's view from the adapter and clicks it as position 0; settle then
        // returns the figure activity this starts.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AAPFigureActivity figures = (AAPFigureActivity) host.settle();
        assertNotNull(figures.findViewById(R.id.figure_number));
        assertNotNull(figures.findViewById(R.id.figure_viewPager));
    }

    @Test
    public void phone() {
        openEveryScreen(false);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLandscape() {
        openEveryScreen(true);
    }
}
