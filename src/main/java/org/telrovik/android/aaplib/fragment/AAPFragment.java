/*
 * A base support-library Fragment that sets up the action bar and its menu from its arguments
 * Bundle, runs a container search with a suggestions list, and tracks whether the shown container
 * is bookmarked. onCreate reads the variant flags (RBO, PCO or PPE), the content flag, book type
 * and container id. onCreateOptionsMenu inflates the menu resources those arguments ask for, wires
 * the search view back to this fragment's listener methods, and starts a bookmark loader whose
 * result sets the bookmarked state and icon. bookmark() does nothing until that loader has
 * reported. A clicked suggestion goes to the host activity when it implements
 * SearchResultClickListener, and subclasses override the empty hooks for bookmark, table of
 * contents, back, forward and refresh.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.activity.AAPMainActivity;
import org.telrovik.android.aaplib.activity.PCOSettingsActivity;
import org.telrovik.android.aaplib.activity.RBOSettingsActivity;
import org.telrovik.android.aaplib.adapter.NonSectionedSearchSuggestionAdapter;
import org.telrovik.android.aaplib.adapter.SearchSuggestionsAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.SearchResultClickListener;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkContentValues;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.view.AAPOfflineWebView;
import org.telrovik.android.aaplib.view.AAPSearchView;

public class AAPFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, 
	MenuItem.OnActionExpandListener, AAPOfflineWebView.TocLoadListener, View.OnFocusChangeListener {	

	/**
	 * Default for bookType when the arguments carry no ARGS_BOOK_TYPE. It is also used in the
	 * search sort expression, so an unset type sorts results by distance from -1.
	 */
	public static final int BOOK_TYPE_NONE = -1;
	
	/**
	 * Argument keys read once in onCreate; each one missing falls back to false, -1 or
	 * DEFAULT_IN_NAV.
	 */
	public static final String ARGS_PPE = "args_ppe";
	public static final String ARGS_RBO = "args_rbo";
	public static final String ARGS_CONTENT = "args_content";
	public static final String ARGS_HOME_BACK = "args_home_back";
	public static final String ARGS_BOOK_TYPE = "args_booktype";
	public static final String ARGS_CONTAINER_ID = "args_container_id";
	public static final String ARGS_IN_NAV = "args_in_nav";
	public static final String ARGS_IS_TAB = "args_is_tab";
	
	/**
	 * These three keys also name the saved-state entries written in onSaveInstanceState and read
	 * back in onViewCreated.
	 */
	public static final String ARGS_SELECTED_ENTRY_ID = "args_selected_entry_id";
	public static final String ARGS_SELECTED_CHILD = "args_selected_child";
	public static final String ARGS_SELECTION = "args_selection";
	
	/**
	 * Flags that choose which menu resources inflateMenuItemArguments adds. All default to false
	 * except ARGS_SEARCH, which defaults to true.
	 */
	public static final String ARGS_SETTINGS = "args_settings";
	public static final String ARGS_BOOKMARK = "args_bookmark";
	public static final String ARGS_SEARCH = "args_search";
	public static final String ARGS_SHARE = "args_share";
	public static final String ARGS_TOC = "args_toc";
	public static final String ARGS_BACK_AND_FORWARD = "args_back_and_forward";
	public static final String ARGS_REFRESH = "args_refresh";
	
	/**
	 * When true, setupActionBar blanks the title and subtitle instead of showing ARGS_TITLE and
	 * ARGS_SUBTITLE.
	 */
	public static final String ARGS_SHOW_CONTENT_TITLE = "args_show_title";
	public static final String ARGS_TITLE = "args_title";
	public static final String ARGS_SUBTITLE = "args_subtitle";
	
	/**
	 * Minimum query length before the database is searched; with 3, "ab" only clears the list
	 * while "abc" runs the query.
	 */
	private static final int SEARCH_SUGGESTION_THRESHOLD = 3;

	private static final int LOADER_BOOKMARKS = 1001;
	
	private static final boolean DEFAULT_IN_NAV = false;
	
	protected int bookType;
	protected long containerId;
	protected boolean inNav;
	protected boolean isTab;
	
	/**
	 * Three states: null until the bookmark loader reports, then true or false. bookmark() returns
	 * early while it is null.
	 */
	private Boolean bookmarked;
	/**
	 * Row for the current container when bookmarked; its ordinal is passed on when the bookmark is
	 * removed.
	 */
	private BookmarkModel bookmark;
	
	/**
	 * Selection state, -1 meaning nothing selected. It is restored in onViewCreated and saved in
	 * onSaveInstanceState.
	 */
	protected int selectedChildIndex;
	protected long selectedEntryId;
	protected int selectionIndex;
	
	protected boolean ppe;
	/**
	 * Assigned near the end of onCreateOptionsMenu, so it is null before the menu is built; the
	 * menu helpers check for that.
	 */
	protected Menu mMenu;
	public boolean isRBO;
	public boolean isContent;
	public boolean hasBack;
	
	private AAPSearchView searchView;
	
	/**
	 * Set only when the attached activity implements the interface, and cleared in onDetach.
	 */
	private SearchResultClickListener searchListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cleared on every create so a stale state can never make bookmark() act before the loader
		// runs.
		bookmarked = null;
		
		if(getArguments() != null) {
			ppe = getArguments().getBoolean(ARGS_PPE, false);
			isRBO = getArguments().getBoolean(ARGS_RBO, false);
			isContent = getArguments().getBoolean(ARGS_CONTENT, false);
			hasBack = getArguments().getBoolean(ARGS_HOME_BACK, false);
			bookType = getArguments().getInt(ARGS_BOOK_TYPE, BOOK_TYPE_NONE);
			containerId = getArguments().getLong(ARGS_CONTAINER_ID, -1);
			inNav = getArguments().getBoolean(ARGS_IN_NAV, DEFAULT_IN_NAV);
			isTab = getArguments().getBoolean(ARGS_IS_TAB, false);
		} else {
			ppe = false;
			isRBO = false;
			isContent = false;
			hasBack = false;
			bookType = BOOK_TYPE_NONE;
			containerId = -1;
			inNav = DEFAULT_IN_NAV;
			isTab = false;
		}
		
		// Only content fragments take part in the options menu, so non-content fragments never
		// reach onCreateOptionsMenu.
		setHasOptionsMenu(isContent);  // this should be false for non-content fragments
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
        // Saved state takes priority over the arguments, so after recreation the user's selection
        // wins over the initial one.
        if(savedInstanceState != null) {
        	selectionIndex = savedInstanceState.getInt(ARGS_SELECTION, -1);
        	selectedChildIndex = savedInstanceState.getInt(ARGS_SELECTED_CHILD, -1);
        	selectedEntryId = savedInstanceState.getLong(ARGS_SELECTED_ENTRY_ID, -1);
        } else if(getArguments() != null) {
        	selectionIndex = getArguments().getInt(ARGS_SELECTION, -1);
        	selectedChildIndex = getArguments().getInt(ARGS_SELECTED_CHILD, -1);
        	selectedEntryId = getArguments().getLong(ARGS_SELECTED_ENTRY_ID, -1);
        } else {
        	selectionIndex = -1;
        	selectedChildIndex = -1;
        	selectedEntryId = -1;
        }
	}
	
	@Override
	public void onDetach() {
        super.onDetach();
        
        // Collapsing first hides the keyboard and restores the other menu items before the
        // listener is dropped.
        collapseSearchView();
        
        searchListener = null;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		if(activity instanceof SearchResultClickListener)
			searchListener = (SearchResultClickListener)activity;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(ARGS_SELECTION, selectionIndex);
		outState.putInt(ARGS_SELECTED_CHILD, selectedChildIndex);
		outState.putLong(ARGS_SELECTED_ENTRY_ID, selectedEntryId);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// Menu resources are inflated before anything else so the bookmark and search items exist
		// when mMenu is stored and the loader runs.
		inflateMenuItemArguments(menu);
				
		String title = null;
		String subtitle = null;
		
		if(getArguments() != null) {

			title = getArguments().getString(ARGS_TITLE);
			
			// With no explicit title, the variant picks the default: the RBO title when isRBO is
			// set, otherwise the PCO title.
			if(title == null)
				title = isRBO ? getString(R.string.actionbar_rbo_title) : getString(R.string.actionbar_pco_title);
			
			subtitle = getArguments().getString(ARGS_SUBTITLE);
			
			setupActionBar(title, subtitle);
		} else {
			title = getString(R.string.actionbar_pco_title);
			setupActionBar(title, subtitle);
		}

		mMenu = menu;
		
		// The bookmark loader runs only when a bookmark item was requested and the fragment is not
		// in the navigation pane. restartLoader reloads an existing loader with this id, while
		// initLoader creates it the first time.
		if(getArguments().getBoolean(ARGS_BOOKMARK, false) && !inNav) {
	        Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_BOOKMARKS);
	        if(loader != null) {
	        	getLoaderManager().restartLoader(LOADER_BOOKMARKS, null, new BookmarkLoaderCallbacks());
			} else {
				getLoaderManager().initLoader(LOADER_BOOKMARKS, null, new BookmarkLoaderCallbacks());
			}
		}
	}
		
	/**
	 * Acts only for content fragments with a non-null title, and returns quietly when the activity
	 * has no action bar.
	 */
	protected void setupActionBar(String title, String subtitle) {
		if(title != null && isContent) {
			final ActionBar actionBar = getActivity().getActionBar();
			if(actionBar == null)
				return;
			
			if(getArguments() != null && getArguments().getBoolean(ARGS_SHOW_CONTENT_TITLE, false)) {
				actionBar.setTitle("");
				actionBar.setSubtitle("");
			} else {
				actionBar.setTitle(title);
				actionBar.setSubtitle(subtitle);
			}
			
			// The home button is turned on or off every time, so a reused activity action bar
			// never keeps the previous fragment's up arrow.
			if(hasBack) {
				getActivity().getActionBar().setHomeButtonEnabled(true);
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			} else {
				getActivity().getActionBar().setHomeButtonEnabled(false);
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();

    	// library resource ids are not constant, so no switch here
    	if(itemId == android.R.id.home) {
			// Home/up is handled as a back press, so the activity decides what back means.
			getActivity().onBackPressed();
			return true;
    	}
    	// Each action below matches its RBO, PCO and, where one exists, PPE item id, because the
    	// variant decides which resource was inflated.
    	if(itemId == R.id.menu_item_pco_bookmark || itemId == R.id.menu_item_rbo_bookmark
    			|| itemId == R.id.menu_item_ppe_bookmark) {
			onBookmark();
			return true;
    	}
    	if(itemId == R.id.menu_item_pco_settings || itemId == R.id.menu_item_rbo_settings) {
			openSettings();
			return true;
    	}
    	if(itemId == R.id.menu_item_pco_share || itemId == R.id.menu_item_rbo_share
    			|| itemId == R.id.menu_item_ppe_share) {
			share();
			return true;
    	}
    	if(itemId == R.id.menu_item_pco_toc || itemId == R.id.menu_item_rbo_toc) {
			showTableOfContents();
			return true;
    	}
    	// Back, forward and refresh fall through to the final return true, so every item id, even
    	// an unmatched one, is reported as handled.
    	if(itemId == R.id.menu_item_back) {
			back();
    	} else if(itemId == R.id.menu_item_forward) {
			forward();
    	} else if(itemId == R.id.menu_item_refresh) {
			refresh();
    	}
		
		return true;
	}

	/**
	 * Hides or shows the non-search items while the search view is expanded. The TOC item is
	 * toggled only while enabled, so a TOC that onTocLoaded disabled stays hidden after the search
	 * collapses.
	 */
	private void showMenuItemsExceptSearch(boolean show) {
    	if(mMenu == null)
    		return;
    	
    	if(isRBO) {
    		MenuItem bookmarks = mMenu.findItem(R.id.menu_item_rbo_bookmark);
    		if(bookmarks != null)
    			bookmarks.setVisible(show);
    		
    		MenuItem settings = mMenu.findItem(R.id.menu_item_rbo_settings);
    		if(settings != null)
    			settings.setVisible(show);
    		
    		MenuItem share = mMenu.findItem(R.id.menu_item_rbo_share);
    		if(share != null)
    			share.setVisible(show);
    		
    		MenuItem toc = mMenu.findItem(R.id.menu_item_rbo_toc);
    		if(toc != null && toc.isEnabled())
    			toc.setVisible(show);
    	} else {
    		MenuItem bookmarks = mMenu.findItem(R.id.menu_item_pco_bookmark);
    		if(bookmarks != null)
    			bookmarks.setVisible(show);
    		
    		MenuItem settings = mMenu.findItem(R.id.menu_item_pco_settings);
    		if(settings != null)
    			settings.setVisible(show);
    		
    		MenuItem share = mMenu.findItem(R.id.menu_item_pco_share);
    		if(share != null)
    			share.setVisible(show);
    		
    		MenuItem toc = mMenu.findItem(R.id.menu_item_pco_toc);
    		if(toc != null && toc.isEnabled())
    			toc.setVisible(show);
    	}
    	
		// PPE items are handled regardless of isRBO, since a PPE bookmark or share item may be
		// inflated in either variant.
		MenuItem bookmarks = mMenu.findItem(R.id.menu_item_ppe_bookmark);
		if(bookmarks != null)
			bookmarks.setVisible(show);
		
		MenuItem share = mMenu.findItem(R.id.menu_item_ppe_share);
		if(share != null)
			share.setVisible(show);
    }
	
	/**
	 * Default share only shows a short toast; subclasses override it with real sharing.
	 */
	protected void share() {
		Toast.makeText(getActivity(), "Share", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Empty hooks called from onOptionsItemSelected; subclasses override the ones their menu items
	 * need.
	 */
	protected void onBookmark() {
		
	}
	
	protected void showTableOfContents() {
		
	}
	
	protected void back() {
		
	}
	
	protected void forward() {
		
	}
	
	protected void refresh() {
		
	}
	
	/**
	 * Toggles the bookmark of container id through the content resolver, based on the state the
	 * loader last reported. The bookmarked field itself is not changed here.
	 */
	public void bookmark(long id, int booktype, String title, String filename, int containertype) {
		if(bookmarked == null)
			return;
		
		if(bookmarked) {
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_pco_bookmarks_removed));
			
			// The ordinal is read before the delete, because the removed row's position is what
			// the decrementBookmarkOrdinal provider call receives.
			int ordinal = bookmark.ordinal;
			getActivity().getContentResolver().delete(UriMatcher.getUri("bookmark"), "containerid=?", new String[] { "" + id });
			
			Bundle args = new Bundle();
			args.putInt("args_decrement_from_ordinal", ordinal);
			getActivity().getContentResolver().call(UriMatcher.getUri("bookmark"), "decrementBookmarkOrdinal", null, args);
		} else {
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_pco_bookmarks_added));
			
			// The current row count becomes the new bookmark's ordinal; for example, three
			// existing bookmarks give the new one ordinal 3.
			Cursor c = getActivity().getContentResolver().query(UriMatcher.getUri("bookmark"), new String[] { "COUNT(*)" }, null, null, null);
			c.moveToFirst();
			
			int count = c.getInt(0);
			
			c.close();	
			
			ContainerCursor cursor = new ContainerCursor(getActivity().getContentResolver().query(
					UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?",
					new String[] { "" + id }, null));

			// The bookmark id comes from the container row. If the container is missing or has
			// none, nothing is inserted, though the analytics event has already been sent.
			String bookmarkId = null;
			
			if (cursor.moveToFirst()) {
				Container container = new Container(cursor);
				bookmarkId = container.getBookmarkId();
			}
			
			cursor.close();
			
			if(bookmarkId == null)
				return;
			
			BookmarkContentValues bc = new BookmarkContentValues();
			bc.putBooktype(booktype);
			bc.putContainerid(id);
			bc.putFilename(filename);
			bc.putTitle(title);
			bc.putOrdinal(count);
			bc.putContainertype(containertype);
			bc.putBookmarkid(bookmarkId);
			
			getActivity().getContentResolver().insert(UriMatcher.getUri("bookmark"), bc.values());
		}
	}
	
	/**
	 * Works only when hosted by AAPMainActivity. The settings screen is chosen by the app-wide
	 * type, not by isRBO, and its result returns to the activity under SETTINGS_REQUEST_CODE.
	 */
	protected void openSettings() {
		if(getActivity() instanceof AAPMainActivity) {
			if(AppTypeSingleton.getInstance().getAppType() == AppTypeSingleton.APP_TYPE_RBO)
				getActivity().startActivityForResult(new Intent(getActivity(), RBOSettingsActivity.class), AAPMainActivity.SETTINGS_REQUEST_CODE);
			else
				getActivity().startActivityForResult(new Intent(getActivity(), PCOSettingsActivity.class), AAPMainActivity.SETTINGS_REQUEST_CODE);
		}
	}
	
	/**
	 * Each argument flag inflates its own menu resource, with the RBO or PCO version chosen by
	 * isRBO. For the bookmark item, ppe takes priority over both.
	 */
	private void inflateMenuItemArguments(Menu menu) {
		if(getArguments() == null)
			return;

		if(getArguments().getBoolean(ARGS_SETTINGS, false)) {
			if(isRBO)
				getActivity().getMenuInflater().inflate(R.menu.rbo_settings, menu);
			else
				getActivity().getMenuInflater().inflate(R.menu.pco_settings, menu);
		}
		if(getArguments().getBoolean(ARGS_TOC, false)) {
			if(isRBO)
				getActivity().getMenuInflater().inflate(R.menu.rbo_toc, menu);
			else
				getActivity().getMenuInflater().inflate(R.menu.pco_toc, menu);
		}
		if(getArguments().getBoolean(ARGS_BACK_AND_FORWARD, false)) {
			getActivity().getMenuInflater().inflate(R.menu.back, menu);
			getActivity().getMenuInflater().inflate(R.menu.forward, menu);
		}
		if(getArguments().getBoolean(ARGS_REFRESH, false)) {
			getActivity().getMenuInflater().inflate(R.menu.refresh, menu);
		}
		if(getArguments().getBoolean(ARGS_BOOKMARK, false)) {
			if(ppe) {
				getActivity().getMenuInflater().inflate(R.menu.ppe_bookmark, menu);
			} else {
				if(isRBO)
					getActivity().getMenuInflater().inflate(R.menu.rbo_bookmark, menu);
				else
					getActivity().getMenuInflater().inflate(R.menu.pco_bookmark, menu);
			}
		}
		if(getArguments().getBoolean(ARGS_SEARCH, true)) { //search defaults to true
    		// The search item id depends on the variant; it must match the ids collapseSearchView
    		// looks up later.
    		MenuItem searchItem = null;
    		
        	if(isRBO) {
        		getActivity().getMenuInflater().inflate(R.menu.rbo_search, menu);
        		
        		searchItem = menu.findItem(R.id.menu_item_rbo_search);
        	} else {
        		getActivity().getMenuInflater().inflate(R.menu.pco_search, menu);
        		
        		searchItem = menu.findItem(R.id.menu_item_pco_search);
        	}
			
        	if(searchItem != null) {
				
				searchItem.setOnActionExpandListener(this);
				
				// The action view is cast to AAPSearchView, so the search menu resources must
				// declare that view class.
				searchView = (AAPSearchView) searchItem.getActionView();
			}
			
			// One adapter serves as both main and suggestions adapter. The RBO app type gets the
			// non-sectioned adapter; every other type gets the sectioned one built with bookType
			// and isRBO.
			if(searchView != null) {
				
				final CursorAdapter mainSearchAdapter;
				
				if (AppTypeSingleton.getInstance().getAppType() == AppTypeSingleton.APP_TYPE_RBO) {
					mainSearchAdapter = new NonSectionedSearchSuggestionAdapter(getActivity(), null, 0);
				} else {
					mainSearchAdapter = new SearchSuggestionsAdapter(getActivity(), null, 0, bookType, isRBO);
				}
				searchView.setMainAdapter(mainSearchAdapter);
		        searchView.setSuggestionsAdapter(mainSearchAdapter);
		        
		        searchView.setOnQueryTextListener(this);
		        searchView.setOnSuggestionListener(this);
		        searchView.setOnQueryTextFocusChangeListener(this);
		        searchView.setSearchActivity(getActivity());
			}
    	}
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		showMenuItemsExceptSearch(false);
		
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		showMenuItemsExceptSearch(true);
		
		return true;
	}
	
	/**
	 * Submitting does not run a search; it only backs out, and results come through
	 * onQueryTextChange and the suggestions.
	 */
	@Override
	public boolean onQueryTextSubmit(final String query) {
		
		if(getActivity() != null)
			getActivity().onBackPressed();
		
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		final String query = newText;

		// Short queries clear the suggestions without querying, which avoids very broad LIKE
		// scans.
		if (query.length() < SEARCH_SUGGESTION_THRESHOLD) {
			searchView.setClear();
			return true;
		}
		
		// book types left out of the search results
		final List<Integer> exceptions = new ArrayList<Integer>();
		// These three book types are excluded from the search results.
		exceptions.add(ContentService.CONTENT_REDBOOK_UPDATES);
		exceptions.add(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES);
		exceptions.add(ContentService.CONTENT_REDBOOK_ERRATA);

		// The selection matches HTML-file containers whose section title contains the query. For
		// "fever", args become [html type, "%fever%", then the three excluded types], and three "
		// AND booktype != ?" clauses are appended.
		String selection = "filename NOTNULL AND containertype=? AND sectiontitle LIKE ?";
		String[] args = new String[2 + exceptions.size()];
		args[0] = "" + Container.TYPE_HTML_FILE;
		args[1] = "%" + query + "%";
		for (int i = 0; i < exceptions.size(); i++) {
			selection += " AND booktype != ?";
			args[2 + i] = "" + exceptions.get(i);
		}

		// Rows are sorted by distance from the current book type, then by type. With bookType 4,
		// type 4 rows come first, then type 3 before type 5, since both are 1 away.
		ContainerCursor cursor = new ContainerCursor(getActivity().getContentResolver().query(UriMatcher.getUri("container"), 
				ContainerColumns.FULL_PROJECTION, selection, args, "abs(booktype - " + bookType + "), booktype ASC"));

		// On a hit, changeCursor swaps in the new cursor and closes the old one. On no hit, the
		// empty cursor is closed here and the adapter keeps its previous cursor while the view
		// shows its no-results state.
		if (cursor.moveToFirst()) {
			searchView.setResults(false);
			searchView.getSuggestionsAdapter().changeCursor(cursor);
		} else {
			searchView.setResults(true);
			cursor.close();
		}
		
		return true;
	}

	/**
	 * The TOC item is updated through runOnUiThread, so this callback may arrive on any thread. An
	 * empty table of contents disables and hides the item.
	 */
	@Override
	public void onTocLoaded(final boolean hasEntries) {
		if(mMenu != null) {
			MenuItem tocItem = null;
			
			if(isRBO)
				tocItem = mMenu.findItem(R.id.menu_item_rbo_toc);
			else
				tocItem = mMenu.findItem(R.id.menu_item_pco_toc);
	
			if(tocItem != null) {
				final MenuItem fTocItem = tocItem;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						fTocItem.setEnabled(hasEntries);
						fTocItem.setVisible(hasEntries);
					}
				});
			}
		}
	}
	
	/**
	 * Returns without action when nothing has focus, since there is then no window token to hide
	 * the keyboard from.
	 */
	private void hideSearchViewKeyboard() {
		if(getActivity().getCurrentFocus() == null)
			return;
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public boolean onSuggestionClick(int position) {
		Cursor cursor = null;
		// With the sectioned adapter, a header click leaves cursor null and nothing happens. Other
		// positions are mapped to the cursor row that excludes headers before reading.
		if (searchView.getSuggestionsAdapter() instanceof SearchSuggestionsAdapter) {
			SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) searchView.getSuggestionsAdapter();
			if (!adapter.isSection(position)) {
				collapseSearchView();

				int cursorPosition = adapter.getCursorPositionWithoutSections(position);
				cursor = adapter.getCursor();
				cursor.moveToPosition(cursorPosition);
			}
		} else if (searchView.getSuggestionsAdapter() instanceof NonSectionedSearchSuggestionAdapter) {
			// The non-sectioned adapter maps positions straight to cursor rows, and this branch
			// does not collapse the search view.
			cursor = searchView.getSuggestionsAdapter().getCursor();
			cursor.moveToPosition(position);
		}

		if (searchListener != null && cursor != null) {
			Container container = new Container((ContainerCursor) cursor);
			
			// a tab result opens its parent container instead
			if (container.isTab()) {
				// The parent container is looked up by parentId. If it is not found, the tab
				// container itself is kept.
				ContainerCursor headerCursor = new ContainerCursor(getActivity().getContentResolver().query(
					UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?",
					new String[] { "" + container.parentId }, null));
			
				if (headerCursor.moveToFirst()) {
					container = new Container(headerCursor);
				}
				headerCursor.close();
			}
			
			// Analytics records the title of the container actually opened, which is the parent's
			// title when a tab was clicked.
			markSearchedEvent(container.getTitle());
			searchListener.onSearchResultClicked(container);
		}

		// Returning false lets the SearchView run its default handling of the click as well.
		return false;
	}
	
	@Override
	public boolean onSuggestionSelect(int position) {
		// Selection via keys or trackball is not handled; false keeps the default behaviour.
		return false;
	}

	/**
	 * Sends the searched-segment analytics event, with the segment name stored under its
	 * configured key.
	 */
	protected void markSearchedEvent(String searchedSegmentName) {
		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put(getString(R.string.tm_event_index_searched_segment_name), searchedSegmentName);
		AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_index_searched), keyValues);
	}

	/**
	 * Hides the keyboard, then collapses the search item of the current variant. Returns the
	 * collapse result, or false when the menu or item does not exist.
	 */
	public boolean collapseSearchView() {
		hideSearchViewKeyboard();
		
		if(mMenu != null) {
			MenuItem searchItem = null;
    		
        	if(isRBO)
        		searchItem = mMenu.findItem(R.id.menu_item_rbo_search);
        	else
        		searchItem = mMenu.findItem(R.id.menu_item_pco_search);
        	
        	if(searchItem != null)
        		return searchItem.collapseActionView();
		}
			
		return false; 
	}
	
	/**
	 * Losing focus collapses the search view, which through onMenuItemActionCollapse shows the
	 * other menu items again.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus)
			collapseSearchView();
	}
	
	/**
	 * Loads this fragment's bookmark row and updates the bookmarked state and the bookmark icon
	 * from it.
	 */
	private class BookmarkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Selects the bookmark rows for containerId, ordered by _id, on every call of this
			// fragment's loader.
			BookmarkSelection bs = new BookmarkSelection().containerid(containerId);
	        return new CursorLoader(getActivity(), UriMatcher.getUri("bookmark"), BookmarkColumns.FULL_PROJECTION,
	                bs.sel(), bs.args(), "_id");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        	// Only the first row counts: any row means bookmarked. The filled or outline icon is
        	// set in the PPE, RBO or PCO colour, checked in that order.
        	BookmarkCursor cursor = new BookmarkCursor(data);
        	
        	if(cursor.moveToFirst()) {
				bookmarked = true;
				bookmark = new BookmarkModel(cursor);
				
	        	if(ppe) {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_ppe_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmarked_purple);
	        	} else if(isRBO) {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_rbo_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmarked);
	        	} else {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_pco_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmarked_blue);
	        	}
			} else {
				bookmarked = false;
				bookmark = null;
				
	        	if(ppe) {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_ppe_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmark_purple);
	        	} else if(isRBO) {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_rbo_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmark_red);
	        	} else {
	        		MenuItem bookmarkItem = mMenu.findItem(R.id.menu_item_pco_bookmark);
	        		if(bookmarkItem != null)
	        			bookmarkItem.setIcon(R.drawable.ab_bookmark_blue);
	        	}
			}
		}

		/**
		 * No cursor is kept past onLoadFinished, so there is nothing to release here.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
		}
	}
}
