/*
 * Pairs a file name with its HTML text, read from an HtmlFileCursor row or set directly by
 * callers.
 */
package org.telrovik.android.aaplib.model.content;

import org.telrovik.android.aaplib.provider.html_file.HtmlFileCursor;

public class HtmlFileModel {
    public String filename;
    public String html;

    public HtmlFileModel() {

    }

    public HtmlFileModel(HtmlFileCursor c) {
        this.filename = c.getFilename();
        this.html = c.getHtml();
    }
}
