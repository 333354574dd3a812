/*
 * PCO variant of the main screen; it only reports false from isRBO() to the base class.
 */
package org.telrovik.android.aaplib.activity;

import android.os.Bundle;

public class PCOMainActivity extends AAPMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRBO() {
        return false;
    }
}
