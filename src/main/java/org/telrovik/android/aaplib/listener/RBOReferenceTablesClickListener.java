package org.telrovik.android.aaplib.listener;

/**
 * Receives the slot of the reference tables row that was tapped and whether its list is in the nav
 * pane.
 */
public interface RBOReferenceTablesClickListener {
    void onReferenceTablesClicked(int slotLevel, boolean inNav);
}
