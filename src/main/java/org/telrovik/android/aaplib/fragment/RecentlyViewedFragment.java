/*
 * Lists the most recently accessed containers, newest first: 3 rows on the home screen and 20 when
 * shown in navigation or as content. onViewCreated sets the limit, installs an empty adapter and
 * hides the list, then starts a cursor loader. The loader queries containers that have a
 * last-accessed time, fills the adapter and reveals the list. A click passes the container at that
 * position to the host activity's listener.
 */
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

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.RecentlyViewedAdapter;
import org.telrovik.android.aaplib.listener.RecentlyViewedClickListener;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

public class RecentlyViewedFragment extends AAPListFragment {

    /**
     * Row counts for the two modes: NUMBER_ALL in navigation or content, NUMBER_HOME otherwise.
     */
    private static final int NUMBER_ALL = 20;
    private static final  int NUMBER_HOME = 3;

    private RecentlyViewedAdapter adapter;
    /**
     * Set only when the host activity implements the interface; clicks are ignored while null.
     */
    private RecentlyViewedClickListener listener;

    private ViewGroup listContainer;

    public static RecentlyViewedFragment newInstance() {
        RecentlyViewedFragment fragment = new RecentlyViewedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof RecentlyViewedClickListener) {
            listener = (RecentlyViewedClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup emptyLayout = (ViewGroup) view.findViewById(R.id.list_empty);

        // Inflates the recently viewed empty-state layout into the list_empty group of the
        // inherited layout, attaching it there.
        inflater.inflate(R.layout.list_recently_viewed_empty, emptyLayout);

        return view;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // For example, on the home screen, with inNav and isContent both false, the limit is 3; in
        // either other mode it is 20. The limit is set before the loader starts because the query
        // uses it.
        listLimit = NUMBER_HOME;
        if (inNav || isContent) {
            listLimit = NUMBER_ALL;
        }

        // keep the container hidden until the data is ready
        listContainer = (ViewGroup) view.findViewById(R.id.list_container);
        listContainer.setVisibility(View.INVISIBLE);

        // Starts empty so the list has an adapter before data arrives; the boolean argument is
        // true only in the home mode.
        adapter = new RecentlyViewedAdapter(new ArrayList<Container>(), !inNav && !isContent, listLimit, isRBO);
        listView.setAdapter(adapter);

        // Loader 0 is restarted when it exists, so the query is rebuilt with the current
        // listLimit.
        if(getLoaderManager().getLoader(0) != null){
            getLoaderManager().restartLoader(0, null, new RecentlyViewedLoaderCallbacks());
        } else {
            getLoaderManager().initLoader(0, null, new RecentlyViewedLoaderCallbacks());
        }
    }

    @Override
    protected void listItemClicked(int position) {

        if(listener != null){
            // Casts the item to Container, relying on the adapter's items being Container objects.
            Container container = (Container) listView.getItemAtPosition(position);
            listener.onRecentlyViewedClicked(container, position, inNav);
        }
    }


    private class RecentlyViewedLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>{

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            ContainerSelection selection = new ContainerSelection();
            // Only containers with a last-accessed value are selected, and the LIMIT is appended
            // to the sort order string; on the home screen the order becomes "lastaccessed DESC
            // LIMIT 3".
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, selection.lastaccessedNot(null).sel(), selection.args(), "lastaccessed DESC LIMIT " + listLimit);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            ContainerCursor cursor = new ContainerCursor(data);
            // -9999 means no limit
            if(listLimit == NO_LIMIT){
                adapter.setItems(cursor.getAll());
            } else {
                adapter.setItems(cursor.getSome(listLimit));
            }
            if (selectionIndex != -1) {
                listView.setItemChecked(selectionIndex, true);
            }
            // The list becomes visible only here, after the adapter has its items, so an empty or
            // stale list is not shown while loading.
            listContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
