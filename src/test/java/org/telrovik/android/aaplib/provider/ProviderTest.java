/*
 * Writes rows through the generated ContentValues helpers and the application's content resolver,
 * then reads them back with Selection builders. The reads check the clauses the builders produce:
 * equality, IN for several values, IS NOT NULL, OR, comparisons and a caller-given sort. The
 * second test follows the app's way of removing a bookmark: a delete, then a provider call that
 * closes the gap in the ordinals.
 */
package org.telrovik.android.aaplib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkContentValues;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

/** The provider layer as the app reaches it: the resolver, UriMatcher's authority and the selections. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Every container is put in book 7, and istab is set only for TYPE_TABS. The new id is parsed
     * from the last path segment of the Uri the insert returns, so a Uri that does not end in the
     * numeric row id throws NumberFormatException.
     */
    private long insertContainer(String title, int ordinal, int type, Long parent, Date accessed) {
        ContainerContentValues values = new ContainerContentValues();
        values.putTitle(title).putOrdinal(ordinal).putContainertype(type).putBooktype(7)
                .putParentid(parent).putIstab(type == Container.TYPE_TABS).putLastaccessed(accessed);
        return Long.parseLong(values.insert(resolver).getLastPathSegment());
    }

    /**
     * Reads every row's title in cursor order, then closes the cursor.
     */
    private List<String> titles(ContainerCursor cursor) {
        List<String> titles = new ArrayList<String>();
        for (Container c : cursor.getAll()) titles.add(c.getTitle());
        cursor.close();
        return titles;
    }

    @Test
    public void containerSelectionsReadBackWhatWasInserted() {
        long root = insertContainer("Root", 1, Container.TYPE_NORMAL_LIST, null, null);
        // Inserted in the order Gamma, Alpha, Beta with ordinals 3, 1, 2, so any ordinal-sorted
        // result differs from insertion order.
        insertContainer("Gamma", 3, Container.TYPE_HTML_FILE, root, new Date(3000));
        insertContainer("Alpha", 1, Container.TYPE_TABS, root, null);
        insertContainer("Beta", 2, Container.TYPE_HTML_FILE, root, new Date(2000));

        // The null parent and date come back as null from the boxed getters, not as 0.
        ContainerCursor rootRow = new ContainerSelection().id(root).query(resolver);
        assertTrue(rootRow.moveToFirst());
        assertEquals(root, rootRow.getId());
        assertNull(rootRow.getParentid());
        assertNull(rootRow.getLastaccessed());
        rootRow.close();

        // several values give IN, and the sort order is the caller's
        assertEquals(List.of("Alpha", "Beta", "Gamma"),
                titles(new ContainerSelection().parentid(root).containertype(3, 5)
                        .query(resolver, null, "ordinal")));
        // a null array gives IS NOT NULL; dates and booleans bind as numbers
        assertEquals(List.of("Gamma", "Beta"), titles(new ContainerSelection().lastaccessedNot((Date[]) null)
                .query(resolver, null, "lastaccessed DESC")));
        // Only Alpha was inserted with istab true.
        assertEquals(List.of("Alpha"), titles(new ContainerSelection().istab(true).query(resolver)));
        // Only Beta has exactly 2000 ms; Gamma has 3000 and the others have none.
        assertEquals(List.of("Beta"), titles(new ContainerSelection().lastaccessed(new Date(2000)).query(resolver)));
        // or() joins the next clause with OR instead of AND
        assertEquals(List.of("Root", "Beta"), titles(new ContainerSelection().title("Root").or()
                .ordinal(2).query(resolver)));
        // Without or(), the clauses join with AND: children of the root with an ordinal above 2
        // leave only Gamma, whose ordinal is 3.
        assertEquals(List.of("Gamma"), titles(new ContainerSelection().parentid(root).ordinalGt(2)
                .query(resolver)));
        // Booleans and integers come back boxed.
        ContainerCursor read = new ContainerSelection().title("Alpha").query(resolver);
        assertTrue(read.moveToFirst());
        assertEquals(Boolean.TRUE, read.getIstab());
        assertEquals(Integer.valueOf(1), read.getOrdinal());
        read.close();
    }

    @Test
    public void removingABookmarkClosesUpTheOrdinalsAboveIt() {
        // Bookmarks for containers 100 to 103, with ordinals 0 to 3 and titles b0 to b3.
        for (int i = 0; i < 4; i++) {
            new BookmarkContentValues().putContainerid(100L + i).putTitle("b" + i).putOrdinal(i)
                    .insert(resolver);
        }
        // as AAPFragment removes one: delete its row, then close the gap
        resolver.delete(UriMatcher.getUri("bookmark"), "containerid=?", new String[]{"101"});
        Bundle args = new Bundle();
        args.putInt(BookmarkColumns.ARGS_DECREMENT_FROM_ORDINAL, 1);
        // Worked through: once container 101, at ordinal 1, is deleted, the remaining rows hold 0,
        // 2 and 3. Decrementing from ordinal 1 turns them into 0, 1 and 2, whether the provider
        // lowers the rows above 1 or from 1 up, since no row holds 1 any more.
        resolver.call(UriMatcher.getUri("bookmark"), BookmarkColumns.METHOD_DECREMENT_ORDINALS, null, args);

        // containeridNot(101) only excludes the deleted container; the rows come back sorted by
        // ordinal.
        BookmarkCursor cursor = new BookmarkSelection().containeridNot(101L).query(resolver, null, "ordinal");
        List<Integer> ordinals = new ArrayList<Integer>();
        List<Long> ids = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            ordinals.add(cursor.getOrdinal());
            ids.add(cursor.getContainerid());
        }
        cursor.close();
        assertEquals(List.of(0, 1, 2), ordinals);
        assertEquals(List.of(100L, 102L, 103L), ids);
        // An ordinal of at least 1 and below 2 selects ordinal 1 alone, which now belongs to
        // container 102, titled b2.
        BookmarkCursor moved = new BookmarkSelection().ordinalGtEq(1).ordinalLt(2).query(resolver);
        assertTrue(moved.moveToFirst());
        assertEquals("b2", moved.getTitle());
        moved.close();
    }
}
