/*
 * Row contract for lists: a view type from the constants 0 to 5 (TYPE_COUNT counts them), display
 * text and an optional Container.
 */
package org.telrovik.android.aaplib.interfaces;

import org.telrovik.android.aaplib.model.content.Container;

public interface AAPListItem {
    int TYPE_HEADER = 0;
    int TYPE_ITEM = 1;
    int TYPE_EXPANDABLE = 2;
    int TYPE_EXPANDED_CHILD = 3;
    int TYPE_BLANK = 4;
    int TYPE_ICON = 5;
    int TYPE_COUNT = 6;
    int getType();
    String getText();
    Container getContainer();
}
