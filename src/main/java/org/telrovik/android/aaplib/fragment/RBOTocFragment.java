/*
 * Shows a red book table of contents: the child containers of the current container in ordinal
 * order, followed by a fixed block made of a section header and Updates, Errata and Reference
 * Tables rows. onViewCreated starts two loaders. One fetches the children of containerId and
 * builds the list adapter. The other fetches the Updates and Errata containers by the ids passed
 * in the arguments. Clicks are mapped back by position, so the row order built in
 * appendAdditionalItems and the offsets in listItemClicked must stay in step. The host activity
 * supplies the click listeners, which are held only between onAttach and onDetach.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.SectionListAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.listener.RBOReferenceTablesClickListener;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

public class RBOTocFragment extends AAPListFragment  {

    /**
     * Set only when the host activity implements the interface; while it is null, listItemClicked
     * ignores every click.
     */
    private ContainerClickListener containerClickListener;
    /**
     * Set only when the host activity implements the interface, and used only for the Reference
     * Tables row.
     */
    private RBOReferenceTablesClickListener refTablesClickListener;

    /**
     * Filled by AdditionalContainerLoaderCallbacks; both stay null until that load finishes or
     * when no row has the matching id, and their rows do nothing while null.
     */
    private Container rboUpdatesContainer;
    private Container rboErrataContainer;
    /**
     * Children of the current container in ordinal order, replaced on each children load; list
     * positions 0 to size-1 map directly onto this list.
     */
    private List<Container> children;

    /**
     * Read from the arguments in onViewCreated; each stays null when its argument was absent.
     */
    private Long rboUpdatesId;
    private Long rboErrataId;
    /**
     * The updates and errata ids that were supplied, updates first, used to build the OR selection
     * of the additional container query.
     */
    private List<Long> passedIds;

    private static final String ARGS_RBO_UPDATES_ID = "args_rbo_updates_id"; // id for looking up the RBO Updates container

    private static final String ARGS_RBO_ERRATA_ID = "args_rbo_errata_id"; // id for looking up the RBO Errata container

    /**
     * Loader ids for the two independent queries; they differ so LoaderManager keeps their loaders
     * and results apart.
     */
    private static final int ADDITIONAL_CONTAINER_LOADER = 65000040;
    private static final int CHILDREN_LOADER = 65000041;


    /**
     * Stores the red book type and only the non-null ids; an id left out of the bundle is read
     * back by onViewCreated as the default -1 and treated as absent.
     */
    public static RBOTocFragment newInstanceFromIds(Long containerId, Long rboUpdatesId, Long rboErrataId, Long magId) {

        RBOTocFragment frag = new RBOTocFragment();

        Bundle args = new Bundle();
        args.putInt("args_booktype", ContentService.CONTENT_REDBOOK);
        if(containerId != null) {
            args.putLong("args_container_id", containerId);
        }
        if (rboUpdatesId != null) {
            args.putLong(ARGS_RBO_UPDATES_ID, rboUpdatesId);
        }
        if (rboErrataId != null) {
            args.putLong(ARGS_RBO_ERRATA_ID, rboErrataId);
        }

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ContainerClickListener) {
            containerClickListener = (ContainerClickListener) activity;
        }

        if (activity instanceof RBOReferenceTablesClickListener) {
            refTablesClickListener = (RBOReferenceTablesClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        containerClickListener = null;
        refTablesClickListener = null;
    }

    /**
     * With n children, rows 0 to n-1 are children, row n is the section header and does nothing,
     * n+1 is Updates, n+2 Errata and n+3 Reference Tables. For example, with 4 children a tap at
     * position 6 opens the Errata container if it has loaded.
     */
    @Override
    protected void listItemClicked(int position) {

        if (containerClickListener != null) {

            if (position < children.size()) {

                containerClickListener.onContainerClicked(children.get(position), 0, position, 0, inNav);

            } else if (position == (children.size() + 1) && rboUpdatesContainer != null) {

                containerClickListener.onContainerClicked(rboUpdatesContainer, 0, position, 0, inNav);

            } else if (position == (children.size() + 2) && rboErrataContainer != null) {

                containerClickListener.onContainerClicked(rboErrataContainer, 0, position, 0, inNav);

            } else if (position == (children.size() + 3)) {

                refTablesClickListener.onReferenceTablesClicked(position, inNav);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){

        super.onViewCreated(view, savedInstanceState);

        passedIds = new ArrayList<>();

        // A missing argument reads as the default -1, so -1 marks "no id"; only ids that are
        // present go into passedIds.
        if (getArguments().getLong(ARGS_RBO_UPDATES_ID, -1) != -1) {

            rboUpdatesId = getArguments().getLong(ARGS_RBO_UPDATES_ID);
            passedIds.add(rboUpdatesId);
        }

        if (getArguments().getLong(ARGS_RBO_ERRATA_ID, -1) != -1) {

            rboErrataId = getArguments().getLong(ARGS_RBO_ERRATA_ID);
            passedIds.add(rboErrataId);
        }

        // The additional container query starts only when at least one id was given; otherwise
        // both extra containers stay null.
        if (passedIds.size() > 0) {

            // An existing loader under this id is restarted, so onCreateLoader builds its query
            // from the current passedIds instead of delivering an earlier result.
            if (getLoaderManager().getLoader(ADDITIONAL_CONTAINER_LOADER) != null) {

                getLoaderManager().restartLoader(ADDITIONAL_CONTAINER_LOADER, getArguments(), new AdditionalContainerLoaderCallbacks());

            } else {

                getLoaderManager().initLoader(ADDITIONAL_CONTAINER_LOADER, getArguments(), new AdditionalContainerLoaderCallbacks());

            }
        }

        // The children query runs only when a container id was passed.
        if (getArguments().getLong("args_container_id", -1) != -1){

            if (getLoaderManager().getLoader(CHILDREN_LOADER) != null){

                getLoaderManager().restartLoader(CHILDREN_LOADER, null, new ChildLoaderCallbacks());

            } else {

                getLoaderManager().initLoader(CHILDREN_LOADER, null, new ChildLoaderCallbacks());
            }
        }

        // The screen view is reported only when shown as content and while attached, since
        // getString needs an attached fragment.
        if (isContent && isAdded()) {
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_rbo_toc));
        }
    }

    private class AdditionalContainerLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Builds the terms from passedIds and adds or() only between them: for [5, 9] this
            // gives id(5).or().id(9), and for a single id just id(5).
            ContainerSelection selection = new ContainerSelection();
            for (int i=0; i<passedIds.size(); i++) {
                selection = selection.id(passedIds.get(i));
                if (i < (passedIds.size() - 1)) {
                    selection = selection.or();
                }
            }
            // The sort by _id does not matter to the result, because onLoadFinished matches each
            // row by its id.
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(), "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Each row is compared with both ids, so the fields are set whatever the cursor order,
            // and rows matching neither are dropped. The list is not rebuilt here; this only makes
            // the Updates and Errata rows clickable.
            List<Container> containers = new ContainerCursor(data).getAll();
            for (Container container : containers) {
                if (container.id.equals(rboUpdatesId)) {
                    rboUpdatesContainer = container;
                } else if (container.id.equals(rboErrataId)) {
                    rboErrataContainer = container;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class ChildLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>{

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // containerId is not declared in this class; only its direct children are selected,
            // sorted by ordinal so that list positions follow the stored order.
            ContainerSelection selection = new ContainerSelection().parentid(containerId);
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(), "ordinal");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            ContainerCursor cursor = new ContainerCursor(data);
            // listItemClicked indexes into children, so the adapter below is built from this same
            // list to keep positions aligned.
            children = cursor.getAll();

            List<SectionListItemModel> appContentList = new ArrayList<>();

            for (Container child : children) {
                appContentList.add(new SectionListItemModel(child));
            }

            // The extra rows must come after all children for the n+1 to n+3 offsets in
            // listItemClicked to hold.
            appContentList = appendAdditionalItems(appContentList);

            // A new adapter is set on every load instead of updating the old one.
            listView.setAdapter(new SectionListAdapter(appContentList, isRBO));

            // Restores the checked row; a selectionIndex of -1 means nothing is checked.
            if (selectionIndex != -1) {
                listView.setItemChecked(selectionIndex, true);
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private List<SectionListItemModel> appendAdditionalItems(List<SectionListItemModel> appContentList) {
        // When not attached, returns the list unchanged, because getString and getActivity need an
        // attached fragment; the extra rows are then missing from the list.
        if (isAdded()) {

            // The header row takes the true flag and the three navigation rows false; the order
            // header, Updates, Errata, Reference Tables gives the n to n+3 positions used by
            // listItemClicked.
            String sectionTitle = getString(R.string.rbo_additional_content_title);
            appContentList.add(new SectionListItemModel(true, sectionTitle));

            // Add the Updates navigation item
            String updatesTitle;
            // The has_updates preference only chooses the row's title; the row is added either way
            // and opens the Updates container once it has loaded.
            if(getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_updates", false)){
                updatesTitle = getString(R.string.rbo_updates_title);
            } else {
                updatesTitle = getString(R.string.rbo_no_current_updates);
            }
            appContentList.add(new SectionListItemModel(false, updatesTitle));

            // Add the Errata navigation item
            String errataTitle;
            // As with updates, has_errata only picks between the two titles for the same row.
            if(getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_errata", false)){
                errataTitle = getString(R.string.rbo_errata_title);
            } else {
                errataTitle = getString(R.string.rbo_home_no_errata);
            }
            appContentList.add(new SectionListItemModel(false, errataTitle));

            // Add the Reference Tables navigation item
            String refTabTitle = getString(R.string.rbo_reference_tables_title);
            appContentList.add(new SectionListItemModel(false, refTabTitle));

        }
        return appContentList;
    }
}
