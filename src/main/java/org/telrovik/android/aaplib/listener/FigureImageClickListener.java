/*
 * Callback with no arguments, fired when a figure image is tapped.
 */
package org.telrovik.android.aaplib.listener;

public interface FigureImageClickListener {
    void onFigureImageClicked();
}
