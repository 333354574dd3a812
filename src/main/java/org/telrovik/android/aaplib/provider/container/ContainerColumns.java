/*
 * Names the columns of the container table as constants, so the content-values, cursor and
 * selection classes for that table all use the same spelling. TABLE_NAME is the key those classes
 * pass to UriMatcher.getUri to get the table's URI.
 */
package org.telrovik.android.aaplib.provider.container;

import android.provider.BaseColumns;

/**
 * Columns for the {@code container} table.
 */
public interface ContainerColumns extends BaseColumns {
    String TABLE_NAME = "container";

    String _ID = BaseColumns._ID;

    String PARENTID = "parentid";

    String TITLE = "title";

    String SECTIONTITLE = "sectiontitle";

    String ORDINAL = "ordinal";

    String LASTACCESSED = "lastaccessed";

    String FILENAME = "filename";

    String BOOKTYPE = "booktype";

    String CONTAINERTYPE = "containertype";

    String ISTAB = "istab";

    String ISEXPANDABLECHILD = "isexpandablechild";

    String CAPTION = "caption";

    String BOOKMARKID = "bookmarkid";

    /**
     * Sorts rows by _id.
     */
    String DEFAULT_ORDER = _ID;

    /**
     * Lists all thirteen columns in declaration order, starting with _id.
     */
    String[] FULL_PROJECTION = new String[] {
            _ID,
            PARENTID,
            TITLE,
            SECTIONTITLE,
            ORDINAL,
            LASTACCESSED,
            FILENAME,
            BOOKTYPE,
            CONTAINERTYPE,
            ISTAB,
            ISEXPANDABLECHILD,
            CAPTION,
            BOOKMARKID
     };
}
