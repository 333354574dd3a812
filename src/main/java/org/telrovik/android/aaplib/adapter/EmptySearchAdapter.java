/*
 * CursorAdapter that always shows exactly one disabled EmptySearchResultsView row. Each
 * constructor passes an empty one-column cursor to the superclass. init() then swaps in a cursor
 * with a single row, so the count is 1. bindView is empty because the view shows no per-row data.
 */
package org.telrovik.android.aaplib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import org.telrovik.android.aaplib.view.EmptySearchResultsView;

/**
 * Empty Adapter for empty search results
 */
public class EmptySearchAdapter extends CursorAdapter {

    /**
     * @param context The context where the ListView associated with this adapter is running
     */
    public EmptySearchAdapter(Context context) {
        super(context, new MatrixCursor(new String[]{"_id"}, 1), false);
        init();
    }

    public EmptySearchAdapter(Context context, int flags) {
        super(context, new MatrixCursor(new String[]{"_id"}, 1), flags);
        init();
    }

    private void init() {
        // CursorAdapter requires an "_id" column. changeCursor also closes the empty cursor given
        // to the constructor.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"}, 1);
        cursor.addRow(new String[] {"1"});
        changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new EmptySearchResultsView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
