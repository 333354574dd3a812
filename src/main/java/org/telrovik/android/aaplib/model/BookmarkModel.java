/*
 * Plain holder for one saved bookmark, either copied field by field from a BookmarkCursor row or
 * left empty for callers to fill. The highlighted flag is not read from the cursor and always
 * starts false.
 */
package org.telrovik.android.aaplib.model;

import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;

public class BookmarkModel {
    public Long containerid;
    public String title;
    public String subtitle;
    public String filename;
    public Integer ordinal;
    public Integer booktype;
    public Integer containertype;
    public String bookmarkId;
    public boolean highlighted = false;

    public BookmarkModel() {

    }

    public BookmarkModel(BookmarkCursor c) {
        this.containerid = c.getContainerid();
        this.title = c.getTitle();
        this.subtitle = c.getSubtitle();
        this.filename = c.getFilename();
        this.ordinal = c.getOrdinal();
        this.booktype = c.getBooktype();
        this.containertype = c.getContainertype();
        this.bookmarkId = c.getBookmarkid();
    }
}
