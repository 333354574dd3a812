// Replacement for the QuickScroll library's Scrollable interface (com.andraskindler.quickscroll,
// not served by any registry here), written from its caller AlphabeticalListAdapter.
package com.andraskindler.quickscroll;

public interface Scrollable {
    /** The text the indicator bubble shows for a list position. */
    String getIndicatorForPosition(int childposition, int groupposition);

    /** The list position to scroll to for a position under the handle. */
    int getScrollPosition(int childposition, int groupposition);
}
