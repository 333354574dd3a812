/*
 * Groups a search cursor's rows into labelled sections according to the book each row belongs to.
 * getSectionFromCursor turns a row into a label string, and bindSectionView shows that label in a
 * header. The item methods show each row as a content shortcut built from a Container. Both
 * constructors build the labels once, from the current book and string resources.
 */
package org.telrovik.android.aaplib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.SortedMap;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.view.ContentShortcutView;
import org.telrovik.android.aaplib.view.SectionListHeaderView;

public class SearchSuggestionsAdapter extends SectionCursorAdapter {
	
	/**
	 * Book type the search started from; -1 selects the neutral label for rows from other books.
	 */
	private int currentBook;
	private String currentBookTitle;
	private String otherResults, neutralResults, contentResults;
	private boolean isRBO;

	public SearchSuggestionsAdapter(Context context, Cursor c, int flags, int currentBook, boolean isRBO){
		super(context, c, flags);
		this.currentBook = currentBook;
		this.currentBookTitle = BookMeta.bookTitleFromType(currentBook, context);
		this.otherResults = context.getResources().getString(R.string.search_results_other);
		this.neutralResults = context.getResources().getString(R.string.search_results_content);
		this.contentResults = context.getResources().getString(R.string.search_results_content);
		this.isRBO = isRBO;
	}
	
	protected SearchSuggestionsAdapter(Context context, Cursor c, boolean autoRequery, SortedMap<Integer, Object> sections, int currentBook, boolean isRBO){
		super(context, c, autoRequery, sections);
		this.currentBook = currentBook;
		this.currentBookTitle = BookMeta.bookTitleFromType(currentBook, context);
		this.otherResults = context.getResources().getString(R.string.search_results_other);
		this.neutralResults = context.getResources().getString(R.string.search_results_content);
		this.contentResults = context.getResources().getString(R.string.search_results_content);
		this.isRBO = isRBO;
	}
	
	@Override
	protected Object getSectionFromCursor(Cursor cursor) {
		if(((ContainerCursor)cursor).getBooktype().intValue() == currentBook){
			return currentBookTitle + " " + contentResults;
		}
		else if(currentBook == -1){
			return neutralResults;
		}
		else{
			return otherResults;
		}
	}
	
	protected View newSectionView(Context context, Object section, ViewGroup parent) {
		return new SectionListHeaderView(context);
	}
	
	/**
	 * The cast depends on getSectionFromCursor returning Strings.
	 */
	protected void bindSectionView(View view, Context context, int position, Object section) {
		((SectionListHeaderView)view).setContent(new SectionListItemModel(true, (String)section));
	}
	
	/**
	 * The new view is filled here as well as in bindItemView.
	 */
	protected View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		ContentShortcutView view = new ContentShortcutView(context);
		Container container = new Container((ContainerCursor) cursor);
		
		view.setContent(container);
		return view;
	}
	
	protected void bindItemView(View view, Context context, Cursor cursor) {
		if(view instanceof ContentShortcutView)
			((ContentShortcutView) view).setContent(new Container((ContainerCursor)cursor));
	}
	
	@Override
	public boolean isEnabled(int position){
		return !isSection(position);
	}

}
