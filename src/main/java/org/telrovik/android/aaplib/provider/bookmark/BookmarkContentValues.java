/*
 * Builds ContentValues for bookmark rows. Each put method sets one column in the inherited
 * mContentValues and returns this for chaining. uri resolves the bookmark table through
 * UriMatcher. update sends the accumulated values to the rows matched by a BookmarkSelection. The
 * static helpers turn BookmarkModel objects into ContentValues, one per model, in argument order.
 */
package org.telrovik.android.aaplib.provider.bookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {bookmark} table.
 */
public class BookmarkContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return UriMatcher.getUri(BookmarkColumns.TABLE_NAME);
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param resolver The content resolver to use.
     * @param where    The selection to use (can be null).
     */
    public int update(ContentResolver resolver, BookmarkSelection where) {
        // A null selection passes null for both the clause and its arguments, which the
        // ContentResolver contract treats as every row at the Uri. The result is the count of rows
        // updated.
        return resolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * @param containerid Nullable
     */
    public BookmarkContentValues putContainerid(Long containerid) {
        // Passing null here stores a null value just as putContaineridNull does. A key that is
        // never put is absent, so update leaves that column unchanged. The same holds for the
        // other put methods.
        mContentValues.put(BookmarkColumns.CONTAINERID, containerid);
        return this;
    }

    public BookmarkContentValues putContaineridNull() {
        mContentValues.putNull(BookmarkColumns.CONTAINERID);
        return this;
    }

    /**
     * @param title Nullable
     */
    public BookmarkContentValues putTitle(String title) {
        mContentValues.put(BookmarkColumns.TITLE, title);
        return this;
    }

    public BookmarkContentValues putTitleNull() {
        mContentValues.putNull(BookmarkColumns.TITLE);
        return this;
    }

    /**
     * @param subtitle Nullable
     */
    public BookmarkContentValues putSubtitle(String subtitle) {
        mContentValues.put(BookmarkColumns.SUBTITLE, subtitle);
        return this;
    }

    public BookmarkContentValues putSubtitleNull() {
        mContentValues.putNull(BookmarkColumns.SUBTITLE);
        return this;
    }

    /**
     * @param filename Nullable
     */
    public BookmarkContentValues putFilename(String filename) {
        mContentValues.put(BookmarkColumns.FILENAME, filename);
        return this;
    }

    public BookmarkContentValues putFilenameNull() {
        mContentValues.putNull(BookmarkColumns.FILENAME);
        return this;
    }

    /**
     * @param ordinal Nullable
     */
    public BookmarkContentValues putOrdinal(Integer ordinal) {
        mContentValues.put(BookmarkColumns.ORDINAL, ordinal);
        return this;
    }

    public BookmarkContentValues putOrdinalNull() {
        mContentValues.putNull(BookmarkColumns.ORDINAL);
        return this;
    }

    /**
     * @param booktype Nullable
     */
    public BookmarkContentValues putBooktype(Integer booktype) {
        mContentValues.put(BookmarkColumns.BOOKTYPE, booktype);
        return this;
    }

    public BookmarkContentValues putBooktypeNull() {
        mContentValues.putNull(BookmarkColumns.BOOKTYPE);
        return this;
    }

    /**
     * @param containertype Nullable
     */
    public BookmarkContentValues putContainertype(Integer containertype) {
        mContentValues.put(BookmarkColumns.CONTAINERTYPE, containertype);
        return this;
    }

    public BookmarkContentValues putContainertypeNull() {
        mContentValues.putNull(BookmarkColumns.CONTAINERTYPE);
        return this;
    }

    /**
     * @param bookmarkid Nullable
     */
    public BookmarkContentValues putBookmarkid(String bookmarkid) {
        mContentValues.put(BookmarkColumns.BOOKMARKID, bookmarkid);
        return this;
    }

    public BookmarkContentValues putBookmarkidNull() {
        mContentValues.putNull(BookmarkColumns.BOOKMARKID);
        return this;
    }

    /**
     * Returns an array of the same length as the arguments, so an empty call yields an empty
     * array. A null model fails inside getSingleContentValue when its fields are read.
     */
    public static ContentValues[] getContentValues(BookmarkModel... bookmarks) {
        List<ContentValues> cvList = new ArrayList<>();
        for (BookmarkModel bookmarkModel : bookmarks) {
            cvList.add(getSingleContentValue(bookmarkModel));
        }

        return cvList.toArray(new ContentValues[cvList.size()]);
    }

    /**
     * All eight non-id columns are put even when the model field is null, so these values
     * overwrite every such column with nulls included. _ID is never set here.
     */
    public static ContentValues getSingleContentValue(BookmarkModel bookmarkModel) {
        BookmarkContentValues bookmarkContentValues = new BookmarkContentValues();
        bookmarkContentValues.putContainerid(bookmarkModel.containerid);
        bookmarkContentValues.putTitle(bookmarkModel.title);
        bookmarkContentValues.putSubtitle(bookmarkModel.subtitle);
        bookmarkContentValues.putFilename(bookmarkModel.filename);
        bookmarkContentValues.putOrdinal(bookmarkModel.ordinal);
        bookmarkContentValues.putBooktype(bookmarkModel.booktype);
        bookmarkContentValues.putContainertype(bookmarkModel.containertype);
        bookmarkContentValues.putBookmarkid(bookmarkModel.bookmarkId);
        return bookmarkContentValues.values();
    }
}
