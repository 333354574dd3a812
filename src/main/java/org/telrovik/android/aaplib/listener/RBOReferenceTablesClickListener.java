package org.telrovik.android.aaplib.listener;

/**
 * Receives the book type whose reference tables were tapped.
 */
public interface RBOReferenceTablesClickListener {
    void onReferenceTablesClicked(int bookType);
}
