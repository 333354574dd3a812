package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

/**
 * Called when a care update is tapped; showContent marks a list already shown as content.
 */
public interface PediatricCareUpdatesClickListener {
    void onPediatricCareUpdateClicked(Container container, int position, boolean inNav, boolean showContent);
}
