/*
 * Lists saved bookmarks from the content provider and lets the user open, delete or reorder them.
 * A cursor loader queries all bookmark rows sorted by ordinal. Each load replaces the adapter's
 * items, so highlights are copied across by containerid. A long-press starts an action mode that
 * highlights rows. Its trashcan deletes the highlighted rows and lowers later ordinals. Its arrows
 * swap the one highlighted row's ordinal with its neighbour's, and the reload that follows redraws
 * the list. Opening a row is handed to the hosting activity when it implements
 * BookmarkClickListener.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.BookmarkAdapter;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.BookmarkClickListener;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkContentValues;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;

public class BookmarksFragment extends AAPListFragment implements AdapterView.OnItemLongClickListener, ActionMode.Callback {

    /**
     * Holds the loaded BookmarkModel list and each row's highlighted flag, which drives the action
     * mode.
     */
    private BookmarkAdapter adapter;
    /**
     * Set only when the host activity implements BookmarkClickListener; while it is null, taps on
     * rows do nothing and send no analytics.
     */
    private BookmarkClickListener listener;
    /**
     * Non-null exactly while the contextual action mode is open; set by onItemLongClick and
     * cleared in onDestroyActionMode.
     */
    private ActionMode mActionMode;
    private ViewGroup listContainer;

    /**
     * Passing NO_LIMIT as listLimit gives the full list: all rows are loaded and the action mode
     * gets move arrows. Any other value loads only that many rows and offers delete only.
     */
    public static BookmarksFragment newInstance(int listLimit, boolean stretch, boolean inNav) {
        BookmarksFragment fragment = new BookmarksFragment();
        Bundle args = new Bundle();
        args.putInt("args_list_limit", listLimit);
        args.putBoolean("list_stretch", stretch);
        args.putBoolean("args_in_nav", inNav);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        // Adds the bookmark-specific empty-state layout into the list_empty container of the
        // parent fragment's view.
        inflater.inflate(R.layout.list_bookmarks_empty, (ViewGroup) rootView.findViewById(R.id.list_empty));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the loader is started below, because onLoadFinished writes
        // into it.
        adapter = new BookmarkAdapter(stretch, listLimit, isRBO);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        listContainer = (ViewGroup) view.findViewById(R.id.list_container);
        // Kept hidden until the first load finishes, so the list or empty view is not shown before
        // any data is there.
        listContainer.setVisibility(View.INVISIBLE);

        // If loader 0 already exists, for example when the view is recreated, it is restarted so a
        // fresh query runs with callbacks bound to this view. Otherwise it is created for the
        // first time.
        Loader<Cursor> loader = getLoaderManager().getLoader(0);
        if (loader != null) {
            getLoaderManager().restartLoader(0, null, new BookmarkLoaderCallbacks());
        } else {
            getLoaderManager().initLoader(0, null, new BookmarkLoaderCallbacks());
        }

        if (isContent) {
            if (isRBO) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_rbo_bookmark));
            } else {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_bookmarks));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosts that do not implement the interface are accepted, but then bookmarks cannot be
        // opened from the list.
        if (activity instanceof BookmarkClickListener) {
            this.listener = (BookmarkClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        // Finishing the mode also calls onDestroyActionMode, which clears highlights again and
        // nulls mActionMode.
        if (mActionMode != null) {
            removeHighlights();
            mActionMode.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While selecting, a plain tap only clears the list's checked state instead of opening the
        // bookmark.
        if (mActionMode != null) {
            listView.setItemChecked(position, false);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    protected void listItemClicked(int position) {
        if (listener != null) {
            listener.onBookmarkClicked(adapter.getItem(position), position, inNav);

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put(getString(R.string.tm_event_rbo_bookmark_opened_segment_name), adapter.getItem(position).title);
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_rbo_bookmark_opened), eventMap);
        }
    }

    /**
     * Each long-press highlights one more row and starts the action mode only on the first one.
     * The mode's title is the number of highlighted rows. Returning true consumes the event so no
     * normal click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mActionMode == null) {
            mActionMode = getActivity().startActionMode(this);
        }
        adapter.highlight(position, true);
        enableMoveArrows(position);
        mActionMode.setTitle("" + adapter.getNumberHighlighted());
        return true;
    }

    /**
     * Arrow items exist only when the menu was inflated with them (listLimit == NO_LIMIT), hence
     * the null checks. Visibility depends on the highlight count: both arrows are hidden once more
     * than one row is highlighted. The edge check that follows then resets the enabled state.
     * Example with 5 rows: position 0 greys and disables up, and position 4 greys and disables
     * down.
     */
    private void enableMoveArrows(int position) {
        if (mActionMode == null) {
            return;
        }

        /* Toggle visibility and enable of up and down arrows based on selected items */
        MenuItem moveUp = mActionMode.getMenu().findItem(R.id.menu_item_move_up);
        if (moveUp != null) {
            if (adapter.getNumberHighlighted() > 1) {
                moveUp.setVisible(false);
                moveUp.setEnabled(false);
            } else {
                moveUp.setVisible(true);
                moveUp.setEnabled(true);
            }

            if (position == 0) {
                moveUp.setIcon(R.drawable.ab_arrow_inactive_up);
                moveUp.setEnabled(false);
            } else {
                moveUp.setIcon(R.drawable.ab_arrow_active_up);
                moveUp.setEnabled(true);
            }
        }

        MenuItem moveDown = mActionMode.getMenu().findItem(R.id.menu_item_move_down);
        if (moveDown != null) {
            if (adapter.getNumberHighlighted() > 1) {
                moveDown.setVisible(false);
                moveDown.setEnabled(false);
            } else {
                moveDown.setVisible(true);
                moveDown.setEnabled(true);
            }
            if (position == adapter.getCount() - 1) {
                moveDown.setIcon(R.drawable.ab_arrow_inactive);
                moveDown.setEnabled(false);
            } else {
                moveDown.setIcon(R.drawable.ab_arrow_active);
                moveDown.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        /* Show move arrows only when on full page */
        if (listLimit == NO_LIMIT) {
            inflater.inflate(R.menu.aap_move_down, menu);
            inflater.inflate(R.menu.aap_move_up, menu);
        }
        inflater.inflate(R.menu.aap_trashcan, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed; arrow states are set directly
        // through enableMoveArrows instead.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Every highlighted row is deleted by containerid. The provider is then asked to decrement
        // the ordinals above the removed one. Example: deleting ordinal 2 out of 0..4 leaves 0..3.
        // The in-memory ordinals of later rows are lowered too, so that later deletions in the
        // same pass see consistent values.
        if (item.getItemId() == R.id.menu_item_trashcan) {
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_pco_bookmarks_removed));
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).highlighted) {
                    BookmarkModel bookmarkToDelete = adapter.getItem(i);
                    int ordinal = bookmarkToDelete.ordinal;

                    /* Decrease ordinal of bookmarks after */
                    for (int j = 0; j < adapter.getCount(); j++) {
                        /* Go through all bookmarks and if its ordinal is higher than ordinal then subtract 1 */
                        if (adapter.getItem(j).ordinal > ordinal) {
                            BookmarkModel bookmarkToLower = adapter.getItem(j);
                            /* Subtract one from ordinal */
                            bookmarkToLower.ordinal--;
                        }
                    }
                    getActivity().getContentResolver().delete(UriMatcher.getUri("bookmark"), "containerid=?", new String[]{bookmarkToDelete.containerid + ""});
                    Bundle args = new Bundle();
                    args.putInt("args_decrement_from_ordinal", ordinal);
                    getActivity().getContentResolver().call(UriMatcher.getUri("bookmark"), "decrementBookmarkOrdinal", null, args);
                }
            }
            Toast.makeText(getActivity(), getString(R.string.bookmarks_deleted_message), Toast.LENGTH_LONG).show();
            // Ending the mode clears highlights; the list itself refreshes when the loader
            // delivers the changed rows.
            mode.finish();
            return true;
        }

        if (item.getItemId() == R.id.menu_item_move_down) {
            // Both arrows act on exactly one highlighted row; any other count leaves the menu open
            // and changes nothing.
            if (adapter.getNumberHighlighted() != 1) {
                /* Do nothing if bad number of items selected */
                return true;
            }
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put(getString(R.string.tm_event_rbo_bookmark_edited_segment_name), getString(R.string.tm_event_rbo_bookmark_edited_segment_rearrange));
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_rbo_bookmark_edited),eventMap);

            // Finds the index of the single highlighted row; the count check above guarantees one
            // exists.
            int selectedPosition = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).highlighted) {
                    selectedPosition = i;
                    break;
                }
            }

            /* Get the item and it's ordinal */
            BookmarkModel selectedItem = adapter.getItem(selectedPosition);
            int selectedOrdinal = selectedItem.ordinal;

            /* Determine the location it is moving */
            int targetOrdinal = selectedItem.ordinal + 1;
            BookmarkContentValues cv = new BookmarkContentValues();
            cv.putOrdinal(targetOrdinal);

            BookmarkContentValues restoredCV = new BookmarkContentValues();
            restoredCV.putOrdinal(selectedOrdinal);
            // Swaps two ordinals in two steps, and the order matters. First the neighbour holding
            // targetOrdinal gets selectedOrdinal. Then the selected row, matched by containerid,
            // gets targetOrdinal. Example: selected ordinal 2 → the row at 3 becomes 2, then the
            // selected row becomes 3. Reversing the steps would make the ordinal=? update match
            // both rows.
            getActivity().getContentResolver().update(UriMatcher.getUri("bookmark"), restoredCV.values(), "ordinal=?", new String[]{targetOrdinal + ""});

            /* Update the value in the database with ordinal of one later */
            getActivity().getContentResolver().update(UriMatcher.getUri("bookmark"), cv.values(), "containerid=?", new String[]{selectedItem.containerid + ""});

            return true;
        }

        if (item.getItemId() == R.id.menu_item_move_up) {
            if (adapter.getNumberHighlighted() != 1) {
                /* Do nothing if bad number of items selected */
                return true;
            }

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put(getString(R.string.tm_event_rbo_bookmark_edited_segment_name), getString(R.string.tm_event_rbo_bookmark_edited_segment_rearrange));
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_rbo_bookmark_edited),eventMap);

            int selectedPosition = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).highlighted) {
                    selectedPosition = i;
                    break;
                }
            }

            /* Get the item and it's ordinal */
            BookmarkModel selectedItem = adapter.getItem(selectedPosition);
            int selectedOrdinal = selectedItem.ordinal;

            /* Determine the location it is moving */
            int targetOrdinal = Math.max(0, selectedItem.ordinal - 1);
            BookmarkContentValues cv = new BookmarkContentValues();
            cv.putOrdinal(targetOrdinal);

            BookmarkContentValues restoredCV = new BookmarkContentValues();
            restoredCV.putOrdinal(selectedOrdinal);
            // Same two-step swap as moving down. Example: selected ordinal 3 → the row at 2
            // becomes 3, then the selected row becomes 2.
            getActivity().getContentResolver().update(UriMatcher.getUri("bookmark"), restoredCV.values(), "ordinal=?", new String[]{targetOrdinal + ""});

            /* Update the value in the database with ordinal of one earlier */
            getActivity().getContentResolver().update(UriMatcher.getUri("bookmark"), cv.values(), "containerid=?", new String[]{selectedItem.containerid + ""});

            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        removeHighlights();
        mActionMode = null;
    }

    /**
     * Clears every row's highlight, but only if at least one is set. The adapter may still be null
     * when the mode ends before onViewCreated has run.
     */
    private void removeHighlights() {
        if (adapter == null) {
            return;
        }
        if (adapter.getNumberHighlighted() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                /* Remove highlight */
                adapter.highlight(i, false);
            }
        }
    }

    private class BookmarkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            BookmarkSelection sel = new BookmarkSelection();
            // Loads every bookmark row (the selection has no filters added) ordered by the ordinal
            // column, so list position follows ordinal.
            return new CursorLoader(getActivity(), UriMatcher.getUri("bookmark"), BookmarkColumns.FULL_PROJECTION, sel.sel(), sel.args(), "ordinal");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            BookmarkCursor bCursor = new BookmarkCursor(data);
            List<BookmarkModel> bookmarks;
            // A positive listLimit truncates the rows handed to the adapter.
            if (listLimit == NO_LIMIT) {
                bookmarks = bCursor.getAll();
            } else {
                bookmarks = bCursor.getSome(listLimit);
            }

            /* Did we have items that were highlighted before that need to be saved? */
            if (mActionMode != null) {
                if (adapter.getNumberHighlighted() > 0) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).highlighted) {
                            for (BookmarkModel bookmark : bookmarks) {
                                if (bookmark.containerid.equals(adapter.getItem(i).containerid)) {
                                    bookmark.highlighted = true;
                                }
                            }
                        }
                    }
                }
            }

            adapter.setItems(bookmarks);

            // Restores the list's checked row, if the selectionIndex field holds one.
            if (selectionIndex != -1) {
                listView.setItemChecked(selectionIndex, true);
            }

            if (mActionMode != null) {
                int numberSelected = adapter.getNumberHighlighted();
                mActionMode.setTitle(numberSelected + "");
                // After a move the highlighted row has a new index, so the arrows are recomputed
                // for where it now sits.
                if (numberSelected == 1) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).highlighted) {
                            enableMoveArrows(i);
                        }
                    }
                }
            }
            listContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
