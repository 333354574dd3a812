/*
 * Adapter for IconListItemModel rows drawn as IconListItemView. It has a single view type and
 * every row is enabled. getView binds the model, stretches the row when stretchToFit is on, and
 * then applies the base last-row and RBO state.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.IconListItemModel;
import org.telrovik.android.aaplib.view.IconListItemView;
import org.telrovik.android.aaplib.view.ParentListItemView;

public class IconListItemAdapter extends AAPAdapter<IconListItemModel> {

    public IconListItemAdapter(boolean stretchToFit, int stretchCount, boolean isRBO) {
        super(stretchToFit, stretchCount, isRBO);
    }

    public IconListItemAdapter(List<IconListItemModel> items, boolean stretchToFit, int stretchCount, boolean isRBO) {
        super(items, stretchToFit, stretchCount, isRBO);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = new IconListItemView(parent.getContext());
        ((IconListItemView)convertView).setContent(items.get(position));

        // Stretching comes before setState. With stretchToFit on, the final row is marked last
        // only once its position reaches stretchCount - 1.
        if (stretchToFit && items.size() > 0) {
            stretchItemToFit((ParentListItemView) convertView, parent);
        }

        setState((IconListItemView)convertView, position, parent);
        return convertView;
    }
}
