/*
 * Builds a home screen from one layout. It wires the navigation tiles and three "view all" links
 * to a single onClick, which routes each click to whichever listener interfaces the host activity
 * implements. Three cursor loaders cover bookmarks, the most recently accessed container and the
 * children of an updates root id. Each keeps only its first row and shows or hides its view-all
 * link to match. On tablets in landscape the screen also embeds three child list fragments and an
 * image-of-the-day panel. That panel is fed either from the activity's cache or from a
 * ContentService request, whose answer arrives as a local broadcast that is only caught between
 * onResume and onPause.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.activity.AAPActivity;
import org.telrovik.android.aaplib.activity.AAPDownloadActivity;
import org.telrovik.android.aaplib.activity.AAPFigureActivity;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.api.content.ImageOfTheDay;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.BookmarkClickListener;
import org.telrovik.android.aaplib.listener.NavClickListener;
import org.telrovik.android.aaplib.listener.PediatricCareUpdatesClickListener;
import org.telrovik.android.aaplib.listener.RecentlyViewedClickListener;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

/**
 * The fragment is its own click listener, so one onClick serves every view registered in
 * onViewCreated and dispatches on the view id.
 */
public class PCOHomeFragment extends AAPFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the updates root id; onViewCreated reads it back
     * into pcoUpdatesId.
     */
    private static final String ARGS_PCO_UPDATES_ROOT_ID = "args_pco_updates_id";

    /**
     * Passed as the first argument to BookmarksFragment.newInstance in the tablet landscape
     * layout.
     */
    private static final int NUM_BOOKMARKS = 3;

    /**
     * These loader ids only need to differ from one another within this fragment's LoaderManager;
     * nothing else in this code reads their values.
     */
    private static final int LOADER_BOOKMARKS = 10404040;
    private static final int LOADER_RECENTLY_VIEWED = 103030;
    private static final int LOADER_PCO_UPDATES = 102020;

    /**
     * Filled in onAttach from whichever interfaces the activity implements and cleared in
     * onDetach, so any of them may be null; each use in onClick checks first.
     */
    private NavClickListener navListener;
    private BookmarkClickListener bookmarkListener;
    private RecentlyViewedClickListener recentlyViewedListener;
    private PediatricCareUpdatesClickListener pcoUpdatesListener;

    /**
     * The three view-all links start INVISIBLE in onViewCreated and are switched by the matching
     * loader callbacks.
     */
    private View bookmarksViewAll;
    private View recentlyViewedViewAll;
    private View pcoUpdatesViewAll;

    /**
     * First row of each loader's result, or null when that result was empty; the view-all clicks
     * open these at position 0.
     */
    private BookmarkModel firstBookmark = null;
    private Container firstRecentlyViewed = null;
    private Container firstPcoUpdate;

    /**
     * Looked up only in the tablet landscape branch of onViewCreated; in other layouts these stay
     * null.
     */
    private ImageView imageOfTheDay;
    private TextView imageOfTheDayCaption;
    private TextView imageOfTheDayTitle;

    /**
     * Created in onViewCreated, which runs before onResume registers it; onPause unregisters the
     * same instance.
     */
    private BroadcastReceiver imageOfTheDayReceiver;
    /**
     * Set only by handleImageOfTheDay; while it is null, clicks on the image container do nothing.
     */
    private ImageOfTheDay imageOfTheDayData;

    /**
     * Parent id that the updates loader filters on; it is assigned from the arguments in
     * onViewCreated before the loaders are started.
     */
    private long pcoUpdatesId;

    /**
     * Packs the root id together with three boolean flags into the arguments. putLong takes a
     * primitive long, so a null pediatricUpdatesRootId throws NullPointerException when it is
     * unboxed.
     */
    public static PCOHomeFragment newInstance(Long pediatricUpdatesRootId) {
        PCOHomeFragment fragment = new PCOHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("args_settings", true);
        args.putBoolean("args_search", true);
        args.putBoolean("args_content", true);
        args.putLong(ARGS_PCO_UPDATES_ROOT_ID, pediatricUpdatesRootId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached and the fragment
        // manager adds it to the container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View bookmarks = view.findViewById(R.id.pco_home_bookmarks);
        // Each lookup is null-checked so that layout variants may leave out any of these views
        // without a crash.
        if (bookmarks != null) {
            bookmarks.setOnClickListener(this);
        }

        View pediatic_updates = view.findViewById(R.id.pco_home_pediatric_updates);
        if (pediatic_updates != null) {
            pediatic_updates.setOnClickListener(this);
        }

        bookmarksViewAll = view.findViewById(R.id.pco_home_bookmarks_view_all);
        if (bookmarksViewAll != null) {
            // start hidden, will make visible after first bookmark loads
            bookmarksViewAll.setVisibility(View.INVISIBLE);
            // The listener is set even while the link is hidden; onClick ignores this link until
            // firstBookmark is non-null.
            bookmarksViewAll.setOnClickListener(this);
        }

        recentlyViewedViewAll = view.findViewById(R.id.pco_home_recently_viewed_view_all);
        if (recentlyViewedViewAll != null) {
            // start hidden, will make visible after first recently viewed item loads
            recentlyViewedViewAll.setVisibility(View.INVISIBLE);
            recentlyViewedViewAll.setOnClickListener(this);
        }

        pcoUpdatesViewAll = view.findViewById(R.id.pco_home_pediatric_updates_view_all);
        if (pcoUpdatesViewAll != null) {
            // start hidden, will make visible after first update loads
            pcoUpdatesViewAll.setVisibility(View.INVISIBLE);
            pcoUpdatesViewAll.setOnClickListener(this);
        }

        View quick_reference = view.findViewById(R.id.pco_home_quick_reference);
        if (quick_reference != null) {
            quick_reference.setOnClickListener(this);
        }

        View redbook = view.findViewById(R.id.pco_home_redbook);
        if (redbook != null) {
            redbook.setOnClickListener(this);
        }

        View drug_lookup = view.findViewById(R.id.pco_home_drug_lookup);
        if (drug_lookup != null) {
            drug_lookup.setOnClickListener(this);
        }

        View well_child = view.findViewById(R.id.pco_home_well_child);
        if (well_child != null) {
            well_child.setOnClickListener(this);
        }

        // Two resource booleans choose the layout branch. The same pair is checked again for the
        // image panel below and inside ImageOfTheDayReceiver.
        if (getResources().getBoolean(R.bool.isTablet) && getResources().getBoolean(R.bool.isLandscape)) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            // bookmarks
            BookmarksFragment bookmarksFragment = BookmarksFragment.newInstance(PCOHomeFragment.NUM_BOOKMARKS, true, false);
            ft.replace(R.id.pco_home_bookmarks_fragment_container, bookmarksFragment);

            // recently viewed
            RecentlyViewedFragment recentlyViewedFragment = RecentlyViewedFragment.newInstance();
            // These flags are written into the bundle that newInstance created, before the
            // transaction commits, so the child finds them in its arguments.
            recentlyViewedFragment.getArguments().putBoolean("args_in_nav", false);
            recentlyViewedFragment.getArguments().putBoolean("args_content", false);
            ft.replace(R.id.pco_home_recently_viewed_fragment_container, recentlyViewedFragment);

            // prep updates
            pcoUpdatesId = getArguments().getLong(ARGS_PCO_UPDATES_ROOT_ID);
            PCOPediatricUpdatesFragment updatesFragment = PCOPediatricUpdatesFragment.newInstance(pcoUpdatesId, true);
            ft.replace(R.id.pco_home_pediatric_updates_fragment_container, updatesFragment);

            // commit only schedules the transaction; the child fragments are added on a later pass
            // of the main thread.
            ft.commit();
        }
        else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            // Outside tablet landscape, a single navigation child takes the place of the three
            // embedded lists.
            PCOHomeNavFragment pcoHomeNavFragment = PCOHomeNavFragment.newInstance(false, false);
            ft.replace(R.id.pco_home_online_content_container, pcoHomeNavFragment);

            ft.commit();
        }

        // to be used by the Bookmarks section
        if (getLoaderManager().getLoader(LOADER_BOOKMARKS) != null) {
            getLoaderManager().restartLoader(LOADER_BOOKMARKS, null, new PCOHomeFragment.BookmarkLoaderCallbacks());
        } else {
            getLoaderManager().initLoader(LOADER_BOOKMARKS, null, new PCOHomeFragment.BookmarkLoaderCallbacks());
        }

        // to be used by the Recently Viewed section
        if (getLoaderManager().getLoader(LOADER_RECENTLY_VIEWED) != null) {
            getLoaderManager().restartLoader(LOADER_RECENTLY_VIEWED, null, new PCOHomeFragment.RecentlyViewedLoaderCallbacks());
        } else {
            getLoaderManager().initLoader(LOADER_RECENTLY_VIEWED, null, new PCOHomeFragment.RecentlyViewedLoaderCallbacks());
        }

        // to be used by the PCO Updates section
        if (getLoaderManager().getLoader(LOADER_PCO_UPDATES) != null) {
            getLoaderManager().restartLoader(LOADER_PCO_UPDATES, null, new PCOHomeFragment.PediatricCareUpdatesLoaderCallbacks());
        } else {
            getLoaderManager().initLoader(LOADER_PCO_UPDATES, null, new PCOHomeFragment.PediatricCareUpdatesLoaderCallbacks());
        }

        // A new receiver is built on each view creation, so it always refers to the current
        // fragment state.
        imageOfTheDayReceiver = new PCOHomeFragment.ImageOfTheDayReceiver();
        if (getResources().getBoolean(R.bool.isTablet) && getResources().getBoolean(R.bool.isLandscape)) {
            imageOfTheDay = (ImageView) view.findViewById(R.id.pco_home_image_of_day_image);
            if (imageOfTheDay != null) {
                // The placeholder is shown until cached or downloaded data reaches
                // handleImageOfTheDay.
                imageOfTheDay.setImageResource(R.drawable.img_pco_placeholder);

                // make entire area clickable
                View imageContainer = view.findViewById(R.id.pco_home_image_of_day_container);
                // The listener goes on the whole container rather than the image, so a click
                // anywhere in the panel reaches the image branch of onClick.
                imageContainer.setOnClickListener(this);
            }
            imageOfTheDayCaption = (TextView) view.findViewById(R.id.pco_home_image_of_day_caption);
            if (imageOfTheDayCaption != null) {
                // hide for now use VISIBLE to show
                imageOfTheDayCaption.setVisibility(View.INVISIBLE);
            }
            imageOfTheDayTitle = (TextView) view.findViewById(R.id.pco_home_image_of_day_caption_title);
            if (imageOfTheDayTitle != null) {
                // hide for now use VISIBLE to show
                imageOfTheDayTitle.setVisibility(View.INVISIBLE);
            }

            // The isAdded and instanceof checks guard the cast. A non-null cached value is
            // rendered at once; otherwise ContentService is asked, and the result comes back
            // through ImageOfTheDayReceiver.
            if (isAdded() && getActivity() instanceof AAPActivity && ((AAPActivity) getActivity()).getPCOImageOftheDayIfValid() != null) {
                // use cached image of the day data
                ImageOfTheDay imageData = ((AAPActivity) getActivity()).getPCOImageOftheDayIfValid();
                handleImageOfTheDay(imageData);
            } else {
                // request image of the day data
                Intent downloadIntent = new Intent(getActivity(), ContentService.class);
                // The request type tags this request; the receiver drops any broadcast that
                // carries a different type.
                downloadIntent.putExtra("request_type", ContentService.REQUEST_PCO_IMAGE_OF_DAY);
                getActivity().startService(downloadIntent);
            }
        }
        // The screen view is logged each time a view is created, including after recreation.
        AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_home));
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the receiver is unregistered, so a broadcast sent then is lost. The next
        // view creation falls back to the activity cache or makes a new request.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imageOfTheDayReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action may carry other request types or progress steps, so onReceive does the
        // filtering.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imageOfTheDayReceiver, new IntentFilter("broadcast.download_progress_fragment"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // get content nav listener
        if (activity instanceof NavClickListener) {
            navListener = (NavClickListener) activity;
        }

        // get bookmark click listener
        if (activity instanceof BookmarkClickListener) {
            bookmarkListener = (BookmarkClickListener) activity;
        }

        // get recently viewed click listener
        if (activity instanceof RecentlyViewedClickListener) {
            recentlyViewedListener = (RecentlyViewedClickListener) activity;
        }

        if (activity instanceof PediatricCareUpdatesClickListener) {
            pcoUpdatesListener = (PediatricCareUpdatesClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset content nav listener
        this.navListener = null;
        // reset bookmark click listener
        this.bookmarkListener = null;
        // reset recently viewed click listener
        this.recentlyViewedListener = null;
        // reset pco updates click listener
        this.pcoUpdatesListener = null;
    }

    @Override
    public void onClick(View v) {
        // The chain compares against resource ids; a view whose id is not listed falls through and
        // nothing happens.
        int id = v.getId();
        if (id == R.id.pco_home_bookmarks) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.BOOKMARKS, false);
            }
        } else if (id == R.id.pco_home_quick_reference) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.PCO_QUICK_REF, false);
            }
        } else if (id == R.id.pco_home_well_child) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.PCO_WELL_CHILD, false);
            }
        } else if (id == R.id.pco_home_drug_lookup) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.PCO_DRUG_LOOKUP, false);
            }
        } else if (id == R.id.pco_home_redbook) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.PCO_RED_BOOK, false);
            }
        } else if (id == R.id.pco_home_pediatric_updates) {
            if (navListener != null) {
                navListener.onNavItemClicked(NavClickListener.PCO_PEDIATRIC_CARE_UPDATES, false);
            }
        } else if (id == R.id.pco_home_bookmarks_view_all) {
            // With no bookmark loaded yet, or none stored, the click does nothing.
            if (bookmarkListener != null && firstBookmark != null) {
                // open first bookmark
                bookmarkListener.onBookmarkClicked(firstBookmark, 0, false);
            }
        } else if (id == R.id.pco_home_recently_viewed_view_all) {
            // Opens the row with the newest lastaccessed value, which is the only row the recently
            // viewed loader asks for.
            if (recentlyViewedListener != null && firstRecentlyViewed != null) {
                // open most recently viewed
                recentlyViewedListener.onRecentlyViewedClicked(firstRecentlyViewed, 0, false);
            }
        } else if (id == R.id.pco_home_pediatric_updates_view_all) {
            if(pcoUpdatesListener != null) {
                // firstPcoUpdate is passed as it stands, at position 0, and then a screen view for
                // the updates screen is logged.
                pcoUpdatesListener.onPediatricCareUpdateClicked(firstPcoUpdate, 0, false , false);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_updates));
            }
        } else if (v.getId() == R.id.pco_home_image_of_day_container) {
            // The click is ignored until handleImageOfTheDay has stored data.
            if (imageOfTheDayData == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), AAPFigureActivity.class);
            // Gson serializes the ImageOfTheDay fields by name into a JSON string, and the figure
            // activity receives that string under args_image_of_day.
            intent.putExtra("args_image_of_day", new Gson().toJson(imageOfTheDayData));
            intent.putExtra("args_rbo", false);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected void markSearchedEvent(String searchParams) {
        // A single-entry map, keyed by a string resource and holding the search parameters as its
        // value, is sent with the search event.
        HashMap<String, String> segmentParams = new HashMap<>();
        segmentParams.put(this.getString(R.string.tm_event_pco_searched_from_home_segment_name), searchParams);
        AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(this.getString(R.string.tm_event_pco_searched_from_home), segmentParams);
    }

    /**
     * Called from the tablet landscape branch of onViewCreated and from the receiver after its
     * layout check, so it only runs where the image, title and caption views were looked up.
     */
    private void handleImageOfTheDay(ImageOfTheDay imageOfTheDayData) {
        // Null input is ignored, which keeps any earlier data and the current image.
        if (imageOfTheDayData == null) {
            return;
        }
        this.imageOfTheDayData = imageOfTheDayData;

        // The local copy sits under the images directory at relativeUrl; for example, "a/b.jpg"
        // resolves to that directory's a/b.jpg.
        File image = new File(ContentService.getImagesDir(getActivity()), this.imageOfTheDayData.relativeUrl);

        // An image already on disk is preferred. Otherwise Picasso fetches fullUrl, and in both
        // cases the placeholder shows while loading and on error.
        if(image.exists()){
            Picasso.with(getActivity())
                    .load(image)
                    .placeholder(R.drawable.img_pco_placeholder)
                    .error(R.drawable.img_pco_placeholder)
                    .into(imageOfTheDay);
        }
        else{
            Picasso.with(getActivity())
                    .load(this.imageOfTheDayData.fullUrl)
                    .placeholder(R.drawable.img_pco_placeholder)
                    .error(R.drawable.img_pco_placeholder)
                    .into(imageOfTheDay);
        }

        // Title and caption are made visible whatever text they hold, even when it is empty.
        imageOfTheDayTitle.setText(this.imageOfTheDayData.title);
        // use if want to optionally hide if no title returned from api
        imageOfTheDayTitle.setVisibility(View.VISIBLE);
        imageOfTheDayCaption.setText(this.imageOfTheDayData.caption);
        // use if want to optionally hide if no caption returned from api
        imageOfTheDayCaption.setVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner class, so it can reach the fragment's fields, getResources and
     * handleImageOfTheDay.
     */
    private class ImageOfTheDayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 means a broadcast with no request type is dropped.
            int requestType = intent.getIntExtra("request_type", -1);
            if (requestType != ContentService.REQUEST_PCO_IMAGE_OF_DAY) {
                return;
            }
            // Only the tablet landscape layout has the image views that the code below writes to.
            if (!getResources().getBoolean(R.bool.isTablet) || !getResources().getBoolean(R.bool.isLandscape)) {
                return;
            }

            // A broadcast without a progress value is treated as a failure.
            int progress = intent.getIntExtra("request_progress", AAPDownloadActivity.REQUEST_FAILED);
            Gson gson = new Gson();
            // Gson returns null for a null JSON string, so a missing extra leads to the
            // placeholder branch.
            ImageOfTheDay imageData = gson.fromJson(intent.getStringExtra("image_of_day"), ImageOfTheDay.class);
            // Only a finished request with parsed data is cached and shown; any other progress
            // value puts the placeholder back.
            if (progress == AAPDownloadActivity.REQUEST_COMPLETE && imageData != null) {
                // cache the data and handle UI update
                if (isAdded() && getActivity() instanceof AAPActivity) {
                    ((AAPActivity) getActivity()).cachePCOImageOfTheDay(imageData);
                }
                handleImageOfTheDay(imageData);
            } else {
                // not finished or no data, set default image
                imageOfTheDay.setImageResource(R.drawable.img_pco_placeholder);
            }
        }
    }

    /**
     * Finds the single most recently accessed container so that its view-all link can open it
     * directly.
     */
    private class RecentlyViewedLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            ContainerSelection where = new ContainerSelection();
            // Only containers with a non-null lastaccessed qualify. "LIMIT 1" rides at the end of
            // the sort order text, so the query asks for just the newest row.
            return new CursorLoader(getActivity(),
                    UriMatcher.getUri("container"),
                    ContainerColumns.FULL_PROJECTION,
                    where.lastaccessedNot(null).sel(),
                    where.args(),
                    "lastaccessed DESC LIMIT 1");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // moveToFirst returns false on an empty cursor, which takes the else branch.
            ContainerCursor c = new ContainerCursor(data);
            if (c.moveToFirst()) {
                firstRecentlyViewed = new Container(c);
                if (recentlyViewedViewAll != null) {
                    // make visible to use it
                    recentlyViewedViewAll.setVisibility(View.VISIBLE);
                }
            } else {
                // Reset on an empty result so that a stale item from an earlier load is not
                // opened.
                firstRecentlyViewed = null;
                if (recentlyViewedViewAll != null) {
                    // hide since there isn't anything to open anyways
                    recentlyViewedViewAll.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * The callbacks keep no field pointing at the Cursor, so there is nothing to release here.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // not applicable
        }
    }

    /**
     * Keeps the first bookmark by ordinal so that the bookmarks view-all link can open it.
     */
    private class BookmarkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No conditions are added to the selection, so the query covers all bookmarks, sorted
            // by ordinal; the lowest ordinal becomes firstBookmark.
            BookmarkSelection where = new BookmarkSelection();
            return new CursorLoader(getActivity(),
                    UriMatcher.getUri("bookmark"),
                    BookmarkColumns.FULL_PROJECTION,
                    where.sel(),
                    where.args(),
                    "ordinal");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            BookmarkCursor c = new BookmarkCursor(data);
            if (c.moveToFirst()) {
                firstBookmark = new BookmarkModel(c);

                if (bookmarksViewAll != null) {
                    // make visible to use it
                    bookmarksViewAll.setVisibility(View.VISIBLE);
                }
            } else {
                // Cleared on an empty result, which also makes the bookmark click in onClick a
                // no-op.
                firstBookmark = null;

                if (bookmarksViewAll != null) {
                    // hide since there isn't anything to open anyways
                    bookmarksViewAll.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // not applicable
        }
    }

    /**
     * Loads the child containers of the updates root and keeps the first one by ordinal.
     */
    private class PediatricCareUpdatesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The parent id is bound as text: for example, a pcoUpdatesId of 42 becomes "42" in
            // the parentid=? selection.
            return new CursorLoader(getActivity(),
                    UriMatcher.getUri("container"),
                    ContainerColumns.FULL_PROJECTION,
                    "parentid=?",
                    new String[]{pcoUpdatesId + ""},
                    "ordinal");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            ContainerCursor c = new ContainerCursor(data);
            if (c.moveToFirst()) {
                firstPcoUpdate = new Container(c);
                if (pcoUpdatesViewAll != null) {
                    // make visible to use it
                    pcoUpdatesViewAll.setVisibility(View.VISIBLE);
                }
            }
            else{
                // Reset on an empty result so that the link is hidden and no earlier update is
                // kept.
                firstPcoUpdate = null;
                if (pcoUpdatesViewAll != null) {
                    // hide since there isn't anything to open anyways
                    pcoUpdatesViewAll.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Nothing to release here either, since only the Container built from the first row is
         * stored.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
