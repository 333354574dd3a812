/*
 * Receives the tapped shortcut as one of the four SHORTCUT_ codes declared here.
 */
package org.telrovik.android.aaplib.listener;

public interface RBOShortcutClickListener {
    int SHORTCUT_UPDATES = 1;
    int SHORTCUT_ERRATA = 2;
    int SHORTCUT_SECTION_3 = 3;
    int SHORTCUT_OUTBREAKS = 4;

    void onShortcutClicked(int shortcutType);
}
