/*
 * Provides the shared ListView setup and the selection rules for list-based fragments, leaving
 * subclasses to fill the list and react to clicks. onCreate reads the optional row limit and
 * stretch flag from the arguments, and onViewCreated inflates and styles the list and routes every
 * row click to onItemClick. For an AlphabeticalListAdapter, whose rows can include expanded
 * children, onItemClick tracks the selection as two numbers: selectionIndex, the row in the list
 * without children, and selectedChildIndex, the child inside that row. A click on a section parent
 * expands or collapses it through the subclass without moving the selection, and the old
 * selection's check mark is restored. Plain adapters use the clicked position directly.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.AAPAdapter;
import org.telrovik.android.aaplib.adapter.AlphabeticalListAdapter;
import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.model.ExpandableListItemChildModel;
import org.telrovik.android.aaplib.model.ExpandableListItemModel;

/**
 * Fragment that houses a list based views
 * <p/>
 * Optional arguments:
 * "args_list_limit" default = unlimited
 * "list_stretch" default = false
 */
public abstract class AAPListFragment extends AAPFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onViewCreated; null before that, so subclasses may only touch it once the view
     * exists.
     */
    protected ListView listView;

    // Arguments
    public static final String ARGS_LIST_LIMIT = "args_list_limit";
    public static final String ARGS_STRETCH_LIST = "list_stretch";


    /**
     * Sentinel for "no limit". Any listLimit equal to it means the full child list is queried.
     */
    public static final int NO_LIMIT = -9999;
    protected int listLimit = NO_LIMIT;
    protected boolean stretch;

    public AAPListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With no limit argument the sentinel is kept, and stretch defaults to false.
            listLimit = getArguments().getInt(ARGS_LIST_LIMIT, NO_LIMIT);
            stretch = getArguments().getBoolean(ARGS_STRETCH_LIST, false);
        } else {
            listLimit = NO_LIMIT;
            stretch = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Create the view
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        listView = (ListView) view.findViewById(R.id.list);

        // Outside navigation the list keeps the default choice mode, where setItemChecked has no
        // effect, so no row shows as selected there.
        if (inNav) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        View emptyList = view.findViewById(R.id.list_empty);
        // The empty-view placeholder is shown whenever the adapter has no rows, including before
        // the first load sets an adapter.
        listView.setEmptyView(emptyList);

        // Take out the dividing line
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setVerticalScrollBarEnabled(false);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        listView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // An alphabetical adapter interleaves expanded children with their parents, so a row
        // position and a stored selectionIndex count different things. Only this case fills
        // oldItem and clickedItem.
        boolean alphabetical = listView.getAdapter() instanceof AlphabeticalListAdapter;

        AAPListItem oldItem = null;
        AAPListItem clickedItem = null;
        boolean clickedIsParent = false;
        boolean clickedIsChild = false;

        // item types: 2 = expandable parent, 3 = expandable child
        if (alphabetical) {

            // Set old item
            if (this.selectionIndex > -1) {
                // selectionIndex counts rows without children. When it points at an expandable
                // parent, the real previous selection is that parent's child at
                // selectedChildIndex.
                oldItem = ((AlphabeticalListAdapter)listView.getAdapter()).getItemWithoutChildren(this.selectionIndex);

                if ( oldItem.getType() == AAPListItem.TYPE_EXPANDABLE) {
                        oldItem = ((ExpandableListItemModel) oldItem).getChild(this.selectedChildIndex);
                }

            }

            // Set new clicked item
            clickedItem = (AAPListItem) listView.getAdapter().getItem(position);


            if (clickedItem.getType() == AAPListItem.TYPE_EXPANDABLE) {
                clickedIsParent = true;
            } else if (clickedItem.getType() == AAPListItem.TYPE_EXPANDED_CHILD) {
                clickedIsChild = true;
            }
        }



        // ignore click on already selected entry
        if (listView.getAdapter() instanceof AlphabeticalListAdapter) {
            // For alphabetical lists the test is object identity on the resolved items; plain
            // lists compare the row position with the stored selection.
            if (clickedItem == oldItem) {
                return;
            }
        } else {
            if (position == this.selectionIndex) {
                return;
            }
        }

        boolean alreadyIsParent = false;

        //if I am my older sibling's parent, don't count my click, instead click my child
        if ( clickedIsParent  &&
                oldItem != null &&
                oldItem.getType() == AAPListItem.TYPE_EXPANDED_CHILD &&
                clickedItem == ((ExpandableListItemChildModel)oldItem).parent ) {
            // Here the clicked parent owns the selected child. The parent is unchecked and the
            // subclass is not called, so the selection stays on that child.
            listView.setItemChecked(position, false);
            alreadyIsParent = true;
        }

        // A parent click leaves selectionIndex and selectedChildIndex unchanged.
        if (!clickedIsParent) {

            // child clicked, don't count parents
            if (clickedIsChild) {
                ExpandableListItemChildModel clickedChild = (ExpandableListItemChildModel) clickedItem;
                ExpandableListItemModel parent = clickedChild.parent;

                // store the parent's index in the list without children and the child's index within the parent
                this.selectionIndex = ((AlphabeticalListAdapter) listView.getAdapter()).getIndexOfItemWithoutChildren(parent);

                // For example, if the third child of the parent that is fourth in the list without
                // children is clicked, selectionIndex becomes 3 and selectedChildIndex becomes 2.
                this.selectedChildIndex = parent.getIndexOfChild(clickedChild);

                // a normal non child/parent item clicked
            } else {
                // A plain item in an alphabetical list is still stored by its index without
                // children, so expanding other sections does not shift it.
                if (listView.getAdapter() instanceof AlphabeticalListAdapter) {
                    this.selectionIndex = ((AlphabeticalListAdapter) listView.getAdapter()).getIndexOfItemWithoutChildren(clickedItem);
                } else {
                    this.selectionIndex = position;
                }
            }
        }

        // Runs for plain items, children and parents, except a parent whose own child is already
        // selected.
        if (!alreadyIsParent) {
            listItemClicked(position);
        }

        // if new item is parent, keep the previous selection checked
        if (clickedIsParent) {

            // we don't want the parent staying checked
            listView.setItemChecked(position, false);

            // re-check the previously selected item instead
            if (oldItem != null) {

                // The old child's row is found from its parent's row, on the basis that a parent's
                // children are listed directly after it in order. A parent at row 4 with the old
                // child at child index 1 gives row 4 + 1 + 1 = 6.
                AlphabeticalListAdapter adapter = (AlphabeticalListAdapter) listView.getAdapter();
                // Walks the whole list, expanded children included.
                for (int i = 0; i < adapter.getCount(); i++) {


                    if (oldItem.getType() == AAPListItem.TYPE_EXPANDED_CHILD) {
                        if (listView.getAdapter().getItem(i) == ((ExpandableListItemChildModel) oldItem).parent) {
                            listView.setItemChecked(i + 1 +
                                    ((ExpandableListItemChildModel) oldItem).parent.getIndexOfChild((ExpandableListItemChildModel) oldItem), true);
                            break;
                        }
                    } else {
                        if (listView.getAdapter().getItem(i) == oldItem) {
                            listView.setItemChecked(i, true);
                            break;
                        }

                    }
                }
            }
        }

         ((AAPAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Gets the clicked row position as the adapter counts it, expanded children included. It is
     * called after the selection fields have been updated.
     */
    protected abstract void listItemClicked(int position);
}
