package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.BookmarkModel;

/**
 * Called when a bookmark row is tapped, with its position and whether its list is in the nav pane.
 */
public interface BookmarkClickListener {
    void onBookmarkClicked(BookmarkModel bookmark, int position, boolean inNav);
}
