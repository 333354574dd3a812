package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.andraskindler.quickscroll.QuickScroll;

/**
 * The alphabetical list's quick-scroll handle, placed in layouts under the app's name.
 */
public class AAPQuickScroll extends QuickScroll {
    public AAPQuickScroll(Context context) {
        super(context);
    }

    public AAPQuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AAPQuickScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
