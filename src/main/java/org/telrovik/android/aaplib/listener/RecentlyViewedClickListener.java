/*
 * Called with a tapped recent entry's container, its position and a nav-pane flag.
 */
package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

public interface RecentlyViewedClickListener {
    void onRecentlyViewedClicked(Container container, int position, boolean inNav);
}
