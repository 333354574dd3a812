/*
 * Child row under an expandable row that always reports TYPE_EXPANDED_CHILD;
 * ExpandableListItemModel.addChildren sets its parent link. Built from a Container, it copies the
 * title once, so later changes are not seen; the text-only constructor leaves the container null.
 */
package org.telrovik.android.aaplib.model;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.content.Container;

public class ExpandableListItemChildModel implements AAPListItem {

    public String text;
    private Container container;

    public ExpandableListItemModel parent;

    public ExpandableListItemChildModel(String text) {
        this.text = text;
    }

    public ExpandableListItemChildModel(Container container) {
        this.container = container;
        this.text = container.getTitle();
    }

    public String getText() {
        return this.text;
    }

    @Override
    public Container getContainer() {
        return container;
    }

    @Override
    public int getType() {
        return TYPE_EXPANDED_CHILD;
    }
}
