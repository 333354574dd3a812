/*
 * Adapts AAPListItem entries into navigation rows. getView builds or reuses a view for each row
 * type, then calls setState, which adds a flag to the base styling telling each selectable row
 * whether the next row is a header or a blank spacer. getItemViewType returns the item's own type,
 * so the ListView only hands back recycled views of the same type, and that keeps the casts in
 * getView valid.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.IconListItemModel;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.view.BlankView;
import org.telrovik.android.aaplib.view.IconListItemView;
import org.telrovik.android.aaplib.view.ListItemView;
import org.telrovik.android.aaplib.view.ParentListItemView;
import org.telrovik.android.aaplib.view.SectionListHeaderView;

/**
 * Picks a row view by item type: 0 header, 1 plain item, 4 blank spacer, 5 item with icon; rows
 * are never stretched to fit.
 */
public class NavAdapter extends AAPAdapter<AAPListItem> {
	/**
	 * Stretching is turned off (false, 0); only the RBO flag comes from the caller.
	 */
	public NavAdapter(boolean isRBO){
		super(false, 0, isRBO);
	}
	
	public NavAdapter(List<AAPListItem> items, boolean isRBO){
		super(items, false, 0, isRBO);
	}
	
	/**
	 * Returning false makes the ListView check isEnabled for each row.
	 */
	public boolean areAllItemsEnabled(){
		return false;
	}
	
	// headers (type 0) and blank spacers (type 4) are not selectable
	public boolean isEnabled(int position){
		return items.get(position).getType() != AAPListItem.TYPE_HEADER && items.get(position).getType() != AAPListItem.TYPE_BLANK;
	}
	
	/**
	 * A non-null convertView is a recycled view of this row's type, so each case keeps it and only
	 * refreshes its content.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		switch(items.get(position).getType()){
			case AAPListItem.TYPE_HEADER: // section header
				if(convertView == null)
					convertView = new SectionListHeaderView(parent.getContext());
				((SectionListHeaderView) convertView).setContent((SectionListItemModel) items.get(position));
				break;
			case AAPListItem.TYPE_ITEM: // plain list item
				if(convertView == null)
					convertView = new ListItemView(parent.getContext());
				((ListItemView) convertView).setContent((SectionListItemModel) items.get(position));
				break;
			case AAPListItem.TYPE_ICON: // list item with icon
				if(convertView == null) 
					convertView = new IconListItemView(parent.getContext());
				((IconListItemView) convertView).setContent((IconListItemModel) items.get(position));
				break;
			// Spacers carry no content, so a recycled spacer is returned unchanged.
			case AAPListItem.TYPE_BLANK: // blank spacer
				if(convertView == null)
					convertView = new BlankView(parent.getContext());
		}
		setState((ParentListItemView)convertView, position, parent);
		return convertView;
	}
	
	@Override
	public void setState(ParentListItemView view, int position, ViewGroup parent){
		super.setState(view, position, parent);
		
		if(
				items.get(position).getType() != AAPListItem.TYPE_BLANK &&
				items.get(position).getType() != AAPListItem.TYPE_HEADER &&
				position < getCount()-1 && 
				items.get(position+1).getType() == AAPListItem.TYPE_HEADER
		)
			view.setIsBeforeHeader(true);
		else 
			view.setIsBeforeHeader(false);
		if(
				items.get(position).getType() != AAPListItem.TYPE_BLANK &&
				items.get(position).getType() != AAPListItem.TYPE_HEADER &&
				position < getCount()-1 && 
				items.get(position+1).getType()== AAPListItem.TYPE_BLANK
		)
			view.setIsBeforeBlank(true);
		else
			view.setIsBeforeBlank(false);
	}
	
	@Override
	public int getViewTypeCount() {
		return AAPListItem.TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position){
		return items.get(position).getType();
	}
	
}
