/*
 * Base list adapter that holds a List of items and decides per-row styling, which subclasses apply
 * from getView. setState marks a row as last when it ends the list, or when the next row is
 * checked in a ListView, and passes the isRBO flag on. stretchItemToFit makes a row taller so that
 * stretchCount rows fill the parent's height. Both constructors clamp stretchCount to at least 1,
 * so the division in stretchItemToFit never divides by zero. Item ids are always 0 and are
 * reported as not stable.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.view.ParentListItemView;

public abstract class AAPAdapter<T> extends BaseAdapter {

    protected List<T> items;
    private int stretchCount;
    protected boolean stretchToFit;
    protected boolean isRBO;

    public AAPAdapter(boolean stretchToFit, int stretchCount, boolean isRBO) {
        items = new ArrayList<>();
        this.stretchToFit = stretchToFit;
        this.isRBO = isRBO;
        this.stretchCount = stretchCount;
        if(this.stretchCount < 1)
            this.stretchCount = 1;
    }

    public AAPAdapter(List<T> items, boolean stretchToFit, int stretchCount, boolean isRBO) {
        // Keeps the caller's list object itself, so later setItems calls clear and refill that
        // same list.
        this.items = items;
        this.stretchToFit = stretchToFit;
        this.isRBO = isRBO;
        this.stretchCount = stretchCount;
        if(this.stretchCount < 1)
            this.stretchCount = 1;
    }

    public void setItems(List<T> items) {
        // Refills the existing list rather than replacing the reference, then tells attached views
        // to redraw.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setState(ParentListItemView view, int position, ViewGroup parent) {
        // With stretchToFit off, the final row is always marked last. With it on, the final row is
        // marked last only once its position reaches stretchCount - 1. For example, with 5 items
        // and stretchCount 8, row 4 is not marked because 4 < 7. A row directly before a checked
        // ListView row is also marked last.
        if((position == getCount() - 1 && (!stretchToFit || position >= stretchCount - 1)) ||
                (position < getCount() - 1 && parent instanceof ListView &&
                        ((ListView)parent).isItemChecked(position + 1))) {
            view.setAsLastItem(true);
        }
        else {
            view.setAsLastItem(false);
        }
        if(isRBO) {
            view.setIsRBO(true);
        }
        else {
            view.setIsRBO(false);
        }
    }

    public void stretchItemToFit(ParentListItemView item, ViewGroup parent) {
        item.ellipsizeText();

        // Uses measured sizes, so the parent and the item must already have been measured.
        // Dividers between stretchCount rows are taken off first. Example: parent 1000, divider 2,
        // stretchCount 4 gives 994; an item of 200 (800 < 994) becomes ceil(994/4) = 249. The row
        // is only ever made taller, never shorter.
        int parentHeight = parent.getMeasuredHeight();
        int itemHeight = item.getMeasuredHeight();
        int dividerHeight = parent instanceof ListView ? ((ListView)parent).getDividerHeight() : 0;
        int totalDividerHeight = (stretchCount - 1) * dividerHeight;
        parentHeight -= totalDividerHeight;
        if(itemHeight * stretchCount < parentHeight) {
            int dividedParentHeight = (int)Math.ceil((double)parentHeight / (double)stretchCount);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dividedParentHeight));
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
