/*
 * Row showing a text label with an icon id, always of TYPE_ICON. It carries no container, so
 * callers must handle getContainer returning null.
 */
package org.telrovik.android.aaplib.model;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.content.Container;

public class IconListItemModel implements AAPListItem {
    public String text;
    public int icon = 0;

    public IconListItemModel(String text, int icon) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Container getContainer() {
        return null;
    }

    @Override
    public int getType() {
        return TYPE_ICON;
    }

}
