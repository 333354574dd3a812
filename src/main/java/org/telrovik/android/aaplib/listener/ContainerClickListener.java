package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

/**
 * Called when a container row is tapped, with its tab, slot and selected child index.
 */
public interface ContainerClickListener {
    void onContainerClicked(Container container, int tabPosition, int slotLevel, int selectionIndex, boolean inNav);
}
