/*
 * Walks the handbook, reached from the PCO home's redbook tile, through ScreenSteps. It checks the
 * home's texts and cover, the shortcut rows and the screen and container id each opens, and the
 * online pages that open in AAPContainerActivity. On a tablet it also checks the table of contents
 * in the nav pane beside its pages. opens() and showsOnline() each return to the prior screen, so
 * entries can be checked one after another from one start. Expected row lists mix titles from the
 * installed content with string resources. The tablet test also clears the updates and errata
 * preference flags to check their placeholder rows.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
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
import org.telrovik.android.aaplib.fragment.RBOHomeFragment;
import org.telrovik.android.aaplib.fragment.RBOReferenceTablesFragment;
import org.telrovik.android.aaplib.fragment.RBOTocFragment;
import org.telrovik.android.aaplib.model.content.Container;

/** The handbook inside PCO: its home, shortcuts, table of contents, reference tables, visual library and online pages. */
@RunWith(RobolectricTestRunner.class)
public class RboBookTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Robolectric's application, used for string resources, the content resolver and shared
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ScreenSteps user;

    /**
     * A fresh ScreenSteps per test, then the redbook tile; the assertion makes sure later steps
     * start from the handbook home.
     */
    private void startAtHandbookHome() {
        user = new ScreenSteps();
        user.tap(R.id.pco_home_redbook);
        assertEquals(RBOHomeFragment.class, user.content().getClass());
    }

    /**
     * Looked up on each call rather than kept, since each back() returns to a home the test holds
     * no reference to.
     */
    private Fragment shortcuts() {
        return user.content().getChildFragmentManager().findFragmentById(R.id.rbo_home_shortcuts_container);
    }

    /** Taps a row of the fragment, checks the screen it opens and its container, goes back. */
    private void opens(Fragment list, String row, Class<? extends Fragment> screen, long containerId) {
        // Taps the row by its text; the class and args_container_id of the opened screen must both
        // match before going back.
        user.tap(list, row);
        assertEquals(screen, user.content().getClass());
        assertEquals(containerId, user.content().getArguments().getLong("args_container_id"));
        user.back();
    }

    /** Checks that the container screen on top shows the online page of the url, and leaves it. */
    private void showsOnline(String url) {
        // Online pages open as a separate activity, so Back is pressed on it directly and settle
        // must return the main activity.
        Activity top = user.host.current();
        assertEquals(AAPContainerActivity.class, top.getClass());
        assertEquals(url, shadowOf((WebView) top.findViewById(R.id.online_content_webview)).getLastLoadedUrl());
        top.onBackPressed();
        assertEquals(user.main, user.host.settle());
    }

    private static String onlineUrl(int bookType) {
        // The expected URL is the file name of that book type's root container, read from the
        // installed content.
        return AAPActivity.getContainer(RuntimeEnvironment.getApplication(), ScreenSteps.root(bookType)).getFileName();
    }

    @Test
    public void homeShortcutsAndOnlinePages() {
        startAtHandbookHome();
        View home = user.content().getView();
        assertEquals(app.getString(R.string.rbo_home_subtitle_2018), ((TextView) home.findViewById(R.id.rbo_home_redbook_subtitle)).getText().toString());
        // The shadow drawable records the resource it was made from, which identifies the cover
        // shown.
        assertEquals(R.drawable.img_redbook_cover_2018,
                shadowOf(((ImageView) home.findViewById(R.id.rbo_home_redbook_image)).getDrawable()).getCreatedFromResId());
        // the handbook's image of the day (request 3), not the care one
        assertEquals("Brindle Cough Chest Film", ((TextView) home.findViewById(R.id.rbo_home_image_of_day_caption_title)).getText().toString());

        // List equality compares element by element, so the shortcuts must appear in exactly this
        // order.
        assertEquals(List.of("Section 3: Summaries of Infectious Diseases", app.getString(R.string.actionbar_rbo_title) + " Updates",
                app.getString(R.string.rbo_errata_title), app.getString(R.string.rbo_outbreaks_title)), ScreenSteps.rows(shortcuts()));
        opens(shortcuts(), "Section 3: Summaries of Infectious Diseases", AAPAlphabeticalContainerFragment.class, ScreenSteps.id("rb-s3"));
        opens(shortcuts(), app.getString(R.string.actionbar_rbo_title) + " Updates", AAPListContainerFragment.class, ScreenSteps.root(5));
        opens(shortcuts(), app.getString(R.string.rbo_errata_title), ContentFragment.class, ScreenSteps.root(6));
        // This shortcut opens an online page rather than a fragment, so showsOnline checks it
        // instead of opens.
        user.tap(shortcuts(), app.getString(R.string.rbo_outbreaks_title));
        showsOnline(app.getString(R.string.rbo_outbreaks_url));

        // The news, immunizations and resources tiles each open their book type's online page in
        // the container screen.
        user.tap(R.id.rbo_home_news);
        showsOnline(onlineUrl(ContentService.CONTENT_ONLINE_RBO_NEWS));
        user.tap(R.id.rbo_home_immunizations);
        showsOnline(onlineUrl(ContentService.CONTENT_ONLINE_RBO_IMMUNIZATIONS));
        user.tap(R.id.rbo_home_resources);
        showsOnline(onlineUrl(ContentService.CONTENT_ONLINE_RBO_RESOURCES));
    }

    /**
     * Same checks as opens, without tapping or going back.
     */
    private void assertContent(Class<? extends Fragment> screen, long containerId) {
        assertEquals(screen, user.content().getClass());
        assertEquals(containerId, user.content().getArguments().getLong("args_container_id"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tableOfContentsBesideItsPagesReferenceTablesAndVisualLibraryOnTablet() {
        startAtHandbookHome();
        // On the tablet the cover puts the table of contents in the nav pane, with the first
        // section's list in the content pane.
        user.tap(R.id.rbo_home_redbook_container);
        assertEquals(RBOTocFragment.class, user.nav().getClass());
        List<String> rows = new ArrayList<>();
        // Every section under book type 1's root in provider order, then four fixed rows; the list
        // equality makes the order binding.
        for (Container section : AAPActivity.getChildContainers(app, ScreenSteps.root(1))) rows.add(section.getTitle());
        rows.addAll(List.of(app.getString(R.string.rbo_additional_content_title), app.getString(R.string.rbo_updates_title),
                app.getString(R.string.rbo_errata_title), app.getString(R.string.rbo_reference_tables_title)));
        assertEquals(rows, ScreenSteps.rows(user.nav()));
        assertContent(AAPListContainerFragment.class, ScreenSteps.id("rb-s1"));
        user.tap(user.nav(), app.getString(R.string.rbo_updates_title));
        assertContent(AAPListContainerFragment.class, ScreenSteps.root(5));
        user.tap(user.nav(), app.getString(R.string.rbo_errata_title));
        assertContent(ContentFragment.class, ScreenSteps.root(6));

        // the handbook's type-8 tables by title beside the contents, each opening as a table
        user.tap(user.nav(), app.getString(R.string.rbo_reference_tables_title));
        assertEquals(RBOReferenceTablesFragment.class, user.content().getClass());
        assertEquals(RBOTocFragment.class, user.nav().getClass());
        assertEquals(List.of("Table 1.1: Vaccine Storage Temperatures", "Table 4.1: Dosing by Body Weight"), ScreenSteps.rows(user.content()));
        user.tap(user.content(), "Table 4.1: Dosing by Body Weight");
        assertContent(ContentFragment.class, ScreenSteps.id("rb-table-dosing"));
        // The table opens with args_booktype 22, and the reference tables list then moves into the
        // nav pane.
        assertEquals(22, user.content().getArguments().getInt("args_booktype"));
        assertEquals(RBOReferenceTablesFragment.class, user.nav().getClass());
        // Two backs lead from the table to the handbook home.
        user.back();
        user.back();
        assertEquals(RBOHomeFragment.class, user.content().getClass());

        // with no updates or errata installed their rows say so
        app.getSharedPreferences(ContentService.AAP_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ContentService.HAS_UPDATES_KEY, false).putBoolean(ContentService.HAS_ERRATA_KEY, false).apply();
        user.tap(R.id.rbo_home_redbook_container);
        rows = ScreenSteps.rows(user.nav());
        // The last row is reference tables, so the two before it hold the placeholders: with 10
        // rows, subList(7, 9) takes rows 7 and 8.
        assertEquals(List.of(app.getString(R.string.rbo_no_current_updates), app.getString(R.string.rbo_home_no_errata)),
                rows.subList(rows.size() - 3, rows.size() - 1));
        user.back();

        // The visual library opens an alphabetical list in the nav pane, rooted at book type 11's
        // root container.
        user.tap(R.id.rbo_home_visual_library);
        assertEquals(AAPAlphabeticalContainerFragment.class, user.nav().getClass());
        assertEquals(ScreenSteps.root(11), user.nav().getArguments().getLong("args_container_id"));
    }
}
