/*
 * Empty spacer row of TYPE_BLANK; getText and getContainer both return null, so renderers must not
 * read them.
 */
package org.telrovik.android.aaplib.model.content;

import org.telrovik.android.aaplib.interfaces.AAPListItem;

public class BlankListItemModel implements AAPListItem {
    @Override
    public int getType() {
        return TYPE_BLANK;
    }

    @Override
    public Container getContainer() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }
}
