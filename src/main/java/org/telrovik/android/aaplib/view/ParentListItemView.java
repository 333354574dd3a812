package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;

/**
 * Base for list rows that adds custom drawable states so backgrounds can vary with a row's
 * position and role.
 */
public class ParentListItemView extends FrameLayout {
    private static final int STATE_LAST_ITEM = R.attr.state_last_item;
    private boolean lastItem = false;

    private static final int STATE_HIGHLIGHTED = R.attr.state_highlighted;
    private boolean highlighted = false;

    private static final int STATE_RBO = R.attr.state_rbo;
    private boolean isRBO = false;

    private static final int STATE_BEFORE_HEADER = R.attr.state_before_header;
    private boolean isBeforeHeader = false;

    private static final int STATE_BEFORE_BLANK = R.attr.state_before_blank;
    private boolean isBeforeBlank = false;

    public ParentListItemView(Context context) {
        super(context);
    }

    public ParentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // With no flag set the framework's default states are returned untouched.
        if (!highlighted && !lastItem && !isRBO && !isBeforeHeader && !isBeforeBlank) {
            // no state requested, return the default
            return super.onCreateDrawableState(extraSpace);
        } else {
            // we have requested states, we must return the states we added plus the default

            // get the ones we selected
            ArrayList<Integer> requestedStates = new ArrayList<Integer>();
            // Each set flag contributes its attribute to the custom state list; the order here is
            // the order merged.
            if (highlighted) {
                requestedStates.add(STATE_HIGHLIGHTED);
            }
            if (lastItem) {
                requestedStates.add(STATE_LAST_ITEM);
            }
            if (isRBO) {
                requestedStates.add(STATE_RBO);
            }
            if (isBeforeHeader) {
                requestedStates.add(STATE_BEFORE_HEADER);
            }
            if (isBeforeBlank) {
                requestedStates.add(STATE_BEFORE_BLANK);
            }

            // convert them to an array
            int[] drawableState = new int[requestedStates.size()];
            for (int i = 0; i < requestedStates.size(); i++) {
                drawableState[i] = requestedStates.get(i);
            }

            // merge the selected ones and the default
            final int[] newDrawableState = super.onCreateDrawableState(extraSpace+drawableState.length);
            mergeDrawableStates(newDrawableState, drawableState);

            // return the merged ones
            return newDrawableState;
        }
    }

    /** Sets whether this view is the last item in the list and refreshes its drawable state.
     * @param last true if the view is the last in the list
     */
    public void setAsLastItem(boolean last) {
        // if state is different, set it
        if (lastItem != last) {
            // Only a real change refreshes, so repeated calls with the same value skip rebuilding
            // the drawable state.
            lastItem = last;
            refreshDrawableState();
        }
    }

    /**
     * Setters share one pattern: store the flag, then refreshDrawableState so
     * onCreateDrawableState runs again with the new value.
     */
    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            refreshDrawableState();
        }
    }

    public void setIsRBO(boolean isRBO) {
        if (this.isRBO != isRBO) {
            this.isRBO = isRBO;
            refreshDrawableState();
        }
    }

    public void setIsBeforeHeader(boolean isBeforeHeader) {
        if (this.isBeforeHeader != isBeforeHeader) {
            this.isBeforeHeader = isBeforeHeader;
            refreshDrawableState();
        }
    }

    public void setIsBeforeBlank(boolean isBeforeBlank) {
        if (this.isBeforeBlank != isBeforeBlank) {
            this.isBeforeBlank = isBeforeBlank;
            refreshDrawableState();
        }
    }
    /**
     * No-op here; subclasses with a text view override it to force one line ending in an ellipsis.
     */
    public void ellipsizeText() {
    }
}
