/*
 * Defines the bookmark table name and its column names, the default sort by _id, and a projection
 * of every column. It also defines a method-name constant and an argument-key constant for
 * decrementing ordinals.
 */
package org.telrovik.android.aaplib.provider.bookmark;

import android.provider.BaseColumns;

/**
 * Bookmark Page
 */
public interface BookmarkColumns extends BaseColumns {
    String TABLE_NAME = "bookmark";
    String _ID = BaseColumns._ID;
    String CONTAINERID = "containerid";
    String TITLE = "title";
    String SUBTITLE = "subtitle";
    String FILENAME = "filename";
    String ORDINAL = "ordinal";
    String BOOKTYPE = "booktype";
    String CONTAINERTYPE = "containertype";
    String BOOKMARKID = "bookmarkid";


    String DEFAULT_ORDER = "_id";

    /**
     * Lists every column in declaration order, so a new column constant needs adding here too.
     */
    String[] FULL_PROJECTION = new String[]{
            _ID,
            CONTAINERID,
            TITLE,
            SUBTITLE,
            FILENAME,
            ORDINAL,
            BOOKTYPE,
            CONTAINERTYPE,
            BOOKMARKID
    };
    String METHOD_DECREMENT_ORDINALS = "decrementBookmarkOrdinal";
    String ARGS_DECREMENT_FROM_ORDINAL = "args_decrement_from_ordinal";

}
