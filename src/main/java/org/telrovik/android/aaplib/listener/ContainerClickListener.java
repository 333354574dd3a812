package org.telrovik.android.aaplib.listener;

import org.telrovik.android.aaplib.model.content.Container;

/**
 * Called when a container row is tapped, with the parent id and expand type.
 */
public interface ContainerClickListener {
    void onContainerClicked(Container container, int position, int parentId, int expandType, boolean hasAni);
}
