/*
 * Checks, with the stub server running for the whole class, that the home screen's book-gathering
 * screens open the right fragments. Each test makes a fresh ScreenSteps driver in start(), taps
 * home buttons and rows, and then checks the content pane. For each book it compares the fragment
 * class and its args_container_id argument with ScreenSteps.root for the expected book type. The
 * opens helper taps a row and goes back, so calls to it can follow one another on the same list.
 * The updates test runs in a wide landscape configuration, where it expects a navigation pane
 * beside the content pane.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.fragment.AAPAlphabeticalContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPListContainerFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.fragment.PCODrugLookupFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.PCOPediatricUpdatesFragment;
import org.telrovik.android.aaplib.fragment.PCOWellChildFragment;
import org.telrovik.android.aaplib.provider.UriMatcher;

/** The screens that gather books: drug lookup, well child and the pediatric care updates. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    /**
     * The server is started once for the class, not per test, so anything granted or revised on it
     * lasts for every later test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Resolves string resources into the row texts the screens show, and gives the content
     * resolver used to remove installed books.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start() at the top of each test and null before then, so helpers such as opens must
     * not run until start() has.
     */
    private ScreenSteps user;

    private void start() {
        user = new ScreenSteps();
    }

    /** Taps the row of the content pane, checks the screen it opens on the book's root, goes back. */
    private void opens(int row, Class<? extends Fragment> screen, int bookType) {
        // Rows are found by their shown text, so the row argument is a string resource id, not a
        // position in the list.
        user.tap(user.content(), app.getString(row));
        assertEquals(screen, user.content().getClass());
        // The opened screen must sit on the book's top container; for example, the pediatric drug
        // lookup row must carry ScreenSteps.root(12) as its container id.
        assertEquals(ScreenSteps.root(bookType), user.content().getArguments().getLong("args_container_id"));
        // Going back returns to the list, so the next opens call finds its row there.
        user.back();
    }

    @Test
    public void drugLookupRowsOpenTheirBooks() {
        start();
        // The home button is tapped by view id; later rows are tapped by their text.
        user.tap(R.id.pco_home_drug_lookup);
        assertEquals(PCODrugLookupFragment.class, user.content().getClass());
        // The list must hold exactly these two rows, in this order; an extra or reordered row
        // fails here.
        assertEquals(List.of(app.getString(R.string.pco_pediatric_drug_lookup_title), app.getString(R.string.pco_antimicrobial_therapy_guide_title)),
                ScreenSteps.rows(user.content()));
        // Both drug books open as alphabetical lists, book type 12 for the drug lookup and 9 for
        // the antimicrobial guide.
        opens(R.string.pco_pediatric_drug_lookup_title, AAPAlphabeticalContainerFragment.class, 12);
        opens(R.string.pco_antimicrobial_therapy_guide_title, AAPAlphabeticalContainerFragment.class, 9);
    }

    @Test
    public void wellChildRowsOpenTheirBooksAndTheQuestionnaires() {
        start();
        user.tap(R.id.pco_home_well_child);
        assertEquals(PCOWellChildFragment.class, user.content().getClass());
        opens(R.string.pco_bright_futures_title, AAPListContainerFragment.class, 2);
        opens(R.string.pco_bright_futures_pocket_guide_title, AAPListContainerFragment.class, 3);
        // Unlike the three other books here, the periodicity schedule opens as a content page
        // rather than a list.
        opens(R.string.pco_interactive_periodicity_schedule_title, ContentFragment.class, 10);
        opens(R.string.pco_bright_futures_performing_prev_services_title, AAPListContainerFragment.class, 4);

        // The questionnaires row is not a book; it opens an online page in the content pane
        // instead of a container.
        user.tap(user.content(), app.getString(R.string.pco_bright_futures_questionnaires_title));
        assertEquals(OnlineContentFragment.class, user.content().getClass());
        WebView page = (WebView) user.content().getView().findViewById(R.id.online_content_webview);
        // The shadow records the URL the web view last loaded, which must be the content service's
        // questionnaire constant.
        assertEquals(ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE_URL, shadowOf(page).getLastLoadedUrl());

        // with one of the books installed, its row opens it too
        user.back();
        // Two backs leave the well child screen for home before the installed books change.
        user.back();
        // Deletes every metadata row whose booktype is not 2, so Bright Futures is the only
        // installed book.
        app.getContentResolver().delete(UriMatcher.getUri("meta"), "booktype != ?", new String[]{"2"});
        // Lets the screens react to the deletion before the next tap.
        user.host.settle();
        user.tap(R.id.pco_home_well_child);
        // With the other books gone, the Bright Futures row must still reach its list on the
        // book's root.
        opens(R.string.pco_bright_futures_title, AAPListContainerFragment.class, 2);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void updatesAreListedByOrdinalAndTheHomePreviewOpensOneInItsList() {
        start();
        // At start the content pane holds the home fragment.
        assertEquals(PCOHomeFragment.class, user.content().getClass());
        // The preview is a child fragment of home, so it is looked up through home's child
        // fragment manager, not the activity's.
        Fragment preview = user.content().getChildFragmentManager().findFragmentById(R.id.pco_home_pediatric_updates_fragment_container);
        // the first three of the latest updates list
        assertEquals(Arrays.asList("Fever Without a Source: Update", "Sleep Safety: Update", "Asthma Action Plans: Update"),
                ScreenSteps.rows(preview));

        // A preview row opens that update as a content page and puts its whole list into the
        // navigation pane.
        user.tap(preview, "Sleep Safety: Update");
        assertEquals(ContentFragment.class, user.content().getClass());
        assertEquals("Sleep Safety: Update", user.content().getArguments().getString("args_title"));
        assertEquals(AAPListContainerFragment.class, user.nav().getClass());
        // The navigation pane lists four updates, where the preview showed only the first three.
        assertEquals(Arrays.asList("Fever Without a Source: Update", "Sleep Safety: Update", "Asthma Action Plans: Update", "Screen Time: Update"),
                ScreenSteps.rows(user.nav()));

        // back: the list in the content pane, the updates lists beside it
        user.back();
        // One back moves the list into the content pane, and the updates lists, May before April,
        // take the navigation pane.
        assertEquals(AAPListContainerFragment.class, user.content().getClass());
        assertEquals(PCOPediatricUpdatesFragment.class, user.nav().getClass());
        assertEquals(Arrays.asList("May 2018 Updates", "April 2018 Updates"), ScreenSteps.rows(user.nav()));
        // Picking another month in the navigation pane replaces the list in the content pane;
        // April holds a single update.
        user.tap(user.nav(), "April 2018 Updates");
        assertEquals(Arrays.asList("Sun Protection: Update"), ScreenSteps.rows(user.content()));
    }
}
