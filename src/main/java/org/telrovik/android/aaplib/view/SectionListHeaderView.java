/*
 * Shows a section header row: a single text label inflated into this view, with the row drawable
 * states handled by the parent. Every constructor ends in the three-argument one, whose init binds
 * the label so that setContent and ellipsizeText can use it.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.SectionListItemModel;

public class SectionListHeaderView extends ParentListItemView {
    public TextView text;

    /**
     * Replaces the parent's empty hook with one-line display and a trailing ellipsis.
     */
    @Override
    public void ellipsizeText() {
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
    }

    public SectionListHeaderView(Context context) {
        this(context, null);
    }

    public SectionListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.li_list_section_header, this, true);

        text = ((TextView) findViewById(R.id.list_section_header_text));
    }

    public void setContent(SectionListItemModel model) {
        text.setText(model.text);
    }
}
