/*
 * Shows ListItemModel entries as a single kind of row, ListItemView, with every row selectable.
 * getView fills the row, stretches it if that is enabled, then applies the base state.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.ListItemModel;
import org.telrovik.android.aaplib.view.ListItemView;
import org.telrovik.android.aaplib.view.ParentListItemView;

public class NormalListAdapter extends AAPAdapter<ListItemModel> {
	
	public NormalListAdapter(boolean isRBO){
		super(false, 0, isRBO);
	}
	
	
	public NormalListAdapter(List<ListItemModel> items, boolean isRBO){
		super(items, false, 0, isRBO);
	}
	
	/**
	 * stretchToFit and stretchCount go to the base class, and getView later relies on them through
	 * stretchItemToFit.
	 */
	public NormalListAdapter(List<ListItemModel> items, boolean stretchToFit, int stretchCount, boolean isRBO){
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
			convertView = new ListItemView(parent.getContext());
		((ListItemView) convertView).setContent(items.get(position));

		// Stretching is skipped when items is empty.
		if(stretchToFit && items.size() > 0){
			stretchItemToFit((ParentListItemView) convertView, parent);
		}
		
		setState((ParentListItemView)convertView, position, parent);
		
		return convertView;
	}
}
