package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

/**
 * Called when a care update is tapped; isGroup marks a group row.
 */
public interface PediatricCareUpdatesClickListener {
    void onPediatricCareUpdateClicked(Container container, int position, boolean isGroup, boolean hasAni);
}
