/*
 * A row for a child entry in an expandable list. init inflates li_expandable_child and keeps its
 * single text view. setContent shows the model's text, and ellipsizeText limits it to one line
 * ending in an ellipsis.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.ExpandableListItemChildModel;

public class ExpandableListItemChildView extends ParentListItemView {

    /**
     * Assigned in init during construction, so it is ready before setContent or ellipsizeText can
     * be called.
     */
    public TextView text;

    public ExpandableListItemChildView(Context context) {
        this(context, null);
    }
    public ExpandableListItemChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public ExpandableListItemChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void ellipsizeText() {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.li_expandable_child, this, true);
        text = (TextView)findViewById(R.id.list_expandable_child_text);
    }

    /**
     * Only the model's text field is shown; nothing else from the model affects the row.
     */
    public void setContent(ExpandableListItemChildModel content) {
        text.setText(content.text);
    }
}
