/*
 * Lists the red book reference tables by section title, sorted case-insensitively. A cursor loader
 * queries the container provider. The result is stored in the inherited children field, each
 * container is tagged with the reference-table book type, and the list adapter is built from the
 * inherited stretch, listLimit and isRBO settings. After each load the inherited selectionIndex is
 * checked and scrolled to again. A screen-view event is sent only when isContent is set.
 */
package org.telrovik.android.aaplib.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.NormalListAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.ListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;

/**
 * A ListFragment that displays a row for each RBO reference table.
 */
public class RBOReferenceTablesFragment extends AAPListContainerFragment
{
	/**
	 * Loader ID used both to find an existing loader and to start or restart it.
	 */
	private static final int LOADER_RBO_TABLES = 8484754;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// An existing loader, for example after the view is recreated, is restarted so the new
		// callbacks receive a fresh result.
		if (getLoaderManager().getLoader(LOADER_RBO_TABLES) != null)
			getLoaderManager().restartLoader(LOADER_RBO_TABLES, null, new RefTablesLoaderCallbacks());
		else
			getLoaderManager().initLoader(LOADER_RBO_TABLES, null, new RefTablesLoaderCallbacks());

		if (isContent)
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_rbo_ref_tables));
	}

	public static RBOReferenceTablesFragment newInstance()
	{
		RBOReferenceTablesFragment fragment = new RBOReferenceTablesFragment();

		Bundle b = new Bundle();
		// The only argument; it sets the book type for the reference-table list.
		b.putInt("args_booktype", ContentService.CONTENT_REDBOOK_REFERENCE_TABLES);

		fragment.setArguments(b);

		return fragment;
	}

	private class RefTablesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
	{
		@Override
		public Loader<Cursor> onCreateLoader(int i, Bundle args)
		{
			// The selection is a fixed literal with no bound arguments; COLLATE NOCASE sorts
			// titles without regard to case, so "apple" comes before "Banana".
			return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION,
									"containertype=8 AND booktype=1",
									null, "sectiontitle COLLATE NOCASE ASC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{
			ContainerCursor cursor = new ContainerCursor(data);

			// Kept in the inherited field so that position N in the list maps to children.get(N).
			children = cursor.getAll();

			List<ListItemModel> items = new ArrayList<>();

			// One list item per container
			for (Container container : children)
			{
				// Overwrites the book type from the cursor, so anyone later reading children sees
				// the reference-table type.
				container.bookType = ContentService.CONTENT_REDBOOK_REFERENCE_TABLES;
				
				items.add(new ListItemModel(container.getSectionTitle()));                
			}

			listView.setAdapter(new NormalListAdapter(items, stretch, listLimit, isRBO));

			// A value of -1 means no row to restore.
			if (selectionIndex != -1)
			{
				listView.setItemChecked(selectionIndex, true); // note that the active and checked states are set by the list view for free!
				listView.setSelection(selectionIndex);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{

		}
	}
}
