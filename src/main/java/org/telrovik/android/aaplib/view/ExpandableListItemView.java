/*
 * The header row of an expandable list. It shows a text and an icon that reflects whether the
 * group is open. init inflates li_expandable_item and caches both child views. setContent reads
 * the model's expanded flag to choose the icon, and ellipsizeText limits the text to one line.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.ExpandableListItemModel;

public class ExpandableListItemView extends ParentListItemView {

    public TextView text;
    /**
     * This icon marks whether the group is open; setContent sets its drawable on every bind.
     */
    public ImageView icon;

    public ExpandableListItemView(Context context) {
        this(context, null);
    }
    public ExpandableListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public ExpandableListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void ellipsizeText() {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.li_expandable_item, this, true);
        text = (TextView)findViewById(R.id.list_expandable_item_text);
        icon = (ImageView)findViewById(R.id.list_expandable_item_icon);
    }

    public void setContent(ExpandableListItemModel content) {

        // Both branches set the same text and differ only in the icon. An expanded model shows the
        // close drawable, and a collapsed one shows the plus drawable.
        if(content.expanded) {
            text.setText(content.text);
            icon.setImageResource(R.drawable.ic_expandable_close);
        } else {
            text.setText(content.text);
            icon.setImageResource(R.drawable.ic_expandable_plus);
        }
    }
}
