/*
 * A list item shown when a search returns nothing. All three constructors call init, so the
 * li_empty_search layout is present whichever way the view is created.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.telrovik.android.aaplib.R;

/**
 * ListItem for when the user performs a search and none are found
 */
public class EmptySearchResultsView extends FrameLayout {

    public EmptySearchResultsView(Context context) {
        super(context);
        init(context);
    }

    public EmptySearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptySearchResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Because attachToRoot is true, the inflated layout becomes a child of this frame, and the
     * frame's own size settings wrap it.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.li_empty_search, this, true);
    }
}
