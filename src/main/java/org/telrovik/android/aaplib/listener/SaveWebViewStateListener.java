package org.telrovik.android.aaplib.listener;

import android.os.Bundle;

/**
 * Hands the host a web view's saved state to keep.
 */
public interface SaveWebViewStateListener {
    void saveWebviewState(Bundle state);
}
