/*
 * Called with the container behind the search result that was tapped.
 */
package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

public interface SearchResultClickListener {
    void onSearchResultClicked(Container container);
}
