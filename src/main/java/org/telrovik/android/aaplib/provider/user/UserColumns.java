/*
 * Names the user table and its _id, cstidkey and accessrights columns as constants, with _id as
 * the default order.
 */
package org.telrovik.android.aaplib.provider.user;

import android.provider.BaseColumns;

public interface UserColumns extends BaseColumns {
    String TABLE_NAME = "user";
    String _ID = "_id";

    String CSTIDKEY = "cstidkey";

    String ACCESSRIGHTS = "accessrights";

    String[] FULL_PROJECTION = new String[]{_ID, CSTIDKEY, ACCESSRIGHTS};

    String DEFAULT_ORDER = _ID;
}
