/*
 * Names the html_file table and its columns as constants shared by that table's helper classes.
 */
package org.telrovik.android.aaplib.provider.html_file;

import android.provider.BaseColumns;

/**
 * Columns for the {@code html_file} table.
 */
public interface HtmlFileColumns extends BaseColumns {
    String TABLE_NAME = "html_file";

    String _ID = BaseColumns._ID;

    String FILENAME = "filename";

    String HTML = "html";

    String DEFAULT_ORDER = _ID;

    /**
     * Lists the three columns in order: _id, filename, html.
     */
    String[] FULL_PROJECTION = new String[] {
            _ID,
            FILENAME,
            HTML
     };
}
