package org.telrovik.android.aaplib.provider.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.model.UserModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code user} table.
 */
public class UserContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return UriMatcher.getUri("user");
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, UserSelection where) {
        // A null selection passes no where clause, so every user row is updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * A null key is stored as SQL NULL, the same as putCstidkeyNull.
     */
    public UserContentValues putCstidkey(String value) {
        mContentValues.put(UserColumns.CSTIDKEY, value);
        return this;
    }

    public UserContentValues putCstidkeyNull() {
        mContentValues.putNull(UserColumns.CSTIDKEY);
        return this;
    }

    public UserContentValues putAccessrights(Integer value) {
        mContentValues.put(UserColumns.ACCESSRIGHTS, value);
        return this;
    }

    public UserContentValues putAccessrightsNull() {
        mContentValues.putNull(UserColumns.ACCESSRIGHTS);
        return this;
    }

    /**
     * Get the content values for an array of UserModel objects.
     */
    public static ContentValues[] getContentValues(UserModel... userModels) {
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (UserModel um : userModels) {
            contentValuesList.add(getSingleContentValue(um));
        }
        return contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
    }

    /**
     * The row id is left out so the provider assigns it; a null um throws a NullPointerException.
     */
    public static ContentValues getSingleContentValue(UserModel um) {
        UserContentValues contentValues = new UserContentValues();
        contentValues.putCstidkey(um.cstidkey);
        contentValues.putAccessrights(um.accessrights);
        return contentValues.values();
    }
}
