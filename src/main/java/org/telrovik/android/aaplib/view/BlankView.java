/*
 * A list row with no text of its own, built by inflating li_blank into itself.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import org.telrovik.android.aaplib.R;

public class BlankView extends ParentListItemView {

    public BlankView(Context context) {
        this(context, null);
    }
    public BlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.li_blank, this, true);
    }

    /**
     * Left empty because the row keeps no text view it could shorten.
     */
    @Override
    public void ellipsizeText() { }
}
