/*
 * Binds Container entries to ContentShortcutView rows. getView reuses or creates the view and sets
 * its content. It stretches the view when stretching is on and the list has items, then finishes
 * with the base setState for position-dependent styling.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.view.ContentShortcutView;
import org.telrovik.android.aaplib.view.ParentListItemView;

/**
 * Single-type list of Container rows shown as content shortcuts, with stretching and RBO styling
 * set by the caller.
 */
public class RecentlyViewedAdapter extends AAPAdapter<Container> {
	/**
	 * The constructor without a list leaves the items to the base class and sets only the stretch
	 * settings and the RBO flag.
	 */
	public RecentlyViewedAdapter(boolean stretchToFit, int stretchCount, boolean isRBO){
		super(stretchToFit, stretchCount, isRBO);
	}
	
	public RecentlyViewedAdapter(List<Container> items, boolean stretchToFit, int stretchCount, boolean isRBO){
		super(items, stretchToFit, stretchCount, isRBO);
	}
	
	public boolean areAllItemsEnabled() { 
		return true;
	}
	
	public boolean isEnabled(int index){
		return true;
	}
	
	@Override
	public int getItemViewType(int position){
		return 0;
	}
	
	@Override
	public int getViewTypeCount(){
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = new ContentShortcutView(parent.getContext());
		((ContentShortcutView) convertView).setContent(items.get(position));

		if(stretchToFit && items.size()>0){
			stretchItemToFit((ParentListItemView) convertView, parent);
		}
		
		setState((ParentListItemView)convertView,position, parent);
		
		return convertView;
	}
	
}
