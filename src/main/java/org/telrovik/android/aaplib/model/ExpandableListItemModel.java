/*
 * Expandable row that loads its children on demand: callers check areChildrenLoaded, pass
 * containers to addChildren, then read rows through getChild and getChildCount. Each child gets a
 * back link to this row, and the expanded flag starts false and is left for callers to set.
 */
package org.telrovik.android.aaplib.model;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.content.Container;

public class ExpandableListItemModel implements AAPListItem {

    public String text;
    public boolean expanded;
    private boolean childrenLoaded;
    private Container container;

    private List<ExpandableListItemChildModel> children;

    public ExpandableListItemModel(String text) {
        this.text = text;
        this.children = new ArrayList<>();
        this.expanded = false;
    }

    public ExpandableListItemModel(Container container) {
        this.container = container;
        this.children = new ArrayList<>();
        this.text = container.getTitle();
        this.expanded = false;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public Container getContainer() {
        return container;
    }

    /**
     * Appends rather than replaces, so a second call adds each child again; an empty list still
     * marks the row as loaded.
     */
    public void addChildren(List<Container> children) {

        for (Container container : children) {
            ExpandableListItemChildModel child = new ExpandableListItemChildModel(container);
            child.parent = this;
            this.children.add(child);
        }
        this.childrenLoaded = true;
    }

    public boolean areChildrenLoaded() {

        return this.childrenLoaded;
    }

    public ExpandableListItemChildModel getChild(int index) {

        return this.children.get(index);
    }

    public int getChildCount() {

        return this.children.size();
    }

    /**
     * Matches by identity, since the child class does not override equals, and returns -1 for a
     * child of another row.
     */
    public int getIndexOfChild(ExpandableListItemChildModel child) {

        return this.children.indexOf(child);
    }

    public List<ExpandableListItemChildModel> getAllChildren() {

        return this.children;
    }

    @Override
    public int getType() {
        return TYPE_EXPANDABLE;
    }
}
