/*
 * Shows the children of one container as a single-column list of titles inside a tab page or
 * panel. onViewCreated resets per-view state and starts a cursor loader for rows whose parent is
 * containerId, ordered by ordinal and cut to listLimit when one is set. The first cursor delivered
 * for a view is turned into the children list and a NormalListAdapter, and the saved selection is
 * re-checked. Row clicks come back from AAPListFragment.onItemClick through listItemClicked, which
 * passes the matching Container to the hosting activity when that activity implements
 * ContainerClickListener.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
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
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.model.ListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

/**
 * Fragment that shows a list of containers
 */
public class AAPListContainerFragment extends AAPListFragment {

    /**
     * Loader id for the children query, scoped to this fragment's LoaderManager.
     */
    private static final int LOADER_CHILDREN = 500400404;
    private ContainerClickListener listener;

    /**
     * Holds the loaded children in the same order as the adapter rows, so a clicked row position
     * indexes straight into it; it stays empty until the first cursor arrives.
     */
    List<Container> children;
    /**
     * Set once the first cursor has been shown; any later delivery of data for this view is
     * ignored.
     */
    private boolean childrenLoaded = false;


    /**
     * The id is unboxed by putLong, so a null id throws a NullPointerException here. The type and
     * title arguments that onViewCreated reads are expected to be added later by the caller, as
     * AAPTabContainerFragment.getFragments does.
     */
    public static AAPListContainerFragment newInstanceFromId(Long id, int bookType) {
        AAPListContainerFragment fragment = new AAPListContainerFragment();

        // Put id into args
        Bundle args = new Bundle();
        args.putLong("args_container_id", id);
        args.putInt("args_booktype", bookType);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        children = new ArrayList<Container>();
        // a new view (a tab page made again by its pager) has no adapter yet
        childrenLoaded = false;

        // Get children of container
        if (containerId != -1) {

            // Don't re-init, just re-start, if previously used
            Loader loader = getLoaderManager().getLoader(LOADER_CHILDREN);
            // When the loader already exists, initLoader would only hand back its last cursor, so
            // restartLoader is used to run the query again for the new view.
            if (loader != null) {
                getLoaderManager().restartLoader(LOADER_CHILDREN, null, new ContainerLoaderCallbacks());
            } else {
                getLoaderManager().initLoader(LOADER_CHILDREN, null, new ContainerLoaderCallbacks());
            }

            // send analytics
            if (isContent && bookType == ContentService.CONTENT_REDBOOK) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_index) +
                        getArguments().getString("args_title"));
            }
        }
    }

    private class ContainerLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // select children of containerId
            ContainerSelection selection = (new ContainerSelection()).parentid(containerId);
            // get all children
            if (listLimit == NO_LIMIT) {
                // NO_LIMIT means every child is fetched, sorted by its ordinal column.
                return new CursorLoader(getActivity(), UriMatcher.getUri("container"),
                        ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(),
                        "ordinal");
                // only get up to limit items
            } else {
                // The limit is appended to the sort clause: with listLimit 5 the order becomes
                // "ordinal LIMIT 5", so only the first five children by ordinal come back. The
                // same limit is also handed to the adapter.
                return new CursorLoader(getActivity(), UriMatcher.getUri("container"),
                        ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(),
                        "ordinal LIMIT " + listLimit);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A later cursor for the same view, such as a re-query after the provider's data
            // changes, is dropped, so the list and children stay as first built until the view is
            // made again.
            if (childrenLoaded) {
                return;
            }
            ContainerCursor containerCursor = new ContainerCursor(cursor);

            // Convert cursor to list
            children = containerCursor.getAll();

            // Convert list of containers to models for the list
            List<ListItemModel> items = new ArrayList<ListItemModel>();
            for (Container c : children) {
                items.add(new ListItemModel(c.getTitle()));
            }

            //Create list adapter
            listView.setAdapter(new NormalListAdapter(items, stretch, listLimit, isRBO));

            // A selectionIndex of -1 means nothing is selected. Otherwise the row is checked and
            // scrolled into view; the check mark only shows when the superclass set single-choice
            // mode.
            if (selectionIndex != -1) {
                listView.setItemChecked(selectionIndex, true);
                listView.setSelection(selectionIndex);
            }

            childrenLoaded = true;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    @Override
    protected void listItemClicked(int position) {
        if (listener != null) {
            // This relies on one row per child in children order. The parent tab index defaults to
            // 0 when the fragment was not created as a tab page.
            listener.onContainerClicked(children.get(position),
                    getArguments().getInt("args_parent_tab_index", 0), position, 0, inNav);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement ContainerClickListener, listener stays null and row
        // clicks do nothing.
        if (activity instanceof ContainerClickListener) {
            listener = (ContainerClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach never reach an activity the fragment has
        // left.
        listener = null;
    }
}
