/*
 * Text-only holder that, unlike sibling models, implements no AAPListItem type.
 */
package org.telrovik.android.aaplib.model;

public class ListItemModel {
    public String text;

    public ListItemModel(String text) {
        this.text = text;
    }
}
