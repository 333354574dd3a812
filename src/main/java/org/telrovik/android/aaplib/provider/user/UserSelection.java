package org.telrovik.android.aaplib.provider.user;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractSelection;

/**
 * Selection for the {@code user} table.
 */
@SuppressWarnings("unused")
public class UserSelection extends AbstractSelection<UserSelection> {
    /**
     * Content uri for the table.
     */
    @Override
    public Uri uri() {
        return UriMatcher.getUri("user");
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code UserCursor} object, which is positioned before the first entry, or null.
     */
    public UserCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the provider is passed on as null instead of being wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new UserCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code UserCursor} object, which is positioned before the first entry, or null.
     */
    public UserCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     * Equivalent to {@code query(contentResolver, null)}.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code UserCursor} object, which is positioned before the first entry, or null.
     */
    public UserCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    /**
     * Primitive ids are boxed because the equality helpers take object arguments.
     */
    public UserSelection id(long... value) {
        addEquals("_id", toObjectArray(value));
        return this;
    }

    /**
     * Several keys are matched as alternatives, so any one equal key selects the row.
     */
    public UserSelection cstidkey(String... value) {
        addEquals("cstidkey", value);
        return this;
    }

    public UserSelection cstidkeyNot(String... value) {
        addNotEquals("cstidkey", value);
        return this;
    }

    public UserSelection accessrights(Integer... value) {
        addEquals("accessrights", value);
        return this;
    }

    public UserSelection accessrightsNot(Integer... value) {
        addNotEquals("accessrights", value);
        return this;
    }

    /**
     * Range tests take a primitive and so never match a NULL access rights value.
     */
    public UserSelection accessrightsGt(int value) {
        addGreaterThan("accessrights", value);
        return this;
    }

    public UserSelection accessrightsGtEq(int value) {
        addGreaterThanOrEquals("accessrights", value);
        return this;
    }

    public UserSelection accessrightsLt(int value) {
        addLessThan("accessrights", value);
        return this;
    }

    public UserSelection accessrightsLtEq(int value) {
        addLessThanOrEquals("accessrights", value);
        return this;
    }
}
