/*
 * A list row showing a title, a subtitle naming the book type, and an icon for that type. It can
 * be filled from either a bookmark or a content container. init inflates li_bookmark and caches
 * the three child views, which setContent and ellipsizeText use. Both setContent overloads pick
 * the icon the same way, and the choice depends on whether the app type singleton reports the RBO
 * type.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;

public class ContentShortcutView extends ParentListItemView {

    /**
     * These public fields are assigned once in init from the inflated layout, and callers may set
     * them directly.
     */
    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public ContentShortcutView(Context context) {
        this(context, null);
    }
    public ContentShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public ContentShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the title is cut to one line with a trailing ellipsis. The subtitle keeps its layout
     * settings.
     */
    @Override
    public void ellipsizeText() {
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.li_bookmark, this, true);
        title = (TextView)findViewById(R.id.bookmark_title);
        subtitle = (TextView)findViewById(R.id.bookmark_subtitle);
        icon = (ImageView)findViewById(R.id.bookmark_icon);
    }

    public void setContent(BookmarkModel bookmark) {
        title.setText(bookmark.title);
        subtitle.setText(BookMeta.bookTitleFromType(bookmark.booktype, getContext()));
        // The app type is read again on every call, so the icon follows whatever type the
        // singleton holds at the moment of binding.
        boolean isRBO = AppTypeSingleton.getInstance().getAppType() == AppTypeSingleton.APP_TYPE_RBO;
        icon.setImageResource(BookMeta.bookIconFromType(bookmark.booktype, isRBO));
    }

    public void setContent(Container content) {
        // For a container, the row's title comes from its section title, while the subtitle and
        // icon come from its book type.
        title.setText(content.getSectionTitle());
        subtitle.setText(BookMeta.bookTitleFromType(content.bookType, getContext()));
        boolean isRBO = AppTypeSingleton.getInstance().getAppType() == AppTypeSingleton.APP_TYPE_RBO;
        icon.setImageResource(BookMeta.bookIconFromType(content.bookType, isRBO));
    }
}
