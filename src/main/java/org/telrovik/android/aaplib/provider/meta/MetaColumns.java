/*
 * Names the meta table and its columns as constants for queries, projections and default ordering.
 */
package org.telrovik.android.aaplib.provider.meta;

import android.provider.BaseColumns;

public interface MetaColumns extends BaseColumns {
    String TABLE_NAME = "meta";
    String _ID = "_id";

    String BOOKTYPE = "booktype";

    String ROOTID = "rootid";

    String STATUS = "status";

    String LASTUPDATED = "lastupdated";

    /**
     * Lists every column with the id first, for reading whole rows.
     */
    String[] FULL_PROJECTION = new String[]{_ID, BOOKTYPE, ROOTID, STATUS, LASTUPDATED};

    String DEFAULT_ORDER = _ID;
}
