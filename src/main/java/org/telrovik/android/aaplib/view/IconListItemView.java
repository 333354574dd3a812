/*
 * Shows a list row with an icon and a text label, inflated into this view, on top of the row
 * drawable states the parent tracks. All constructors chain to the three-argument one, whose init
 * call binds both child views before setContent or ellipsizeText can use them.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.IconListItemModel;

public class IconListItemView extends ParentListItemView {
    public ImageView icon;
    public TextView text;
    @Override
    public void ellipsizeText() {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
    }
    public IconListItemView(Context context) {
        this(context, null);
    }

    public IconListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Passing true attaches the inflated layout as children of this view, so the findViewById
        // lookups below can reach them.
        li.inflate(R.layout.li_icon_list_item, this, true);

        text = ((TextView) findViewById(R.id.icon_list_item_text));
        icon = ((ImageView) findViewById(R.id.icon_list_item_icon));
    }

    public void setContent(IconListItemModel model) {
        // model.icon is used as a drawable resource id.
        icon.setImageResource(model.icon);
        text.setText(model.text);
    }
}
