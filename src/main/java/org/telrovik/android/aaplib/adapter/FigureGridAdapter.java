/*
 * Grid adapter that binds each Container to a FigureGridItemView, reusing the recycled view when
 * one is passed in. Stretching is off, and the inherited setState is never called, so cells get no
 * last-item or RBO state here.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.view.FigureGridItemView;

public class FigureGridAdapter extends AAPAdapter<Container> {

    public FigureGridAdapter(boolean isRBO) {
        super(false, 0, isRBO);
    }

    public FigureGridAdapter(List<Container> items, boolean isRBO) {
        super(items, false, 0, isRBO);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FigureGridItemView item;
        if(convertView == null)
            item = new FigureGridItemView(parent.getContext());
        else
            item = (FigureGridItemView) convertView;

        item.setContent(items.get(position));
        return item;
    }
}
