/*
 * Shows each row of a search cursor as a content shortcut, with no section headers. newView only
 * builds an empty ContentShortcutView, and bindView fills it from a Container read at the cursor's
 * current row.
 */
package org.telrovik.android.aaplib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.view.ContentShortcutView;

public class NonSectionedSearchSuggestionAdapter extends CursorAdapter {
	
	@SuppressWarnings("deprecation")
	public NonSectionedSearchSuggestionAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}
	
	public NonSectionedSearchSuggestionAdapter(Context context, Cursor c, int flags){
		super(context, c, flags);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new ContentShortcutView(context);
	}
	
	public void bindView(View view, Context context, Cursor cursor) {
		// Binding only happens for a ContainerCursor; with any other cursor the view keeps
		// whatever it showed before.
		if(view instanceof ContentShortcutView && cursor instanceof ContainerCursor){
			Container c = new Container((ContainerCursor) cursor);
			((ContentShortcutView)view).setContent(c);
		}
	}

}
