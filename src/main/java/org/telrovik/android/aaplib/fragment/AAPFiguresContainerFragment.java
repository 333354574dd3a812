package org.telrovik.android.aaplib.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.activity.AAPFigureActivity;
import org.telrovik.android.aaplib.adapter.FigureGridAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.view.FigureGridItemView;

/**
 * This class is to display a grid of images for either an entire topic's 
 * figures/visuals or a figures "section", both of which will be containers. 
 * 
 * It takes a parentId to the containerID as an argument and will then 
 * query the provider to get all the children containers for that parent.
 * This allows us to reuse this fragment from both visuals and figures.
 * 
 * A GridView item will display that image and if the item is clicked, 
 * a detailed figure page will be triggered.
 * 
 *
 */
public class AAPFiguresContainerFragment extends AAPFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Fixed loader id, unique within this fragment's loader manager.
	 */
	private static final int LOADER_CHILDREN = 500400201;

    
    //The gridview and its adapter
    protected GridView gridView;
    private FigureGridAdapter adapter;
 
    //a list of container children containing our images
    List<Container> children;

	/**
	 * Constructor. Must be used to instance this class with a parent containerId argument
	 * @param containerId the containerId of the parent to retrieve all images from
	 * @return	an instance of AAPFiguresContainerFragment
	 */
	public static AAPFiguresContainerFragment newInstanceFromId(Long containerId, int bookType)
	{
		AAPFiguresContainerFragment fragment = new AAPFiguresContainerFragment();
		Bundle args = new Bundle();
		args.putLong("args_container_id", containerId);
		args.putInt("args_booktype", bookType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        super.onCreateView(inflater, container, savedInstanceState);

		//inflate the layout
        return inflater.inflate(R.layout.fragment_figures_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
        super.onViewCreated(view, savedInstanceState);

		//get the grid view and its adapter
        gridView = (GridView) view.findViewById(R.id.figures_gridview);
        // Starts empty; items arrive in onLoadFinished, so the grid is blank until the query
        // returns.
        adapter = new FigureGridAdapter(new ArrayList<Container>(), isRBO);
        
        //set the adapter to the gridview
        gridView.setAdapter(adapter);
        
        //set the item click listener so we can do something when an item is selected
        gridView.setOnItemClickListener(this);
        
        //create a list for children
        children = new ArrayList<Container>();
        
        //Set up the loader to query the database to get all image containers for a parentId
        if (containerId != -1L)
        {
            //If the loader has already been initLoader, restart instead.
            if (getLoaderManager().getLoader(LOADER_CHILDREN) != null)
            {
                // No arguments are passed; the callbacks read containerId from the fragment
                // instead.
                getLoaderManager().restartLoader(LOADER_CHILDREN, null, new FiguresLoaderCallbacks());
            }
            else
            {
                getLoaderManager().initLoader(LOADER_CHILDREN, null, new FiguresLoaderCallbacks());
            }
        }

        //track content pageview of figure grid
        if( bookType == ContentService.CONTENT_RBO_VISUAL_LIBRARY )
        {
            // Visual library type 11 and, outside tabs, type 1 send different screen names with
            // the title in between.
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                    getString(R.string.tm_screen_visual_library_detail) + getArguments().getString("args_title") +
                            getString(R.string.tm_screen_visual_library_detail_thumbnails_suffix));
        }
        else if( !this.isTab && bookType == ContentService.CONTENT_REDBOOK )
        {
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                    getString(R.string.tm_screen_section_detail) + getArguments().getString("args_title")+
                            getString(R.string.tm_screen_section_detail_image_suffix));
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//make sure the view is the expected item view.
        if (view instanceof FigureGridItemView)
        {
            //create an intent to the figure activity which will display all the children's images
            Intent intent = new Intent(getActivity(), AAPFigureActivity.class);
            
            //notice gson for serializing container to json
            ArrayList<String> jsonContainerList = new ArrayList<String>();

            // Containers are sent as JSON strings so the activity can rebuild the list; position
            // indexes into this same list.
            Gson gson = new Gson();

            // Uses the children list from the last load, which matches the adapter positions only
            // if both came from the same cursor.
            for (Container container : children)
            {
            	jsonContainerList.add(gson.toJson(container));
			}
            
            intent.putStringArrayListExtra("args_containers", jsonContainerList);
            intent.putExtra("args_start_index", position);
			intent.putExtra("args_rbo", isRBO);

            //start the activity with the intent just created
            getActivity().startActivity(intent);
        }
	}
	
    private class FiguresLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
    {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) 
		{
			//query the provider to get all the children containers with a parentId of the containerId passed in
			ContainerSelection selection = new ContainerSelection().parentid(containerId);
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(), "ordinal");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{
            // Every delivery replaces the list, so the grid always reflects the latest query.
            ContainerCursor cursor = new ContainerCursor(data);
            //save all the children to our children list
            children = cursor.getAll();
           
            //provide the grid view adapter with the list (which will show all the images so they display in the grid)
            adapter.setItems(children);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{
			
		}
    	
    }
    
    
}
