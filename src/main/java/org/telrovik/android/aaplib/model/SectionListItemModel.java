/*
 * Row that is either a section header or a plain item: getType returns TYPE_HEADER or TYPE_ITEM
 * depending on isHeader. Only the Container constructor attaches a container; header rows return
 * null from getContainer.
 */
package org.telrovik.android.aaplib.model;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.content.Container;

public class SectionListItemModel implements AAPListItem {
    public String text;
    public boolean isHeader;
    private Container container;



    public SectionListItemModel(boolean isHeader, String text) {

        this.isHeader = isHeader;
        this.text = text;
    }

    public SectionListItemModel(Container container) {
        this.container = container;
        this.text = container.getTitle();
        this.isHeader = false;
    }

    @Override
    public int getType() {
        if (this.isHeader) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public Container getContainer() {
        return container;
    }

    /**
     * Trims leading and trailing whitespace on each read; text must be non-null.
     */
    public String getText() {
        return this.text.trim();
    }
}
