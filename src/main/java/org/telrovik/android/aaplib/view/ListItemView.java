/*
 * Shows a text-only list row inflated from a layout into this view, with the row drawable states
 * handled by the parent. All constructors chain to the three-argument one, which runs init to bind
 * the label; setContent then takes its text from either a plain or a section list model.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.ListItemModel;
import org.telrovik.android.aaplib.model.SectionListItemModel;

public class ListItemView extends ParentListItemView {
    public TextView text;
    @Override
    public void ellipsizeText() {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
    }
    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view (true) is what lets findViewById below reach the label.
        li.inflate(R.layout.li_list_item, this, true);

        text = ((TextView) findViewById(R.id.list_item_text));
    }

    public void setContent(ListItemModel model) {
        text.setText(model.text);
    }
    public void setContent(SectionListItemModel model) {
        text.setText(model.text);
    }
}
