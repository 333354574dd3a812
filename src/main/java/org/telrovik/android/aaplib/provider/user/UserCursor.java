package org.telrovik.android.aaplib.provider.user;

import android.database.Cursor;

import org.telrovik.android.aaplib.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code user} table.
 */
public class UserCursor extends AbstractCursor {
    /**
     * Wraps the given cursor; the caller keeps ownership and must close it.
     */
    public UserCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code cstidkey} value.
     */
    public String getCstidkey() {
        // Returns null when the column is NULL and throws if cstidkey is not in the projection.
        String res = getString(getCachedColumnIndexOrThrow(UserColumns.CSTIDKEY));
        return res;
    }

    /**
     * Get the {@code accessrights} value.
     * Can be {@code null}.
     */
    public Integer getAccessrights() {
        return getIntegerOrNull(UserColumns.ACCESSRIGHTS);
    }
}
