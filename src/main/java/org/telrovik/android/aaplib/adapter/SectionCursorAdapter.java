package org.telrovik.android.aaplib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Cursor adapter that puts a section header row before each cursor row whose section differs
 * from the previous row's. The list holds the cursor rows plus the headers; {@link #getCursor()}
 * stays the cursor that was given.
 */
public abstract class SectionCursorAdapter extends CursorAdapter {
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /** List position of each header, with its section. */
    private SortedMap<Integer, Object> sections = new TreeMap<Integer, Object>();

    public SectionCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        buildSections(c);
    }

    @SuppressWarnings("deprecation")
    protected SectionCursorAdapter(Context context, Cursor c, boolean autoRequery, SortedMap<Integer, Object> sections) {
        super(context, c, autoRequery);
        if (sections != null) {
            this.sections = sections;
        } else {
            buildSections(c);
        }
    }

    protected abstract Object getSectionFromCursor(Cursor cursor);

    protected abstract View newSectionView(Context context, Object section, ViewGroup parent);

    protected abstract void bindSectionView(View view, Context context, int position, Object section);

    protected abstract View newItemView(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void bindItemView(View view, Context context, Cursor cursor);

    private void buildSections(Cursor cursor) {
        sections = new TreeMap<Integer, Object>();
        if (cursor == null || !cursor.moveToFirst()) return;
        Object previous = null;
        do {
            Object section = getSectionFromCursor(cursor);
            if (sections.isEmpty() || !section.equals(previous)) {
                sections.put(cursor.getPosition() + sections.size(), section);
            }
            previous = section;
        } while (cursor.moveToNext());
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        buildSections(newCursor);
        return old;
    }

    public boolean isSection(int position) {
        return sections.containsKey(position);
    }

    public int getCursorPositionWithoutSections(int position) {
        return position - sections.headMap(position).size();
    }

    @Override
    public int getCount() {
        return super.getCount() == 0 ? 0 : super.getCount() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        if (isSection(position)) return sections.get(position);
        return super.getItem(getCursorPositionWithoutSections(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSection(position)) return -1;
        return super.getItemId(getCursorPositionWithoutSections(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            Object section = sections.get(position);
            View view = convertView != null ? convertView : newSectionView(mContext, section, parent);
            bindSectionView(view, mContext, position, section);
            return view;
        }
        return super.getView(getCursorPositionWithoutSections(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newItemView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindItemView(view, context, cursor);
    }
}
