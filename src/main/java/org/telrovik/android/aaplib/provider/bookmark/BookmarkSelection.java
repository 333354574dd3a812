package org.telrovik.android.aaplib.provider.bookmark;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractSelection;

/**
 * Selection Wrapper for the {bookmark} table.
 */
public class BookmarkSelection extends AbstractSelection<BookmarkSelection> {
    @Override
    public Uri uri() {
        return UriMatcher.getUri(BookmarkColumns.TABLE_NAME);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null
     *                        will use the default sort order, which may be unordered.
     * @return A {@code BookmarkCursor} object, which is positioned before the first entry, or null If query execution fails.
     */
    public BookmarkCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Filters come from the chained column methods; with none added the whole table is
        // matched.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // The resolver returns null when the query fails, and that null is passed on rather than
        // wrapped.
        if (cursor == null)
            return null;
        else
            return new BookmarkCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns
     * @return A {@code BookmarkCursor} object, which is positioned before the first entry, or null If query execution fails.
     */
    public BookmarkCursor query(ContentResolver contentResolver, String[] projection) {
        // Null sort order leaves ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code BookmarkCursor} object, which is positioned before the first entry, or null If query execution fails.
     */
    public BookmarkCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    /**
     * The primitive ids are boxed first because addEquals takes objects.
     */
    public BookmarkSelection id(long... value) {
        addEquals(BookmarkColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * @param value Nullable
     */
    public BookmarkSelection containerid(Long... value) {
        // Several values match any one of them; a null value is passed through for the base class
        // to handle.
        addEquals(BookmarkColumns.CONTAINERID, value);
        return this;
    }

    public BookmarkSelection containeridNot(Long... value) {
        // Matches rows whose containerid is none of the given values.
        addNotEquals(BookmarkColumns.CONTAINERID, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection title(String... value) {
        addEquals(BookmarkColumns.TITLE, value);
        return this;
    }

    public BookmarkSelection titleNot(String... value) {
        addNotEquals(BookmarkColumns.TITLE, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection subtitle(String... value) {
        addEquals(BookmarkColumns.SUBTITLE, value);
        return this;
    }

    public BookmarkSelection subtitleNot(String... value) {
        addNotEquals(BookmarkColumns.SUBTITLE, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection filename(String... value) {
        addEquals(BookmarkColumns.FILENAME, value);
        return this;
    }

    public BookmarkSelection filenameNot(String... value) {
        addNotEquals(BookmarkColumns.FILENAME, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection ordinal(Integer... value) {
        addEquals(BookmarkColumns.ORDINAL, value);
        return this;
    }

    public BookmarkSelection ordinalNot(Integer... value) {
        addNotEquals(BookmarkColumns.ORDINAL, value);
        return this;
    }

    /**
     * Strictly greater than; use ordinalGtEq to include the boundary.
     */
    public BookmarkSelection ordinalGt(int value) {
        addGreaterThan(BookmarkColumns.ORDINAL, value);
        return this;
    }

    public BookmarkSelection ordinalGtEq(int value) {
        addGreaterThanOrEquals(BookmarkColumns.ORDINAL, value);
        return this;
    }

    /**
     * Strictly less than; use ordinalLtEq to include the boundary.
     */
    public BookmarkSelection ordinalLt(int value) {
        addLessThan(BookmarkColumns.ORDINAL, value);
        return this;
    }

    public BookmarkSelection ordinalLtEq(int value) {
        addLessThanOrEquals(BookmarkColumns.ORDINAL, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection booktype(Integer... value) {
        addEquals(BookmarkColumns.BOOKTYPE, value);
        return this;
    }

    public BookmarkSelection booktypeNot(Integer... value) {
        addNotEquals(BookmarkColumns.BOOKTYPE, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection containertype(Integer... value) {
        addEquals(BookmarkColumns.CONTAINERTYPE, value);
        return this;
    }

    public BookmarkSelection containertypeNot(Integer... value) {
        addNotEquals(BookmarkColumns.CONTAINERTYPE, value);
        return this;
    }

    /**
     * @param value Nullable
     */

    public BookmarkSelection bookmarkid(String... value) {
        addEquals(BookmarkColumns.BOOKMARKID, value);
        return this;
    }

    public BookmarkSelection bookmarkidNot(String... value) {
        addNotEquals(BookmarkColumns.BOOKMARKID, value);
        return this;
    }
}
