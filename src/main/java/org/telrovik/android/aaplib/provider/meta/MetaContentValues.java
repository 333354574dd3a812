/*
 * Builds column-to-value maps for the meta table. Chained put methods fill the inherited
 * mContentValues, and update sends them through a ContentResolver to the table's URI, with an
 * optional selection. The static helpers turn BookMeta objects into ContentValues, one per object
 * and in argument order.
 */
package org.telrovik.android.aaplib.provider.meta;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code meta} table.
 */
public class MetaContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return UriMatcher.getUri("meta");
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, MetaSelection where) {
        // A null selection passes null for both the where clause and its arguments, so no filter
        // is sent. The result is the row count the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public MetaContentValues putBooktype(Integer value) {
        mContentValues.put(MetaColumns.BOOKTYPE, value);
        return this;
    }

    /**
     * Stores an explicit NULL for the column. Leaving the key out instead would leave the stored
     * value unchanged on update.
     */
    public MetaContentValues putBooktypeNull() {
        mContentValues.putNull(MetaColumns.BOOKTYPE);
        return this;
    }

    public MetaContentValues putRootid(Long value) {
        mContentValues.put(MetaColumns.ROOTID, value);
        return this;
    }

    public MetaContentValues putRootidNull() {
        mContentValues.putNull(MetaColumns.ROOTID);
        return this;
    }

    public MetaContentValues putStatus(Integer value) {
        mContentValues.put(MetaColumns.STATUS, value);
        return this;
    }

    public MetaContentValues putStatusNull() {
        mContentValues.putNull(MetaColumns.STATUS);
        return this;
    }

    public MetaContentValues putLastupdated(String value) {
        mContentValues.put(MetaColumns.LASTUPDATED, value);
        return this;
    }

    public MetaContentValues putLastupdatedNull() {
        mContentValues.putNull(MetaColumns.LASTUPDATED);
        return this;
    }

    /**
     * Get the content values for an array of BookMeta objects.
     */
    public static ContentValues[] getContentValues(BookMeta... booksmeta) {
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (BookMeta bkmeta : booksmeta) {
            contentValuesList.add(getSingleContentValue(bkmeta));
        }
        // The target array is sized to the list length, so toArray fills it directly. An empty
        // argument list yields an empty array.
        return contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
    }

    /**
     * Copies the four data fields of the BookMeta. No _id is put, so the returned values never
     * carry an id.
     */
    public static ContentValues getSingleContentValue(BookMeta bkmeta) {
        MetaContentValues contentValues = new MetaContentValues();
        contentValues.putBooktype(bkmeta.booktype);
        contentValues.putRootid(bkmeta.rootid);
        contentValues.putStatus(bkmeta.status);
        contentValues.putLastupdated(bkmeta.lastupdated);

        return contentValues.values();
    }
}
