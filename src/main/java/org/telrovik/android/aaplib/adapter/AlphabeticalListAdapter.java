/*
 * Turns a flat list of AAPListItem into a sectioned list. groupItems buckets items by their
 * upper-cased first letter, or under "#" when the first character is not a letter, adds a header
 * model for each bucket, and sorts headers and items with AlphabetComparator. items is the visible
 * list, into which expandItem splices an expandable row's children or removes them.
 * itemsWithoutChildren keeps the grouped list as it was built, so its indices stay fixed while
 * rows expand. getView picks the view class from the item type, and setState adds the
 * before-header flag.
 */
package org.telrovik.android.aaplib.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.ExpandableListItemChildModel;
import org.telrovik.android.aaplib.model.ExpandableListItemModel;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.view.ExpandableListItemChildView;
import org.telrovik.android.aaplib.view.ExpandableListItemView;
import org.telrovik.android.aaplib.view.ListItemView;
import org.telrovik.android.aaplib.view.ParentListItemView;
import org.telrovik.android.aaplib.view.SectionListHeaderView;

/**
 * Custom adapter that sorts and group alphabetically.
 */
public class AlphabeticalListAdapter extends AAPAdapter<AAPListItem>
        implements Scrollable {

    /**
     * Maps a section key, an upper-case letter or NUMBER_MARKER, to that section's items; it is
     * cleared and rebuilt on every groupItems call.
     */
    private HashMap<String, List<AAPListItem>> letterBuckets;
    /**
     * Copy of the grouped headers and items with no expanded children. It is refreshed only when
     * items are set.
     */
    private List<AAPListItem> itemsWithoutChildren;

    public static final String NUMBER_MARKER = "#";

    public AlphabeticalListAdapter(boolean isRBO) {
        // Stretching is off here, and the count 0 is raised to 1 by the base constructor.
        super(false, 0, isRBO);
        this.letterBuckets = new HashMap<String, List<AAPListItem>>();
        this.itemsWithoutChildren = new ArrayList<AAPListItem>();
    }

    public AlphabeticalListAdapter(List<AAPListItem> items, boolean isRBO) {
        super(items, false, 0, isRBO);
        this.letterBuckets = new HashMap<String, List<AAPListItem>>();
        this.itemsWithoutChildren = new ArrayList<AAPListItem>();
        // Replaces the list stored by the base constructor with a new grouped list, so the
        // caller's list is neither sorted nor altered.
        this.items = groupItems(items);
        itemsWithoutChildren.addAll(this.items);
    }

    @Override
    public void setItems(List<AAPListItem> items) {
        this.items.clear();
        this.items.addAll(groupItems(items));
        itemsWithoutChildren.clear();
        itemsWithoutChildren.addAll(this.items);
        notifyDataSetChanged();
    }

    public int getIndexOfItemWithoutChildren(AAPListItem item) {
        for(int i = 0; i < itemsWithoutChildren.size(); i++) {
            // Compares by reference, so an equal but distinct object is not found. The result -1
            // means absent.
            if(itemsWithoutChildren.get(i) == item)
                return i;
        }
        return -1;
    }

    public int getIndexOfItemWithoutChildren(long contentId) {
        for(int i = 0; i < itemsWithoutChildren.size(); i++) {
            Container child = itemsWithoutChildren.get(i).getContainer();
            // Rows without a container, such as headers, are skipped. Ids are compared as long
            // values.
            if(child != null && child.id.longValue() == contentId)
                return i;
        }
        return -1;
    }

    public AAPListItem getItemWithoutChildren(int position) {
        return itemsWithoutChildren.get(position);
    }

    public int getCountWithoutChildren() {
        return itemsWithoutChildren.size();
    }

    private List<AAPListItem> groupItems(List<AAPListItem> items) {
        letterBuckets.clear();
        for (AAPListItem item : items) {
            // Items with null or empty text are dropped entirely, so they appear neither in the
            // visible list nor in the copy.
            if (item.getText() == null || item.getText().length() < 1)
                continue;
            if (!Character.isLetter(item.getText().charAt(0))) {
                if (!letterBuckets.containsKey(NUMBER_MARKER)) {
                    List<AAPListItem> bucket = new ArrayList<AAPListItem>();
                    bucket.add(item);
                    letterBuckets.put(NUMBER_MARKER, bucket);
                } else {
                    letterBuckets.get(NUMBER_MARKER).add(item);
                }
            } else {
                // Upper-casing puts "apple" and "Apple" together in bucket "A".
                String character = Character.toString(item.getText().charAt(0)).toUpperCase();
                if (!letterBuckets.containsKey(character)) {
                    List<AAPListItem> bucket = new ArrayList<AAPListItem>();
                    bucket.add(item);
                    letterBuckets.put(character, bucket);
                } else {
                    letterBuckets.get(character).add(item);
                }
            }
        }
        List<AAPListItem> groupedItems = new ArrayList<AAPListItem>();
        Comparator comparator = new AlphabetComparator();
        List<AAPListItem> dividerList = new ArrayList<AAPListItem>();
        // HashMap key order is undefined, which is why the header list is sorted next.
        for (String key : letterBuckets.keySet()) {
            dividerList.add(new SectionListItemModel(true, key));
        }
        Collections.sort(dividerList, comparator);
        for (AAPListItem divider : dividerList) {
            // A header's text is its bucket key, so the key's first character finds the bucket
            // again. For the "#" bucket that character is '#' itself.
            List<AAPListItem> letterList = letterBuckets.get(Character.toString(divider.getText().charAt(0)));
            Collections.sort(letterList, comparator);
            groupedItems.add(divider);
            groupedItems.addAll(letterList);
        }

        return groupedItems;
    }

    /**
     * Toggles an expandable row: its children are inserted right after it, or removed again. Any
     * other row type is ignored. The position is in the visible list, and itemsWithoutChildren is
     * left unchanged.
     */
    public void expandItem(int position){
        // type 2: expandable list item
        if (getItem(position).getType() != AAPListItem.TYPE_EXPANDABLE) {
            return;
        }
        ExpandableListItemModel element = (ExpandableListItemModel) getItem(position);
        if(!element.expanded) {
            items.addAll(position + 1, element.getAllChildren());
            element.expanded = true;
        }
        else{
            // removeAll drops every element equal to any of the children, wherever it sits in the
            // list.
            items.removeAll(element.getAllChildren());
            element.expanded = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // type 0: section header
        return items.get(position).getType() != AAPListItem.TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return AAPListItem.TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch(items.get(position).getType() ) {
            case AAPListItem.TYPE_HEADER:
                // Each case reuses only a convertView of its own class. This holds because
                // getItemViewType returns the item type and getViewTypeCount declares TYPE_COUNT
                // kinds.
                if(convertView == null)
                    convertView = new SectionListHeaderView(parent.getContext());
                ((SectionListHeaderView)convertView).setContent((SectionListItemModel) items.get(position));
                break;
            case AAPListItem.TYPE_ITEM:
                if(convertView == null)
                    convertView = new ListItemView(parent.getContext());
                ((ListItemView)convertView).setContent((SectionListItemModel) items.get(position));
                break;
            case AAPListItem.TYPE_EXPANDABLE:
                if(convertView == null)
                    convertView = new ExpandableListItemView(parent.getContext());
                ((ExpandableListItemView)convertView).setContent((ExpandableListItemModel) items.get(position));
                break;
            case AAPListItem.TYPE_EXPANDED_CHILD:
                if(convertView == null)
                    convertView = new ExpandableListItemChildView(parent.getContext());
                ((ExpandableListItemChildView)convertView).setContent((ExpandableListItemChildModel) items.get(position));
                break;
        }
        setState((ParentListItemView)convertView, position, parent);
        return convertView;
    }

    @Override
    public void setState(ParentListItemView view, int position, ViewGroup parent) {
        super.setState(view, position, parent);
        // The last non-header row before the next section header gets the before-header flag.
        // Headers themselves never get it.
        if((items.get(position).getType() != AAPListItem.TYPE_HEADER) &&
                position < getCount() - 1 &&
                items.get(position+1).getType() == AAPListItem.TYPE_HEADER) {
            view.setIsBeforeHeader(true);
        }
        else {
            view.setIsBeforeHeader(false);
        }
    }

    @Override
    public int getItemViewType(int i) {
        return items.get(i).getType();
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // Works on the row at this position. For example, "banana" gives "Bb", "3D" gives "#", a
        // header "B" gives "Bb" and the "#" header gives "#".
        if (getItem(childposition).getText() == null || getItem(childposition).getText().length() < 1)
            return "";
        if (!Character.isLetter(getItem(childposition).getText().charAt(0))) {
            return NUMBER_MARKER;
        }
        return Character.toString(getItem(childposition).getText().charAt(0)).toUpperCase() +
                Character.toString(getItem(childposition).getText().charAt(0)).toLowerCase();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // isEnabled turns off headers.
        return false;
    }

    @Override
    public int getScrollPosition(int childposition, int groupposition) {
        // The group position is ignored, because the child position is already the flat list
        // position.
        return childposition;
    }

    /**
     * Simple Alphabetical Comparator where all numbers comes first
     */
    private static class AlphabetComparator implements Comparator<AAPListItem> {

        /**
         * Order: rows with empty text go last, "#" goes first, and non-letter texts come before
         * letter texts. For the same first letter, headers come first and the rest compare
         * ignoring case. Example: "#" < "3D" < header "A" < "apple" < "Avocado". Different first
         * letters fall back to case-sensitive compareTo. That only matters when sorting headers,
         * because each bucket is sorted on its own.
         */
        public int compare(AAPListItem object1, AAPListItem object2) {
            if((object1.getText() == null || object1.getText().length() < 1) && (object2.getText() == null || object2.getText().length() < 1))
                return 0;

            if(object1.getText() == null || object1.getText().length() < 1)
                return 1;

            if(object2.getText() == null || object2.getText().length() < 1)
                return -1;

            if(object1.getText().equals(NUMBER_MARKER) && object2.getText().equals(NUMBER_MARKER))
                return 0;

            if(object1.getText().equals(NUMBER_MARKER))
                return -1;

            if(object2.getText().equals(NUMBER_MARKER))
                return 1;

            boolean isObject1Letter = Character.isLetter(object1.getText().charAt(0));
            boolean isObject2Letter = Character.isLetter(object2.getText().charAt(0));

            if(!isObject1Letter && isObject2Letter) {
                return -1;
            }
            if(!isObject2Letter & isObject1Letter) {
                return 1;
            }
            if(!isObject2Letter && !isObject1Letter) {
                // Two non-letter texts are compared in full, character by character, so "10" sorts
                // before "9".
                return object1.getText().compareTo(object2.getText());
            }

            String object1Text = Character.toString(object1.getText().charAt(0)).toLowerCase();
            String object2Text = Character.toString(object2.getText().charAt(0)).toLowerCase();

            // Items with the same first letter sort by their whole text, whatever its case.
            if(object1Text.compareTo(object2Text) == 0) {
                // section headers (type 0) sort before items with the same letter
                if(object1.getType() == AAPListItem.TYPE_HEADER && object2.getType() != AAPListItem.TYPE_HEADER) {
                    return -1;
                }
                else if(object2.getType() == AAPListItem.TYPE_HEADER && object1.getType() != AAPListItem.TYPE_HEADER) {
                    return 1;
                }
                else {
                    return object1.getText().compareToIgnoreCase(object2.getText());
                }
            }

            return object1.getText().compareTo(object2.getText());
        }
    }
}
