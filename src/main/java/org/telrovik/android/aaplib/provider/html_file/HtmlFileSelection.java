package org.telrovik.android.aaplib.provider.html_file;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractSelection;

/**
 * Selection helper for the {@code html_file} table.
 */
public class HtmlFileSelection extends AbstractSelection<HtmlFileSelection> {
    @Override
    public Uri uri() {
        return UriMatcher.getUri(HtmlFileColumns.TABLE_NAME);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or null for all columns.
     * @param sortOrder The sort order.
     * @return A {@code HtmlFileCursor} object, which is positioned before the first entry, or null.
     */
    public HtmlFileCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Null projection returns all columns and null sort order leaves ordering to the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(),
                sortOrder);
        // Null is passed through to the caller rather than wrapped, so the result must be checked
        // for null.
        if (cursor == null) {
            return null;
        }
        return new HtmlFileCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or null for all columns.
     * @return A {@code HtmlFileCursor} object, which is positioned before the first entry, or null.
     */
    public HtmlFileCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code HtmlFileCursor} object, which is positioned before the first entry, or null.
     */
    public HtmlFileCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    /**
     * Boxes the primitive ids for addEquals; several ids match as alternatives.
     */
    public HtmlFileSelection id(long... value) {
        addEquals(HtmlFileColumns._ID, toObjectArray(value));
        return this;
    }

    public HtmlFileSelection filename(String... value) {
        addEquals(HtmlFileColumns.FILENAME, value);
        return this;
    }

    public HtmlFileSelection filenameNot(String... value) {
        addNotEquals(HtmlFileColumns.FILENAME, value);
        return this;
    }

    /**
     * Matches the full html text exactly; part of the text does not match.
     */
    public HtmlFileSelection html(String... value) {
        addEquals(HtmlFileColumns.HTML, value);
        return this;
    }

    public HtmlFileSelection htmlNot(String... value) {
        addNotEquals(HtmlFileColumns.HTML, value);
        return this;
    }
}
