/*
 * Builds ContentValues for the container table and sends them through a ContentResolver. Each put
 * method writes one column into the inherited mContentValues and returns this, so calls can be
 * chained. ContentValues is a key-value map, so a second put for the same column replaces the
 * first. update pairs the collected values with a ContainerSelection's clause and arguments. The
 * static helpers turn Container models into the ContentValues[] form that
 * ContentResolver.bulkInsert accepts.
 */
package org.telrovik.android.aaplib.provider.container;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code container} table.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ContainerContentValues extends AbstractContentValues {
    // Both update and any caller writing to this table reach it through this URI, built from the
    // container table name.
    @Override
    public Uri uri() {
        return UriMatcher.getUri(ContainerColumns.TABLE_NAME);
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param resolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver resolver, ContainerSelection where) {
        // The return value is the number of rows the provider reports as changed. When where is
        // null, both the selection and its arguments are passed as null, so the provider receives
        // no row filter at all.
        return resolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    public ContainerContentValues putParentid(Long value) {
        mContentValues.put(ContainerColumns.PARENTID, value);
        return this;
    }

    public ContainerContentValues putParentidNull() {
        mContentValues.putNull(ContainerColumns.PARENTID);
        return this;
    }

    public ContainerContentValues putTitle(String value) {
        mContentValues.put(ContainerColumns.TITLE, value);
        return this;
    }

    public ContainerContentValues putTitleNull() {
        mContentValues.putNull(ContainerColumns.TITLE);
        return this;
    }

    public ContainerContentValues putSectiontitle(String value) {
        mContentValues.put(ContainerColumns.SECTIONTITLE, value);
        return this;
    }

    public ContainerContentValues putSectiontitleNull() {
        mContentValues.putNull(ContainerColumns.SECTIONTITLE);
        return this;
    }

    public ContainerContentValues putOrdinal(Integer value) {
        mContentValues.put(ContainerColumns.ORDINAL, value);
        return this;
    }

    public ContainerContentValues putOrdinalNull() {
        mContentValues.putNull(ContainerColumns.ORDINAL);
        return this;
    }

    public ContainerContentValues putLastaccessed(Date value) {
        // Stores the Date as epoch milliseconds from getTime, so new Date(0) is written as 0L. A
        // null Date is stored as a null value rather than being skipped.
        mContentValues.put(ContainerColumns.LASTACCESSED, value == null ? null : value.getTime());
        return this;
    }

    public ContainerContentValues putLastaccessedNull() {
        mContentValues.putNull(ContainerColumns.LASTACCESSED);
        return this;
    }

    // Writes the same column as the Date overload but takes the milliseconds directly. Whichever
    // of the two is called last wins.
    public ContainerContentValues putLastaccessed(Long value) {
        mContentValues.put(ContainerColumns.LASTACCESSED, value);
        return this;
    }

    public ContainerContentValues putFilename(String value) {
        mContentValues.put(ContainerColumns.FILENAME, value);
        return this;
    }

    public ContainerContentValues putFilenameNull() {
        mContentValues.putNull(ContainerColumns.FILENAME);
        return this;
    }

    public ContainerContentValues putBooktype(Integer value) {
        mContentValues.put(ContainerColumns.BOOKTYPE, value);
        return this;
    }

    public ContainerContentValues putBooktypeNull() {
        mContentValues.putNull(ContainerColumns.BOOKTYPE);
        return this;
    }

    public ContainerContentValues putContainertype(Integer value) {
        mContentValues.put(ContainerColumns.CONTAINERTYPE, value);
        return this;
    }

    public ContainerContentValues putContainertypeNull() {
        mContentValues.putNull(ContainerColumns.CONTAINERTYPE);
        return this;
    }

    public ContainerContentValues putIstab(Boolean value) {
        mContentValues.put(ContainerColumns.ISTAB, value);
        return this;
    }

    public ContainerContentValues putIstabNull() {
        mContentValues.putNull(ContainerColumns.ISTAB);
        return this;
    }

    public ContainerContentValues putIsexpandablechild(Boolean value) {
        mContentValues.put(ContainerColumns.ISEXPANDABLECHILD, value);
        return this;
    }

    public ContainerContentValues putIsexpandablechildNull() {
        mContentValues.putNull(ContainerColumns.ISEXPANDABLECHILD);
        return this;
    }

    public ContainerContentValues putCaption(String value) {
        mContentValues.put(ContainerColumns.CAPTION, value);
        return this;
    }

    public ContainerContentValues putCaptionNull() {
        mContentValues.putNull(ContainerColumns.CAPTION);
        return this;
    }

    public ContainerContentValues putBookmarkid(String value) {
        mContentValues.put(ContainerColumns.BOOKMARKID, value);
        return this;
    }

    public ContainerContentValues putBookmarkidNull() {
        mContentValues.putNull(ContainerColumns.BOOKMARKID);
        return this;
    }

    // Makes one ContentValues per model, in argument order. No models gives an empty array. A null
    // model throws NullPointerException, because getSingleContentValue reads its fields.
    public static ContentValues[] getContentValues(Container... models) {
        List<ContentValues> cv = new ArrayList<>();
        for (Container model : models) {
            cv.add(getSingleContentValue(model));
        }

        // The array is sized to the list up front, so toArray fills it in place.
        return cv.toArray(new ContentValues[cv.size()]);
    }

    // Copies every column except _id and lastaccessed from the model. parentId and bookType are
    // read as fields; the rest come from getters. Null model values are stored as nulls. The
    // result is the inner ContentValues from values(), not this wrapper, so it can go straight to
    // a resolver insert.
    public static ContentValues getSingleContentValue(Container model) {
        ContainerContentValues contentValues = new ContainerContentValues();
        contentValues.putParentid(model.parentId);
        contentValues.putTitle(model.getTitle());
        contentValues.putSectiontitle(model.getSectionTitle());
        contentValues.putOrdinal(model.getOrdinal());
        contentValues.putFilename(model.getFileName());
        contentValues.putBooktype(model.bookType);
        contentValues.putContainertype(model.getContainerType());
        contentValues.putIstab(model.isTab());
        contentValues.putIsexpandablechild(model.isExpandableChild());
        contentValues.putCaption(model.getCaption());
        contentValues.putBookmarkid(model.getBookmarkId());
        return contentValues.values();
    }
}
