package org.telrovik.android.aaplib.provider.meta;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code meta} table.
 */
public class MetaCursor extends AbstractCursor {
    /**
     * Wraps the given cursor; the caller still owns it and must close it.
     */
    public MetaCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code booktype} value.
     * Can be {@code null}.
     */
    public Integer getBooktype() {
        return getIntegerOrNull(MetaColumns.BOOKTYPE);
    }

    /**
     * Get the {@code rootid} value.
     * Can be {@code null}.
     */
    public Long getRootid() {
        return getLongOrNull(MetaColumns.ROOTID);
    }

    /**
     * Get the {@code status} value.
     * Can be {@code null}.
     */
    public Integer getStatus() {
        return getIntegerOrNull(MetaColumns.STATUS);
    }

    /**
     * Get the {@code lastupdated} value.
     */
    public String getLastupdated() {
        // Unlike the other getters this returns the raw string, which is null when the column is
        // NULL; it throws if the column is not in the projection.
        return getString(getCachedColumnIndexOrThrow(MetaColumns.LASTUPDATED));
    }

    /**
     * Get a list of BookMeta objects.
     * @return - The list of BookMeta objects.
     */
    public List<BookMeta> getAll() {
        // Reads every row from the first one, whatever the current position was, and leaves the
        // cursor after the last row.
        List<BookMeta> booksmeta = new ArrayList<>();
        // An empty cursor fails moveToFirst and yields an empty list.
        if (moveToFirst()) {
            while(!isAfterLast()) {
                // Each BookMeta reads its fields from the row the cursor is on now, so it must be
                // built before moveToNext.
                booksmeta.add(new BookMeta(this));
                moveToNext();
            }
        }

        return booksmeta;
    }
}
