package org.telrovik.android.aaplib.provider.meta;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractSelection;

/**
 * Selection for the {@code meta} table.
 */
@SuppressWarnings("unused")
public class MetaSelection extends AbstractSelection<MetaSelection> {
    /**
     * Content uri for the table.
     */
    @Override
    public Uri uri() {
        return UriMatcher.getUri("meta");
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code MetaCursor} object, which is positioned before the first entry, or null.
     */
    public MetaCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The provider may return null, in which case no wrapper is made and null is returned.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new MetaCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code MetaCursor} object, which is positioned before the first entry, or null.
     */
    public MetaCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     * Equivalent to {@code query(contentResolver, null)}.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code MetaCursor} object, which is positioned before the first entry, or null.
     */
    public MetaCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    /**
     * Primitive ids are boxed because the equality helpers take object arguments.
     */
    public MetaSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }

    /**
     * Several values are matched as alternatives, so booktype(1, 2) selects rows whose booktype is
     * either 1 or 2.
     */
    public MetaSelection booktype(Integer... value) {
        addEquals("booktype", value);
        return this;
    }

    public MetaSelection booktypeNot(Integer... value) {
        addNotEquals("booktype", value);
        return this;
    }

    /**
     * The comparison helpers take a primitive, so they cannot compare against null; use
     * booktype(null) style equality for that.
     */
    public MetaSelection booktypeGt(int value) {
        addGreaterThan("booktype", value);
        return this;
    }

    public MetaSelection booktypeGtEq(int value) {
        addGreaterThanOrEquals("booktype", value);
        return this;
    }

    public MetaSelection booktypeLt(int value) {
        addLessThan("booktype", value);
        return this;
    }

    public MetaSelection booktypeLtEq(int value) {
        addLessThanOrEquals("booktype", value);
        return this;
    }

    /**
     * Passing several ids matches a row whose rootid equals any one of them.
     */
    public MetaSelection rootid(Long... value) {
        addEquals("rootid", value);
        return this;
    }

    public MetaSelection rootidNot(Long... value) {
        addNotEquals("rootid", value);
        return this;
    }

    public MetaSelection rootidGt(long value) {
        addGreaterThan("rootid", value);
        return this;
    }

    public MetaSelection rootidGtEq(long value) {
        addGreaterThanOrEquals("rootid", value);
        return this;
    }

    public MetaSelection rootidLt(long value) {
        addLessThan("rootid", value);
        return this;
    }

    public MetaSelection rootidLtEq(long value) {
        addLessThanOrEquals("rootid", value);
        return this;
    }

    /**
     * Status values are matched exactly; range checks use the statusGt family below.
     */
    public MetaSelection status(Integer... value) {
        addEquals("status", value);
        return this;
    }

    public MetaSelection statusNot(Integer... value) {
        addNotEquals("status", value);
        return this;
    }

    public MetaSelection statusGt(int value) {
        addGreaterThan("status", value);
        return this;
    }

    public MetaSelection statusGtEq(int value) {
        addGreaterThanOrEquals("status", value);
        return this;
    }

    public MetaSelection statusLt(int value) {
        addLessThan("status", value);
        return this;
    }

    public MetaSelection statusLtEq(int value) {
        addLessThanOrEquals("status", value);
        return this;
    }

    /**
     * Only equality tests are offered for this text column, since ordering it as text would not
     * follow time.
     */
    public MetaSelection lastupdated(String... value) {
        addEquals("lastupdated", value);
        return this;
    }

    public MetaSelection lastupdatedNot(String... value) {
        addNotEquals("lastupdated", value);
        return this;
    }
}
