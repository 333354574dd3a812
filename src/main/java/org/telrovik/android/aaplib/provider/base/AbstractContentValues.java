package org.telrovik.android.aaplib.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The base content value class
 */
public abstract class AbstractContentValues {
    /**
     * The Content Values Object
     */
    protected ContentValues mContentValues = new ContentValues();

    /**
     * Return the populated {@link ContentValues}.
     */
    public ContentValues values() {
        // Returns the live map, not a copy, so later put calls still change what was returned.
        return mContentValues;
    }

    /**
     * Get the Uri of the model
     *
     * @return the URI
     */
    public abstract Uri uri();

    /**
     * Insert the content values into the provider.
     *
     * @param resolver Content provider's {@link ContentResolver}
     * @return the inserted Uri
     */
    public Uri insert(ContentResolver resolver) {
        // Sends whatever keys were put so far; keys never put are left out of the insert.
        return resolver.insert(uri(), values());
    }
}
