/*
 * Shows SectionListItemModel entries as header or item rows, chosen by isHeader, using the
 * adapter's own two view-type ids. getView builds or reuses a view of the matching kind. setState
 * adds a flag to the base styling for item rows that sit directly above a header.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.view.ListItemView;
import org.telrovik.android.aaplib.view.ParentListItemView;
import org.telrovik.android.aaplib.view.SectionListHeaderView;

public class SectionListAdapter extends AAPAdapter<SectionListItemModel> {

	/**
	 * These ids must stay between 0 and TYPE_COUNT-1, the range getViewTypeCount reports.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_COUNT = 2;
	
	public SectionListAdapter(boolean isRBO){
		super(false, 0, isRBO);
	}
	
	public SectionListAdapter(List<SectionListItemModel> items, boolean isRBO){
		super(items, false, 0, isRBO);
	}
	
	@Override
	public boolean areAllItemsEnabled(){
		return false;
	}
	
	@Override
	public boolean isEnabled(int position){
		return !(items.get(position).isHeader);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(items.get(position).isHeader){
			if(convertView == null)
				convertView = new SectionListHeaderView(parent.getContext());
			((SectionListHeaderView) convertView).setContent(items.get(position));
		}
		else{
			if(convertView == null)
				convertView = new ListItemView(parent.getContext());
			((ListItemView) convertView).setContent(items.get(position));
		}
		setState((ParentListItemView)convertView, position, parent);
		return convertView;
	}
	
	@Override
	public void setState(ParentListItemView view, int position, ViewGroup parent){
		super.setState(view, position, parent);
		
		if(
				!items.get(position).isHeader && 
				position < getCount()-1 && 
				items.get(position+1).isHeader
		)
			view.setIsBeforeHeader(true);
		else 
			view.setIsBeforeHeader(false);
	}
	
	@Override
	public int getItemViewType(int position){
		return (items.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM);
	}
	
	@Override
	public int getViewTypeCount(){
		return TYPE_COUNT;
	}

}
