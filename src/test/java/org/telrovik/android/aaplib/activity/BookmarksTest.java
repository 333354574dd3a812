/*
 * Checks bookmarking against the stub server: the bookmark item of a content page's menu, the
 * bookmarks list with its long-press action mode, and how stored bookmarks fare after a content
 * update. The stored helper reads the bookmark table ordered by ordinal, so each assertion sees
 * the titles together with the 0-based ordinals the app keeps without gaps. toggleBookmark checks
 * the action bar icon before and after a tap. longPress and actionModeItem drive the list's
 * selection and its action mode, each followed by settle so the screens catch up before the next
 * check.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.adapter.BookmarkAdapter;
import org.telrovik.android.aaplib.fragment.BookmarksFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;

/** Bookmarks: the bookmark item of a content page, the bookmarks list and its editing, and content updates. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * The second test revises a package on the server, and that edition lasts until the server
     * stops after the last test of the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private ScreenSteps user;

    private void start() {
        user = new ScreenSteps();
    }

    /** The stored bookmarks by ordinal, as "title ordinal". */
    private static List<String> stored() {
        List<String> bookmarks = new ArrayList<>();
        // Sorted by the ordinal column, which is the order the bookmarks list is expected to show.
        for (BookmarkModel b : new BookmarkSelection().query(RuntimeEnvironment.getApplication().getContentResolver(), null, "ordinal").getAll()) {
            bookmarks.add(b.title + " " + b.ordinal);
        }
        return bookmarks;
    }

    private int bookmarkIcon() {
        // The menu item's drawable resource id is read through the shadows and tells bookmarked
        // from not bookmarked.
        return shadowOf(shadowOf(user.main).getOptionsMenu().findItem(R.id.menu_item_pco_bookmark).getIcon()).getCreatedFromResId();
    }

    /** Opens a page of the list shown and toggles its bookmark, checking the icon before and after. */
    private void toggleBookmark(String page, boolean bookmarked) {
        user.tap(user.content(), page);
        // With bookmarked false the page must show the empty icon before the tap and the filled
        // one after; true is the reverse.
        assertEquals(bookmarked ? R.drawable.ab_bookmarked_blue : R.drawable.ab_bookmark_blue, bookmarkIcon());
        user.tapMenu(R.id.menu_item_pco_bookmark);
        assertEquals(bookmarked ? R.drawable.ab_bookmark_blue : R.drawable.ab_bookmarked_blue, bookmarkIcon());
        user.back();
    }

    private void longPress(int position) {
        ListView list = ScreenSteps.list(user.content());
        // The long-click listener is called directly with the row at that position, passing the
        // position as the id too.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        user.host.settle();
    }

    private int selected() {
        // The number of rows the adapter highlights, which is the current selection of the action
        // mode.
        return ((BookmarkAdapter) ScreenSteps.list(user.content()).getAdapter()).getNumberHighlighted();
    }

    private void actionModeItem(int id) {
        // Action mode items are found by view id in the activity and clicked as a user would.
        user.main.findViewById(id).performClick();
        user.host.settle();
    }

    @Test
    public void bookmarkItemAddsAndRemovesAndTheListOpensMovesAndDeletes() {
        start();
        user.tap(R.id.pco_home_drug_lookup);
        user.tap(user.content(), RuntimeEnvironment.getApplication().getString(R.string.pco_pediatric_drug_lookup_title));
        // Each drug is bookmarked in turn, so the ordinals follow the order of bookmarking, 0 to
        // 3.
        for (String drug : new String[] {"Corvaline", "Delmaxin", "Ferrotide", "Lumacort"}) {
            toggleBookmark(drug, false);
        }
        assertEquals(List.of("Corvaline 0", "Delmaxin 1", "Ferrotide 2", "Lumacort 3"), stored());
        // Removing the first bookmark closes the gap: the other three move up to 0, 1 and 2.
        toggleBookmark("Corvaline", true);
        assertEquals(List.of("Delmaxin 0", "Ferrotide 1", "Lumacort 2"), stored());

        user.back();
        user.back();
        user.tap(R.id.pco_home_bookmarks);
        assertEquals(BookmarksFragment.class, user.content().getClass());
        assertEquals(List.of("Delmaxin", "Ferrotide", "Lumacort"), ScreenSteps.rows(user.content()));
        user.tap(user.content(), "Ferrotide");
        assertEquals(ContentFragment.class, user.content().getClass());
        assertEquals(ScreenSteps.id("drugs-ferrotide"), user.content().getArguments().getLong("args_container_id"));
        user.back();

        // a long press selects a row; the arrows move it while it is the only one selected
        longPress(2);
        // One row is selected and it is the last, so move down is disabled.
        assertEquals(1, selected());
        assertFalse(user.main.findViewById(R.id.menu_item_move_down).isEnabled());
        // Move up swaps Ferrotide with Lumacort, both in the table and in the shown list.
        actionModeItem(R.id.menu_item_move_up);
        assertEquals(List.of("Delmaxin 0", "Lumacort 1", "Ferrotide 2"), stored());
        assertEquals(List.of("Delmaxin", "Lumacort", "Ferrotide"), ScreenSteps.rows(user.content()));
        actionModeItem(R.id.menu_item_move_up);
        assertEquals(List.of("Lumacort 0", "Delmaxin 1", "Ferrotide 2"), stored());
        // Now at the top, the row can no longer move up.
        assertFalse(user.main.findViewById(R.id.menu_item_move_up).isEnabled());
        actionModeItem(R.id.menu_item_move_down);
        assertEquals(List.of("Delmaxin 0", "Lumacort 1", "Ferrotide 2"), stored());

        // the trash can deletes every selected row and the rest close up
        longPress(0);
        // A second long press adds row 0, Delmaxin, to the selection instead of replacing it, so
        // two rows are selected.
        assertEquals(2, selected());
        actionModeItem(R.id.menu_item_trashcan);
        // Deleting Delmaxin and Lumacort leaves Ferrotide renumbered to ordinal 0.
        assertEquals(List.of("Ferrotide 0"), stored());
        assertEquals(List.of("Ferrotide"), ScreenSteps.rows(user.content()));
        // the action mode has ended
        assertEquals(0, selected());
        assertFalse(user.main.findViewById(R.id.menu_item_trashcan).isShown());
    }

    @Test
    public void afterAContentUpdateBookmarksFollowTheirBookmarkIdOrGo() throws Exception {
        start();
        user.tap(R.id.pco_home_pediatric_updates);
        user.tap(user.content(), "May 2018 Updates");
        // Three updates are bookmarked, with ordinals 0 to 2.
        toggleBookmark("Fever Without a Source: Update", false);
        toggleBookmark("Sleep Safety: Update", false);
        toggleBookmark("Asthma Action Plans: Update", false);
        // The fever page's container id before the update, to compare with the one after it.
        long feverBefore = ScreenSteps.id("pcu-fever");

        // the server now has a newer edition whose sleep page lost its BookmarkId
        StubServerRule.revise("pcu-2018-05", "pcu-sleep");
        user.back();
        user.back();
        // Settings is opened from the options menu; its update button runs the content update, and
        // settings must still be in front once it settles.
        Activity settings = user.tapMenu(R.id.menu_item_pco_settings);
        settings.findViewById(R.id.pco_settings_update).performClick();
        assertEquals(settings, user.host.settle());
        // Back closes settings and returns to the main activity.
        settings.onBackPressed();
        assertEquals(user.main, user.host.settle());

        // The sleep bookmark went with its BookmarkId, and the other two close up to ordinals 0
        // and 1.
        assertEquals(List.of("Fever Without a Source: Update 0", "Asthma Action Plans: Update 1"), stored());
        // The update stored the fever page under a new container id, yet its bookmark must open it
        // there, so bookmarks follow the BookmarkId, not the old id.
        assertNotEquals(feverBefore, ScreenSteps.id("pcu-fever"));
        user.tap(R.id.pco_home_bookmarks);
        user.tap(user.content(), "Fever Without a Source: Update");
        assertEquals(ScreenSteps.id("pcu-fever"), user.content().getArguments().getLong("args_container_id"));
    }
}
