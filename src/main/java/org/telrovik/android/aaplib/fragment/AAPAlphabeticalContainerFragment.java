package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.AlphabeticalListAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.model.ExpandableListItemChildModel;
import org.telrovik.android.aaplib.model.ExpandableListItemModel;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.view.AAPQuickScroll;

/**
 * This fragment displays AAPListItems in a list 
 * in alphabetical order. It also 
 * allows fast-scrolling up and down the list. 
 * 
 * The data set consists of ExpandableListItemModels and 
 * SectionListItemModels which are determined based on the container type.
 * 
 * Section list items are displayed and when clicked, a listener is fired
 * to handle navigation.
 * 
 * Expandable list items can be expanded/collapsed to update display 
 */
public class AAPAlphabeticalContainerFragment extends AAPListFragment
{
    //the adapter.
    private AlphabeticalListAdapter adapter;

    //the fast scroller
    private AAPQuickScroll quickScroll;

    //the click listener
    private ContainerClickListener listener;

    /**
     * Guards against rebuilding the list on later loader deliveries; once set, new cursor data is
     * ignored for this view.
     */
    private boolean containersLoaded = false;


    public static AAPAlphabeticalContainerFragment newInstanceFromId(Long rootId, int booktype){

        Bundle args = new Bundle();
        args.putLong("args_container_id", rootId);
        args.putInt("args_booktype", booktype);


        AAPAlphabeticalContainerFragment fragment = new AAPAlphabeticalContainerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_alpha_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //set up the list view and adapter
        if (containerId != -1L)
        {
            // Only created when containerId is set; otherwise adapter stays null and is still
            // passed to the list view and quick scroll below.
            adapter = new AlphabeticalListAdapter(isRBO);
            // a new view (a tab page made again by its pager) starts with an empty adapter
            containersLoaded = false;

            //init the loader, if it already exists, restart so we get new data
            if (getLoaderManager().getLoader(0) != null)
            {
                // Restarting when a loader with id 0 exists forces a fresh query instead of
                // reusing stale cached results.
                getLoaderManager().restartLoader(0, getArguments(), new ChildrenLoaderCallback());
            }
            else
            {
                getLoaderManager().initLoader(0, getArguments(), new ChildrenLoaderCallback());
            }
        }

        listView.setAdapter(adapter);

        //all we do for the quickscroll is set its size, indicator and handlebar size and color
        quickScroll = (AAPQuickScroll) view.findViewById(R.id.list_alpha_quickscroll);
        // The quick scroll reads from the same adapter as the list, so both must be set before
        // items arrive.
        quickScroll.init(3, listView, adapter, 1);
        quickScroll.setSize(100, 50);
        quickScroll.setIndicatorColor(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.grey), getResources().getColor(R.color.white));
        quickScroll.setHandlebarColor(getResources().getColor(R.color.alpha_handle_inactive), getResources().getColor(R.color.alpha_handle_active), getResources().getColor(R.color.alpha_handle_active_stroke));

        //track in analytics if we're still within content
        if (this.isContent)
        {
            //topic rating analytics
            if( bookType == ContentService.CONTENT_REDBOOK ) {
                // The title argument is appended to the screen name; if absent, the text "null" is
                // appended.
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_index) + getArguments().getString("args_title"));
            }
            //visual library rating analytics
            else if( bookType == ContentService.CONTENT_RBO_VISUAL_LIBRARY ) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_visual_library));
            }
        }
    }

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		//see if our activity has attached itself as a click listener for containers
		if (activity instanceof ContainerClickListener)
		{
			listener = (ContainerClickListener) activity;
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		//no need for the listener
		listener = null;
	}

	/**
	 * This handles whenever a list item is clicked. 
	 * According to the item type we can act accordingly
	 */
	@Override
	protected void listItemClicked(int position)
	{
        // Type 2 is an expandable parent and type 3 a child row of one; other types are treated as
        // plain sections.
        AAPListItem listItem = adapter.getItem(position);
		//expandable parents are expanded in place
        if (listItem.getType() == AAPListItem.TYPE_EXPANDABLE)
        {
            expandItem(position);
        }
		//if a listener has been attached and there is a container
		//associated with the item, notify listener that it was clicked
        else if (listener != null && listItem.getContainer() != null)
        {
            //links to children are processed from here as well, the listener
            //will respond accordingly if it's a child
            if (listItem.getType() == AAPListItem.TYPE_EXPANDED_CHILD)
            {
                //get the child model
                ExpandableListItemChildModel childItem = (ExpandableListItemChildModel)listItem;

                //get the parent model
                ExpandableListItemModel parentItem = childItem.parent;

                //the actual index of the parent in the containers array
                int actualIndex = adapter.getIndexOfItemWithoutChildren(parentItem);

                //give the listener the container, parent tab index, index of parent in container array, index of child in parent's children array
                listener.onContainerClicked(adapter.getItem(position).getContainer(), getArguments().getInt("args_parent_tab_index", 0), actualIndex, parentItem.getIndexOfChild(childItem), inNav);
            }
            else
            {
                //otherwise get the actual index of the container within the container array
                int actualIndex = adapter.getIndexOfItemWithoutChildren(adapter.getItem(position));

                //give the listener the container, parent tab index, index of parent in container array, index of child in parent's children array
                listener.onContainerClicked(adapter.getItem(position).getContainer(), getArguments().getInt("args_parent_tab_index", 0), actualIndex, 0, inNav);
            }
		}
	}

	/**
	 * Expands an expandable list item in the list
	 * @param position the position of the item in the adapter
	 */
	private void expandItem(int position)
	{
		//only expandable items that have a container can be expanded
		if (adapter.getItem(position).getType() != AAPListItem.TYPE_EXPANDABLE || adapter.getItem(position).getContainer() == null)
		{
			// Guard is repeated here because expandItem is also called from onLoadFinished, not
			// only from clicks.
			return;
		}

		//get the model from the adapter
        ExpandableListItemModel listItem = (ExpandableListItemModel)adapter.getItem(position);

		//if the model hasn't loaded children (sub-sections for the relevant section), query the children from the provider
        if(!listItem.areChildrenLoaded()){
            // Synchronous query on the calling thread, run once per parent; children are cached on
            // the model afterwards.
            ContainerCursor cursor = new ContainerCursor(this.getActivity().getContentResolver()
                    .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION,
                            "parentid=?",
                            new String[]{listItem.getContainer().id + ""}, "ordinal"));
            listItem.addChildren(cursor.getAll());
            cursor.close();
        }

		//now just expand the model in the adapter
        adapter.expandItem(position);
	}


	/**
	 * A loader that handles querying the provider to get all containers with a certain parentId (parent container).
	 */
	private class ChildrenLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor>
	{

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
			ContainerSelection selection = new ContainerSelection();
			
			//if a container Id has been provided as an argument
			if (args.getLong("args_container_id", -1L) != -1L)
			{
				//we want the containers with a parentId equal to our containerId
				selection = selection.parentid(args.getLong("args_container_id"));
			}

			//we just want to order them by ordinal
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION,
                    selection.sel(), selection.args(), "ordinal");
			
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{

            if(containersLoaded){
                return;
            }

			ContainerCursor cursor = new ContainerCursor(data);
			
			//Get all the children returned from the query
			List<Container> containers = cursor.getAll();
			List<AAPListItem> listItems = new ArrayList<AAPListItem>();

			//Cycle through the containers and, depending on the container type, create a list model
			for (Container container : containers)
            {
				// Container type 4 becomes an expandable row; every other type becomes a plain
				// section row.
				if (container.getContainerType().intValue() == Container.TYPE_EXPANDABLE_LIST_ITEM)
				{
					listItems.add(new ExpandableListItemModel(container));
				}
				else
				{
					listItems.add(new SectionListItemModel(container));
				}
            }
			
            //set the list that was returned to our adapter
			adapter.setItems(listItems);

			// A selected entry id, when given, overrides any selectionIndex passed in.
			if(selectedEntryId > -1L){
                selectionIndex = adapter.getIndexOfItemWithoutChildren(selectedEntryId);
			}


			// For expandable parents the checked row is offset past the parent itself: parent at 4
			// with child index 2 checks row 4 + 1 + 2 = 7.
			if(selectionIndex > -1){
				if(adapter.getItem(selectionIndex).getType() == AAPListItem.TYPE_EXPANDABLE){
					expandItem(selectionIndex);
					listView.setItemChecked(selectionIndex + 1 + selectedChildIndex, true);
					listView.setSelection(selectionIndex + 1 + selectedChildIndex);
				}
				else{
					listView.setItemChecked(selectionIndex, true);
					listView.setSelection(selectionIndex);
				}
			}

            // Set last so a load that threw above would be retried on the next delivery.
            containersLoaded = true;
	   }

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{
			
		}
		
	}
}
