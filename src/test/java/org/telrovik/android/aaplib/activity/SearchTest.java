/*
 * Opens the search action of the main screen's menu from the quick reference page and checks the
 * suggestion list as the query changes. A two-letter query gives no rows, a query with no match
 * gets the EmptySearchAdapter's single row, and a matching query gives headed groups. Picking a
 * result opens its page in the content pane with its nav path built beneath it, so each Back press
 * climbs one level to the home screen. suggestions flattens the adapter's mixed rows, and
 * queryField finds the text view whose item listener the pick goes through.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.adapter.EmptySearchAdapter;
import org.telrovik.android.aaplib.adapter.SearchSuggestionsAdapter;
import org.telrovik.android.aaplib.fragment.AAPAlphabeticalContainerFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.PCODrugLookupFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;

/** Job 6: search suggestions from the search index, and a result opened along its path. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Depth-first walk of the SearchView's views for the first AutoCompleteTextView; returns null
     * if the tree has none.
     */
    private static AutoCompleteTextView queryField(View view) {
        if (view instanceof AutoCompleteTextView) return (AutoCompleteTextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AutoCompleteTextView found = queryField(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Section headings and result titles, as the suggestion list shows them. */
    private static List<String> suggestions(SearchView search) {
        CursorAdapter adapter = search.getSuggestionsAdapter();
        assertTrue(adapter instanceof SearchSuggestionsAdapter);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Headings come back from getItem as plain strings and results as container cursors,
            // so each row is turned into a comparable title either way.
            Object row = adapter.getItem(i);
            rows.add(row instanceof String ? (String) row : new Container((ContainerCursor) row).getTitle());
        }
        return rows;
    }

    @Test
    public void suggestionsComeGroupedByBookAndOpenAlongTheirPath() {
        ScreenSteps user = new ScreenSteps();
        user.tap(R.id.pco_home_quick_reference);
        MenuItem item = ScreenSteps.menuItem(user.main, R.id.menu_item_pco_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // Two characters give zero rows, not the one-row empty adapter that an unmatched query
        // gets.
        search.setQuery("Do", false);
        assertEquals(0, search.getSuggestionsAdapter().getCount());
        search.setQuery("zzz", false);
        assertTrue(search.getSuggestionsAdapter() instanceof EmptySearchAdapter);
        assertEquals(1, search.getSuggestionsAdapter().getCount());
        // pages of this book (quick reference) first, then the others; book types 5, 6 and 7 are left out
        search.setQuery("dos", false);
        assertEquals(Arrays.asList("Quick Reference Results", "Resuscitation Doses", "Seizure Doses",
                "Other Results", "Dosing Principles"), suggestions(search));

        // a result of another book opens under its nav item (drug lookup), and Back walks up that path
        AutoCompleteTextView field = queryField(search);
        // Position 4 is Dosing Principles, the fifth row of the list checked above, under Other
        // Results; the parent and view go in as null because the listener is called directly
        // rather than through a touch.
        field.getOnItemClickListener().onItemClick(null, null, 4, 0);
        user.host.settle();
        assertEquals(ContentFragment.class, user.content().getClass());
        assertEquals(ScreenSteps.id("atg-dosing"), user.content().getArguments().getLong("args_container_id"));
        // Opening a result also collapses the search action view.
        assertTrue(!item.isActionViewExpanded());
        user.back();
        assertEquals(AAPAlphabeticalContainerFragment.class, user.content().getClass());
        assertEquals(ScreenSteps.id("atg"), user.content().getArguments().getLong("args_container_id"));
        user.back();
        assertEquals(PCODrugLookupFragment.class, user.content().getClass());
        user.back();
        assertEquals(PCOHomeFragment.class, user.content().getClass());
    }
}
