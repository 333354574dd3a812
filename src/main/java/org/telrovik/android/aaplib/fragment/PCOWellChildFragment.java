/*
 * Shows a fixed list of well-child entries and opens the container behind a tapped row. Up to five
 * container ids arrive as arguments, and each present id is collected into passedIds. A loader
 * then queries the container provider for those ids in one query. onLoadFinished matches each
 * returned container back to its field by id, and listItemClicked only forwards taps on fixed
 * positions whose container has loaded, so a tap before the load finishes, or on a row whose id
 * was not passed, does nothing.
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
import org.telrovik.android.aaplib.adapter.NavAdapter;
import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.BlankListItemModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

public class PCOWellChildFragment extends AAPListFragment {
    /**
     * Each key holds one optional container id. A missing key is read back as -1, so -1 itself can
     * never be passed as an id.
     */
    private static final String ARGS_BF_ALL_ID = "args_bf_all_id";
    private static final String ARGS_BF_PG_ID = "args_bf_pg_id";
    private static final String ARGS_IPS_ID = "args_ips_id";
    private static final String ARGS_PPS_ID = "args_pps_id";
    private static final String ARGS_BF_QUESTIONNAIRE_ID = "args_bf_questionaire_id";

    /**
     * This loader id identifies the container query within this fragment's LoaderManager.
     */
    private static final int CONTAINER_LOADER = 1000040;

    private Long bfAllId;
    private Long bfPgId;
    private Long ipsId;
    private Long ppsId;
    private Long bfQuestionnaireId;

    private Container bfAllContainer;
    private Container bfPgContainer;
    private Container ipsContainer;
    private Container ppsContainer;
    private Container bfQuestionnaireContainer;

    private ContainerClickListener listener;
    /**
     * passedIds holds the present ids in argument order, and the loader query reads it directly.
     */
    private List<Long> passedIds;

    /**
     * Null ids are left out of the bundle, so they read back as absent.
     */
    public static PCOWellChildFragment newInstanceFromIds(Long bfAllId, Long bfPgId, Long ipsId, Long ppsId, Long questionnaireId) {
        PCOWellChildFragment f = new PCOWellChildFragment();
        Bundle args = new Bundle();
        if (bfAllId != null) {
            args.putLong(ARGS_BF_ALL_ID, bfAllId);
        }
        if (bfPgId != null) {
            args.putLong(ARGS_BF_PG_ID, bfPgId);
        }
        if (ipsId != null) {
            args.putLong(ARGS_IPS_ID, ipsId);
        }
        if (ppsId != null) {
            args.putLong(ARGS_PPS_ID, ppsId);
        }
        if (questionnaireId != null) {
            args.putLong(ARGS_BF_QUESTIONNAIRE_ID, questionnaireId);
        }
        f.setArguments(args);
        return f;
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

        passedIds = new ArrayList<>();
        // The two-argument getLong returns -1 for a missing key, which marks an id as absent.
        if (getArguments().getLong(ARGS_BF_ALL_ID, -1) != -1) {
            bfAllId = getArguments().getLong(ARGS_BF_ALL_ID);
            passedIds.add(bfAllId);
        }
        if (getArguments().getLong(ARGS_BF_PG_ID, -1) != -1) {
            bfPgId = getArguments().getLong(ARGS_BF_PG_ID);
            passedIds.add(bfPgId);
        }
        if (getArguments().getLong(ARGS_IPS_ID, -1) != -1) {
            ipsId = getArguments().getLong(ARGS_IPS_ID);
            passedIds.add(ipsId);
        }
        if (getArguments().getLong(ARGS_PPS_ID, -1) != -1) {
            ppsId = getArguments().getLong(ARGS_PPS_ID);
            passedIds.add(ppsId);
        }
        if (getArguments().getLong(ARGS_BF_QUESTIONNAIRE_ID, -1) != -1) {
            bfQuestionnaireId = getArguments().getLong(ARGS_BF_QUESTIONNAIRE_ID);
            passedIds.add(bfQuestionnaireId);
        }

        // The adapter rows are built before the loader runs, so the list appears even when no
        // container has loaded yet.
        listView.setAdapter(new NavAdapter(getWellChildSections(), isRBO));

        // This re-checks a previously recorded selection, if there is one.
        if (selectionIndex != -1) {
            listView.setItemChecked(selectionIndex, true);
        }

        // With no ids passed, no query runs and every tap is ignored.
        if (passedIds.size() > 0) {
            // An existing loader is restarted so the query is rebuilt from the current passedIds.
            // initLoader alone would keep the earlier loader and its result.
            if (getLoaderManager().getLoader(CONTAINER_LOADER) != null) {
                getLoaderManager().restartLoader(CONTAINER_LOADER, getArguments(), new ContainerLoaderCallbacks());
            } else {
                getLoaderManager().initLoader(CONTAINER_LOADER, getArguments(), new ContainerLoaderCallbacks());
            }
        }
    }

    /**
     * The row order fixes the positions listItemClicked depends on: rows 0 to 3 are the four
     * entries, 4 is blank, 5 is a header, and 6 is the questionnaire. Adding or moving a row means
     * updating those position checks.
     */
    private List<AAPListItem> getWellChildSections() {
        List<AAPListItem> navItems = new ArrayList<>();
        SectionListItemModel bfYear = new SectionListItemModel(false, getString(R.string.pco_bright_futures_title));
        navItems.add(bfYear);

        SectionListItemModel bfPocketGuide = new SectionListItemModel(false, getString(R.string.pco_bright_futures_pocket_guide_title));
        navItems.add(bfPocketGuide);

        SectionListItemModel periodSchedule = new SectionListItemModel(false, getString(R.string.pco_interactive_periodicity_schedule_title));
        navItems.add(periodSchedule);

        SectionListItemModel performPreService = new SectionListItemModel(false, getString(R.string.pco_bright_futures_performing_prev_services_title));
        navItems.add(performPreService);

        navItems.add(new BlankListItemModel());

        SectionListItemModel olContentSection = new SectionListItemModel(true, getString(R.string.pco_bright_futures_online_content_section));
        navItems.add(olContentSection);

        SectionListItemModel bfQuestionnaire = new SectionListItemModel(false, getString(R.string.pco_bright_futures_questionnaires_title));
        navItems.add(bfQuestionnaire);

        return navItems;
    }

    /**
     * Positions 4 and 5 never match, so the blank and header rows do nothing. The zeros are passed
     * through to the listener exactly as written.
     */
    @Override
    protected void listItemClicked(int position) {
        if (listener != null) {
            if (position == 0 && bfAllContainer != null) {
                listener.onContainerClicked(bfAllContainer, 0, position, 0, inNav);
            } else if (position == 1 && bfPgContainer != null) {
                listener.onContainerClicked(bfPgContainer, 0, position, 0, inNav);
            } else if (position == 2 && ipsContainer != null) {
                listener.onContainerClicked(ipsContainer, 0, position, 0, inNav);
            } else if (position == 3 && ppsContainer != null) {
                listener.onContainerClicked(ppsContainer, 0, position, 0, inNav);
            } else if (position == 6 && bfQuestionnaireContainer != null) {
                listener.onContainerClicked(bfQuestionnaireContainer, 0, position, 0, inNav);
            }
        }
    }

    private class ContainerLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle args) {
            ContainerSelection where = new ContainerSelection();

            // "or" is inserted between ids but not after the last one. For example, ids 10, 20 and
            // 30 give id(10), or, id(20), or, id(30).
            for (int j = 0; j < passedIds.size(); j++) {
                where = where.id(passedIds.get(j));
                if (j < passedIds.size() - 1) {
                    where = where.or();
                }
            }

            // Rows come from the "container" URI with the full projection, sorted by _id.
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION,
                    where.sel(), where.args(), "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            ContainerCursor containers = new ContainerCursor(cursor);

            // The else-if chain assigns each container to at most one field, checked in the order
            // shown. If two arguments carried the same id, only the first matching field is set.
            // equals returns false against a null field, so ids that were not passed never match.
            for (Container c : containers.getAll()) {
                if (c.id.equals(bfAllId)) {
                    bfAllContainer = c;
                } else if (c.id.equals(bfPgId)) {
                    bfPgContainer = c;
                } else if (c.id.equals(bfQuestionnaireId)) {
                    bfQuestionnaireContainer = c;
                } else if (c.id.equals(ipsId)) {
                    ipsContainer = c;
                } else if (c.id.equals(ppsId)) {
                    ppsContainer = c;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }
    }
}
