/*
 * Drives the screen of each container type against the stub server and checks what it shows and
 * where a tap leads. The first test pages through the quick reference tabs, opens a figure in the
 * figure activity, then opens an alphabetical list straight through the main activity's
 * onContainerClicked and expands one of its groups. The second checks that a tabs container with
 * no children, and a figure pager asked to start past its last figure, still come up. The third
 * builds an AlphabeticalListAdapter on its own, with no screens, to check ordering within a
 * letter. The rows helper turns any of these adapters into their shown texts.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.adapter.AlphabeticalListAdapter;
import org.telrovik.android.aaplib.fragment.AAPAlphabeticalContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPFiguresContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPListContainerFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.ListItemModel;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.Container;

import com.google.gson.Gson;

/** Job 3: the screens of the container types: lists, alphabetical lists, tabs and figure grids. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Adapters here hold two kinds of item: a ListItemModel is read through its text field, any
     * other item through AAPListItem.getText, and an item that is neither throws
     * ClassCastException.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            rows.add(row instanceof ListItemModel ? ((ListItemModel) row).text : ((AAPListItem) row).getText());
        }
        return rows;
    }

    @Test
    public void eachContainerTypeShowsAndOpensItsChildren() {
        ScreenSteps user = new ScreenSteps();
        // tabs (3): one page per child, by the child's type, with the tab strip
        user.tap(R.id.pco_home_quick_reference);
        Fragment tabs = user.content();
        // The tab strip's first child is the row of tab labels, so tab i's label is that row's
        // child i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ScreenSteps.view(tabs, R.id.tab_list_tabs)).getChildAt(0);
        assertEquals(View.VISIBLE, ScreenSteps.view(tabs, R.id.tab_list_tabs).getVisibility());
        // Five children give five pages; the third label reads Growth Charts.
        assertEquals(5, ((ViewPager) ScreenSteps.view(tabs, R.id.tab_list_viewPager)).getAdapter().getCount());
        assertEquals("Growth Charts", ((TextView) strip.getChildAt(2)).getText().toString());
        // The page class expected for each child in order, by the child's type: a list, an
        // alphabetical list, a figures grid, then two content pages.
        Class<?>[] pages = {AAPListContainerFragment.class, AAPAlphabeticalContainerFragment.class,
                AAPFiguresContainerFragment.class, ContentFragment.class, ContentFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], user.tab(tabs, i).getClass());
        }
        // a list (1) and an alphabetical list (2), also in pages made again when scrolled back to
        assertEquals(Arrays.asList("Resuscitation Doses", "Seizure Doses"), rows((ListView) ScreenSteps.view(user.tab(tabs, 0), R.id.list)));
        // Each group of rows is preceded by a header holding just its letter.
        assertEquals(Arrays.asList("B", "Blood Pressure", "H", "Heart Rate", "R", "Respiratory Rate"),
                rows((ListView) ScreenSteps.view(user.tab(tabs, 1), R.id.list)));

        // a figures grid (6): the figure pager at the tapped figure; a tap on it toggles the captions
        GridView grid = (GridView) ScreenSteps.view(user.tab(tabs, 2), R.id.figures_gridview);
        // Clicks the second figure, position 1 with id 1; the figure activity must open on that
        // page.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The cast fails unless the figure activity is the one in front after settling.
        AAPFigureActivity figures = (AAPFigureActivity) user.host.settle();
        ViewPager pager = (ViewPager) figures.findViewById(R.id.figure_viewPager);
        assertEquals(1, pager.getCurrentItem());
        TextView counter = (TextView) figures.findViewById(R.id.figure_number);
        // The counter is one-based: page index 1 of two figures reads 2/2.
        assertEquals("2/2", counter.getText().toString());
        View page = null;
        // Several figure fragments may be alive in the pager; the one whose caption title is
        // Length for Age is picked, and null entries in the fragment list are skipped.
        for (Fragment f : figures.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getString("args_caption_title").equals("Length for Age")) page = f.getView();
        }
        TextView caption = (TextView) page.findViewById(R.id.figure_caption);
        assertEquals("Sample figure: Length for Age.", caption.getText().toString());
        // Each tap on the image flips the counter and the caption between visible and invisible,
        // so a second tap shows them again.
        page.findViewById(R.id.figure_image).performClick();
        assertEquals(View.INVISIBLE, counter.getVisibility());
        assertEquals(View.INVISIBLE, caption.getVisibility());
        page.findViewById(R.id.figure_image).performClick();
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(View.VISIBLE, caption.getVisibility());
        user.back();

        // an alphabetical list (2): letter headers, groups (4) that expand in place
        user.main.onContainerClicked(ScreenSteps.container("atg"), 0, 1, -1, false);
        user.host.settle();
        ListView list = (ListView) ScreenSteps.view(user.content(), R.id.list);
        assertEquals(Arrays.asList("B", "Bacterial Infections", "D", "Dosing Principles", "F", "Fungal Infections"), rows(list));
        // The adapter also serves the quick-scroll index; each row, header or not, reports its
        // letter in upper and lower case, as Bb for both B rows.
        Scrollable index = (Scrollable) list.getAdapter();
        String[] letters = {"Bb", "Bb", "Dd", "Dd", "Ff", "Ff"};
        for (int i = 0; i < letters.length; i++) {
            assertEquals(letters[i], index.getIndicatorForPosition(i, 0));
        }
        View quickScroll = ScreenSteps.view(user.content(), R.id.list_alpha_quickscroll);
        long now = SystemClock.uptimeMillis();
        // A touch at the bottom right corner of the quick-scroll bar must be consumed and select
        // the last row, position 5.
        assertTrue(quickScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                quickScroll.getWidth() - 1, quickScroll.getHeight() - 1, 0)));
        assertEquals(5, list.getSelectedItemPosition());

        // Tapping the group at position 1 expands its two children in place right after it,
        // pushing the D and F rows down by two.
        user.tapRow(list, 1);
        assertEquals(Arrays.asList("B", "Bacterial Infections", "Ear Infection", "Skin Infection", "D",
                "Dosing Principles", "F", "Fungal Infections"), rows(list));
        // Row 2 is now the first child, Ear Infection, which opens on its own container id.
        user.tapRow(list, 2);
        assertEquals(ScreenSteps.id("atg-ear"), user.content().getArguments().getLong("args_container_id"));
    }

    @Test
    public void tabsWithNoChildrenAndFiguresFromPastTheEndStillShow() {
        ScreenSteps user = new ScreenSteps();
        // A container with no children is forced to the tabs type through reflection, so the tabs
        // screen must cope with zero pages.
        Container noChildren = ScreenSteps.container("rb-coral-rash");
        ReflectionHelpers.setField(noChildren, "containerType", Container.TYPE_TABS);
        user.main.onContainerClicked(noChildren, 0, 1, -1, false);
        user.host.settle();
        assertEquals(0, ((ViewPager) ScreenSteps.view(user.content(), R.id.tab_list_viewPager)).getAdapter().getCount());

        // The figure activity is first built with an empty figure list and must set up without
        // failing.
        ArrayList<String> figures = new ArrayList<>();
        Intent intent = new Intent(user.main, AAPFigureActivity.class).putStringArrayListExtra(AAPFigureActivity.ARGS_CONTAINERS, figures);
        Robolectric.buildActivity(AAPFigureActivity.class, intent).setup();
        // Then one figure is given as JSON with start index 1, one past its last figure; the pager
        // must fall back to index 0.
        figures.add(new Gson().toJson(ScreenSteps.container("qr-weight-for-age")));
        intent.putStringArrayListExtra(AAPFigureActivity.ARGS_CONTAINERS, figures).putExtra(AAPFigureActivity.ARGS_START_INDEX, 1);
        ViewPager pager = (ViewPager) Robolectric.buildActivity(AAPFigureActivity.class, intent).setup().get().findViewById(R.id.figure_viewPager);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void alphabeticalListsSortWithinEachLetter() {
        // Three items out of order and in mixed case.
        List<AAPListItem> items = Arrays.<AAPListItem>asList(new SectionListItemModel(false, "Brindle Cough"),
                new SectionListItemModel(false, "arbor fever"), new SectionListItemModel(false, "Bacterial Infections"));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new AlphabeticalListAdapter(items, false));
        // Lowercase arbor fever gets an A header before the B group, so grouping ignores case;
        // within B, Bacterial sorts before Brindle.
        assertEquals(Arrays.asList("A", "arbor fever", "B", "Bacterial Infections", "Brindle Cough"), rows(list));
    }
}
