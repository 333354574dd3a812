package org.telrovik.android.aaplib.provider.html_file;

import android.database.Cursor;

import org.telrovik.android.aaplib.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code html_file} table.
 */
public class HtmlFileCursor extends AbstractCursor {
    public HtmlFileCursor(Cursor cursor) {
        super(cursor);
    }


    /**
     * Get the {@code filename} value.
     * Can be {@code null}.
     */
    public String getFilename() {
        // Throws if the query projection left out the filename column.
        return getString(getCachedColumnIndexOrThrow(HtmlFileColumns.FILENAME));
    }

    /**
     * Get the {@code html} value.
     * Can be {@code null}.
     */
    public String getHtml() {
        // Reads the whole html text of the row into memory.
        return getString(getCachedColumnIndexOrThrow(HtmlFileColumns.HTML));
    }
}
