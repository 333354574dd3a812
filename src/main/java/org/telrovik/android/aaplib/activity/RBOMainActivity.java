/*
 * RBO variant of the main screen; it only reports true from isRBO() to the base class.
 */
package org.telrovik.android.aaplib.activity;

import android.os.Bundle;

public class RBOMainActivity extends AAPMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRBO() {
        return true;
    }
}
