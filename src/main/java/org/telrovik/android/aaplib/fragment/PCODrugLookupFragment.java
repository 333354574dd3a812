/*
 * Lists two drug lookup tools and opens the root container behind the chosen one. The ids from the
 * arguments drive a CursorLoader that fetches both containers in one query, and onLoadFinished
 * stores them. listItemClicked then hands the matching root to the host activity if it implements
 * ContainerClickListener. A click does nothing if it comes before the load has delivered that root
 * or if no listener is attached.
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
import org.telrovik.android.aaplib.adapter.SectionListAdapter;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

/**
 * Represents a fragment which is used to display the PCO Drug Lookup tools.
 * The PCO Drug Lookup specifically includes the Antimicrobial Therapy Guide
 * and the Pediatric Drug Lookup.
 */
public class PCODrugLookupFragment extends AAPListFragment {

    public static final String ARGS_ATG_ID = "args_atg_id";
    public static final String ARGS_DRUG_LOOKUP_ID = "args_drug_lookup_id";

    // Used for loading Container from db.
    private static final int CONTAINER_LOADER = 30004;
    /**
     * Filled only by onLoadFinished. Each stays null while loading, or when its id is absent from
     * the arguments or the table.
     */
    private Container atgRoot, drugLookupRoot;
    private Long atgId, drugLookupId;
    /**
     * Set in onAttach only when the activity implements the interface, and null after detach.
     */
    private ContainerClickListener listener;

    /**
     * @param atgId the antimicrobial therapy guide id
     * @param drugLookupId the pediatric drug lookup id
     * @return the instantiated pco drug lookup fragment
     */
    public static PCODrugLookupFragment newInstanceFromIds(Long atgId, Long drugLookupId) {

        PCODrugLookupFragment fragment = new PCODrugLookupFragment();
        Bundle args = new Bundle();
        if (atgId != null) {
            args.putLong(ARGS_ATG_ID, atgId);
        }
        if (drugLookupId != null) {
            args.putLong(ARGS_DRUG_LOOKUP_ID, drugLookupId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ContainerClickListener) {
            listener = (ContainerClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An id left out by newInstanceFromIds stays null.
        atgId = getArguments().containsKey(ARGS_ATG_ID) ? getArguments().getLong(ARGS_ATG_ID) : null;
        drugLookupId = getArguments().containsKey(ARGS_DRUG_LOOKUP_ID) ? getArguments().getLong(ARGS_DRUG_LOOKUP_ID) : null;

        SectionListAdapter adapter = new SectionListAdapter(getDrugLookupOptions(), isRBO);
        listView.setAdapter(adapter);

        // -1 means no saved selection; otherwise the checked row is restored.
        if (selectionIndex != -1) {
            listView.setItemChecked(selectionIndex, true);
        }

        // With neither id there is no query, so both roots stay null and clicks do nothing.
        if ((atgId != null) || (drugLookupId != null)) {
            // If a loader with this id already exists, restarting forces a new query with the
            // current arguments instead of reusing its earlier result.
            if (getLoaderManager().getLoader(CONTAINER_LOADER) != null) {
                getLoaderManager().restartLoader(CONTAINER_LOADER, getArguments(),
                        new ContainerLoaderCallbacks());
            } else {
                getLoaderManager().initLoader(CONTAINER_LOADER, getArguments(),
                        new ContainerLoaderCallbacks());
            }
        }

        if (isContent) {
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                    getString(R.string.tm_screen_pco_drug_lookup));
        }
    }

    private List<SectionListItemModel> getDrugLookupOptions() {

        // This order fixes the indices listItemClicked relies on: 0 is the pediatric drug lookup
        // and 1 the antimicrobial therapy guide.
        List<SectionListItemModel> options = new ArrayList<>();
        options.add(new SectionListItemModel(false,
                getString(R.string.pco_pediatric_drug_lookup_title)));
        options.add(new SectionListItemModel(false,
                getString(R.string.pco_antimicrobial_therapy_guide_title)));

        return options;
    }

    @Override
    protected void listItemClicked(int index) {
        if (listener != null) {
            // Index 0 pairs with drugLookupRoot and index 1 with atgRoot, matching
            // getDrugLookupOptions.
            if (index == 0 && drugLookupRoot != null) {
                listener.onContainerClicked(drugLookupRoot, 0, index,
                        0, inNav);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                        getString(R.string.tm_screen_pco_pediatric_drug_lookup));
            } else if (index == 1 && atgRoot != null) {
                listener.onContainerClicked(atgRoot, 0, index,
                        0, inNav);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                        getString(R.string.tm_screen_pco_atg));
            }
        }
    }

    /**
     * Loads the root containers of the drug lookup tools.
     */
    private class ContainerLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

            // With both ids set, this builds "id = atgId OR id = drugLookupId", so atgId 5 and
            // drugLookupId 9 select rows 5 and 9. With one id there is a single condition, and
            // or() is added only when a second condition follows.
            ContainerSelection selection = new ContainerSelection();
            if (atgId != null) {
                selection = selection.id(atgId);
                if (drugLookupId != null) {
                    selection = selection.or();
                }
            }
            if (drugLookupId != null) {
                selection.id(drugLookupId);
            }

            return new CursorLoader(getActivity(), UriMatcher.getUri("container"),
                    ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(),
                    "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // The loader owns and closes this cursor, so it is only read here.
            ContainerCursor cursor = new ContainerCursor(data);
            for (Container container : cursor.getAll()) {
                // Rows are matched by id with equals, so a null id never matches. If both ids are
                // equal, the row becomes atgRoot only, because of the else-if.
                if (container.id.equals(atgId)) {
                    atgRoot = container;
                } else if (container.id.equals(drugLookupId)) {
                    drugLookupRoot = container;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
