/*
 * Adapter for bookmark rows shown as ContentShortcutView, each with a highlighted flag on its
 * model. highlight() sets the flag and redraws; setState then draws highlighted rows highlighted,
 * and isEnabled makes them not tappable. getNumberHighlighted counts the flags. Rows can be
 * stretched to fill the parent with the base stretchItemToFit.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.view.ContentShortcutView;
import org.telrovik.android.aaplib.view.ParentListItemView;

public class BookmarkAdapter extends AAPAdapter<BookmarkModel> {

    private int stretchCount;

    public BookmarkAdapter(boolean stretchToFit, int stretchCount, boolean isRBO) {
        super(stretchToFit, stretchCount, isRBO);
    }

    public BookmarkAdapter(List<BookmarkModel> items, boolean stretchToFit, int stretchCount, boolean isRBO) {
        super(items, stretchToFit, stretchCount, isRBO);
    }

    public int getNumberHighlighted() {
        int highlighted = 0;
        for(BookmarkModel bookmark : items) {
            if(bookmark.highlighted)
                highlighted++;
        }
        return highlighted;
    }

    public void highlight(int position, boolean highlight) {
        // The flag lives on the model, so it survives view recycling. notifyDataSetChanged makes
        // getView apply it again.
        getItem(position).highlighted = highlight;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // A highlighted bookmark can't be tapped. areAllItemsEnabled returns false so that the
        // list checks this for each row.
        return !getItem(position).highlighted;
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
            convertView = new ContentShortcutView(parent.getContext());
        ((ContentShortcutView)convertView).setContent(items.get(position));

        // Stretching happens on every bind, before setState sets the last-row and highlight state.
        if (stretchToFit && items.size() > 0) {
            stretchItemToFit((ParentListItemView) convertView, parent);
        }

        setState((ContentShortcutView)convertView, position, parent);
        return convertView;
    }

    @Override
    public void setState(ParentListItemView view, int position, ViewGroup parent) {
        super.setState(view, position, parent);
        // The flag is set in both directions because a recycled view may still carry the previous
        // row's highlight.
        if(items.get(position).highlighted) {
            view.setHighlighted(true);
        }
        else {
            view.setHighlighted(false);
        }
    }

}
