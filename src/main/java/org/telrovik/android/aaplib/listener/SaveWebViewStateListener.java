package org.telrovik.android.aaplib.listener;

import android.os.Bundle;

/**
 * Lets the host store web view state into the outgoing bundle.
 */
public interface SaveWebViewStateListener {
    void saveWebviewState(Bundle outState);
}
