package org.telrovik.android.aaplib.provider.bookmark;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code bookmark} table.
 */
public class BookmarkCursor extends AbstractCursor {
    /**
     * Wraps the cursor as given; its position is not changed here.
     */
    public BookmarkCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Can be{@code null}.
     */
    public Long getContainerid() {
        // Returns null when the column holds SQL NULL instead of 0.
        return getLongOrNull(BookmarkColumns.CONTAINERID);
    }

    /**
     * Get the {title} value.
     */
    public String getTitle() {
        // Column indexes are looked up once and cached; throws if the projection lacks the column.
        return getString(getCachedColumnIndexOrThrow(BookmarkColumns.TITLE));
    }

    /**
     * Get the {subtitle} value.
     */
    public String getSubtitle() {
        return getString(getCachedColumnIndexOrThrow(BookmarkColumns.SUBTITLE));
    }

    /**
     * Get the {filename} value.
     */
    public String getFilename() {
        return getString(getCachedColumnIndexOrThrow(BookmarkColumns.FILENAME));
    }

    /**
     * Can be{@code null}.
     */
    public Integer getOrdinal() {
        return getIntegerOrNull(BookmarkColumns.ORDINAL);
    }

    /**
     * Get the {booktype} value.
     * Can be {@code null}.
     */
    public Integer getBooktype() {
        return getIntegerOrNull(BookmarkColumns.BOOKTYPE);
    }

    /**
     * Get the {containertype} value.
     * Can be {@code null}.
     */
    public Integer getContainertype() {
        return getIntegerOrNull(BookmarkColumns.CONTAINERTYPE);
    }

    /**
     * Reads from the first row on, whatever the cursor's current position was, and leaves it after
     * the last row.
     */
    public List<BookmarkModel> getAll() {
        final List<BookmarkModel> modelList = new ArrayList<>();
        // An empty cursor makes moveToFirst return false, giving an empty list.
        if (moveToFirst()) {
            while (!isAfterLast()) {
                modelList.add(new BookmarkModel(this));
                moveToNext();
            }
        }
        return modelList;
    }

    /**
     * Get the {bookmarkid} value.
     */
    public String getBookmarkid() {
        return getString(getCachedColumnIndexOrThrow(BookmarkColumns.BOOKMARKID));
    }

    /**
     * At most howMany rows from the first row on; zero or a negative count gives an empty list.
     */
    public List<BookmarkModel> getSome(int howMany) {
        final List<BookmarkModel> modelList = new ArrayList<>();
        if (moveToFirst()) {
            int i = 0;
            while (!isAfterLast() && i < howMany) {
                modelList.add(new BookmarkModel(this));
                moveToNext();
                i++;
            }
        }
        return modelList;
    }
}
