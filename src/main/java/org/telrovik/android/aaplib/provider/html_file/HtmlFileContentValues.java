/*
 * Builds ContentValues for the html_file table through chained put methods that write into the
 * inherited mContentValues. update sends these values through a ContentResolver, filtered by an
 * HtmlFileSelection. The static helpers turn HtmlFileModel objects into single ContentValues or
 * arrays for bulk inserts.
 */
package org.telrovik.android.aaplib.provider.html_file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.content.HtmlFileModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code html_file} table.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class HtmlFileContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return UriMatcher.getUri(HtmlFileColumns.TABLE_NAME);
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param resolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver resolver, HtmlFileSelection where) {
        // Returns the changed-row count reported by the provider. When where is null, no selection
        // or arguments are passed.
        return resolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    public HtmlFileContentValues putFilename(String value) {
        mContentValues.put(HtmlFileColumns.FILENAME, value);
        return this;
    }

    public HtmlFileContentValues putFilenameNull() {
        mContentValues.putNull(HtmlFileColumns.FILENAME);
        return this;
    }

    public HtmlFileContentValues putHtml(String value) {
        mContentValues.put(HtmlFileColumns.HTML, value);
        return this;
    }

    public HtmlFileContentValues putHtmlNull() {
        mContentValues.putNull(HtmlFileColumns.HTML);
        return this;
    }

    // Returns one entry per model, in order, or an empty array when none are given. A null model
    // throws NullPointerException.
    public static ContentValues[] getContentValues(HtmlFileModel... models) {
        List<ContentValues> cv = new ArrayList<>();
        for (HtmlFileModel model : models) {
            cv.add(getSingleContentValue(model));
        }

        return cv.toArray(new ContentValues[cv.size()]);
    }

    // Reads the model's filename and html fields directly. Null fields become null column values,
    // and _id is never set.
    public static ContentValues getSingleContentValue(HtmlFileModel model) {
        HtmlFileContentValues contentValues = new HtmlFileContentValues();
        contentValues.putFilename(model.filename);
        contentValues.putHtml(model.html);
        return contentValues.values();
    }
}
