/*
 * Builds the RBO home screen in one of two layouts picked by an argument flag. In the RBO layout
 * it hosts a child bookmarks fragment, and in both layouts it hosts a shortcuts fragment; tile and
 * view-all taps are forwarded to the activity's NavClickListener or BookmarkClickListener, which
 * are held only between onAttach and onDetach. The image of the day comes from the activity's
 * cache when valid; otherwise a ContentService request is started and its reply arrives by local
 * broadcast, which is only received between onResume and onPause. A cursor loader over bookmarks
 * keeps the first bookmark and shows or hides the view-all control.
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
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkSelection;

public class RBOHomeFragment extends AAPFragment implements View.OnClickListener
{
	/**
	 * Argument key written by newInstance and read back in onCreateView; it is the only key from
	 * newInstance that this class reads itself.
	 */
	private static final String ARGS_AS_PCO = "args_as_pco";

	/**
	 * Loader ID used both to look up an existing bookmark loader and to start or restart one.
	 */
	private static final int LOADER_BOOKMARKS = 10404040;
	/**
	 * Bookmark count handed to the child BookmarksFragment; in the PCO layout no bookmark fragment
	 * is added at all.
	 */
	private static final int NUM_BOOKMARKS = 3;

	private BookmarkClickListener bookmarkClickListener;
	private View bookmarksViewAll;

	private NavClickListener navClickListener;

	private ImageView imageOfTheDay;
	private TextView imageOfTheDayCaption;
	private TextView imageOfTheDayTitle;
	private BroadcastReceiver imageOfTheDayReceiver;
	private ImageOfTheDay imageOfTheDayData;

	private TextView tvSubtitle;
	private ImageView ivCover;

	/**
	 * First bookmark by ordinal from the latest load, or null before any load finishes or when
	 * there are none; the view-all tap opens it on landscape tablets.
	 */
	private BookmarkModel firstBookmark = null;

	/**
	 * Set in onCreateView, so every later lifecycle step and click sees the layout choice already
	 * made.
	 */
	private boolean isAsPCO;

	/**
	 * Packs the screen flags into the argument bundle; settings is only flagged for RBO, and the
	 * book type only for PCO.
	 */
	public static RBOHomeFragment newInstance(boolean isAsPCO)
	{
		RBOHomeFragment fragment = new RBOHomeFragment();

		Bundle b = new Bundle();

		b.putBoolean("args_rbo", true);
		// The settings option is shown only when not viewed as PCO.
		if (!isAsPCO)
			b.putBoolean("args_settings", true);
		b.putBoolean("args_content", true);
		// Indicate whether to use the PCO or RBO layout.
		b.putBoolean(ARGS_AS_PCO, isAsPCO);

		b.putBoolean("args_search", true);

		if (isAsPCO)
		    b.putInt("args_booktype", ContentService.CONTENT_REDBOOK);

		fragment.setArguments(b);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Without arguments isAsPCO keeps its default false, so the RBO layout is inflated.
		if (getArguments() != null)
			isAsPCO = getArguments().getBoolean(ARGS_AS_PCO, false);
		if (isAsPCO)
			return inflater.inflate(R.layout.fragment_pco_rbo_home, container, false);
		return inflater.inflate(R.layout.fragment_rbo_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Child fragments and the screen-view event are only created on first creation; after a
		// restore the child FragmentManager brings the fragments back, and no second analytics
		// view is sent.
		if (savedInstanceState == null)
		{
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();

			// Create a new bookmark fragment as well as the shortcuts for the table of contents.
			if (!isAsPCO)
			{
				// The bundle made by newInstance is changed before the commit, so the extra
				// args_rbo flag is in place when the child starts.
				BookmarksFragment bookmarksFragment = BookmarksFragment.newInstance(NUM_BOOKMARKS, true, false);
				bookmarksFragment.getArguments().putBoolean("args_rbo", true);
				ft.replace(R.id.rbo_home_bookmarks_fragment_container, bookmarksFragment);
			}

			ft.replace(R.id.rbo_home_shortcuts_container, RBOShortcutsFragment.newInstance());
			ft.commit();

			// Sends screen view to analytics
			if (isAsPCO)
				AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_red_book));
			else
				AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_rbo_home));
		}

		tvSubtitle = (TextView) view.findViewById(R.id.rbo_home_redbook_subtitle);

		ivCover = (ImageView) view.findViewById(R.id.rbo_home_redbook_image);

		bookmarksViewAll = view.findViewById(R.id.rbo_home_bookmarks_view_all);

		// The view-all control may be missing from the inflated layout, so it is null-checked here
		// and in the loader callback; it starts invisible until a load finds at least one
		// bookmark.
		if (bookmarksViewAll != null)
		{
			bookmarksViewAll.setVisibility(View.INVISIBLE);
			bookmarksViewAll.setOnClickListener(this);
		}

		// The placeholder and hidden title and caption stay until handleImageOfTheDay fills them.
		imageOfTheDay = (ImageView) view.findViewById(R.id.rbo_home_image_of_day_image);
		imageOfTheDay.setImageResource(R.drawable.img_rbo_placeholder);
		imageOfTheDayTitle = (TextView) view.findViewById(R.id.rbo_home_image_of_day_caption_title);
		view.findViewById(R.id.rbo_home_image_of_day_container).setOnClickListener(this);
		imageOfTheDayCaption = (TextView) view.findViewById(R.id.rbo_home_image_of_day_caption);
		imageOfTheDayCaption.setVisibility(View.INVISIBLE);
		imageOfTheDayTitle.setVisibility(View.INVISIBLE);


		View main = view.findViewById(R.id.rbo_home_redbook_container);
		main.setOnClickListener(this);

		View visualLibrary = view.findViewById(R.id.rbo_home_visual_library);
		visualLibrary.setOnClickListener(this);

		View news = view.findViewById(R.id.rbo_home_news);
		news.setOnClickListener(this);

		View immunizations = view.findViewById(R.id.rbo_home_immunizations);
		immunizations.setOnClickListener(this);

		View resources = view.findViewById(R.id.rbo_home_resources);
		resources.setOnClickListener(this);


		// If the loader already exists, for example after the view was recreated, a restart runs a
		// fresh query that reaches the new callbacks; otherwise it is started for the first time.
		if (getLoaderManager().getLoader(LOADER_BOOKMARKS) != null)
			getLoaderManager().restartLoader(LOADER_BOOKMARKS, null, new BookmarkLoaderCallbacks());
		else
			getLoaderManager().initLoader(LOADER_BOOKMARKS, null, new BookmarkLoaderCallbacks());

		// Created here but only registered in onResume, so a reply sent while paused is not seen.
		imageOfTheDayReceiver = new ImageOfTheDayReceiver();

		// The cached image skips the network request; without it the service is asked, and its
		// reply comes through ImageOfTheDayReceiver.
		if (isAdded() && getActivity() instanceof AAPActivity && ((AAPActivity)getActivity()).getRBOImageOftheDayIfValid() != null)
		{
			handleImageOfTheDay(((AAPActivity)getActivity()).getRBOImageOftheDayIfValid());
		}
		else
		{
			Intent serviceIntent = new Intent(getActivity(), ContentService.class);
			serviceIntent.putExtra("request_type", ContentService.REQUEST_RBO_IMAGE_OF_DAY);
			getActivity().startService(serviceIntent);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume, so the receiver never touches views while
		// paused.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imageOfTheDayReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only this broadcast action is delivered; the receiver then also filters by request_type.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imageOfTheDayReceiver, new IntentFilter("broadcast.download_progress_fragment"));

		// The first flag wins, then the second, then the default subtitle and cover. Example:
		// first false and second true gives the second subtitle and cover.
		boolean is2018 = getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_rbo_2018", false);
		boolean isUpdated = getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_rbo_2015", false);

		tvSubtitle.setText(getString(is2018 ? R.string.rbo_home_subtitle_2018 : (isUpdated ? R.string.rbo_home_subtitle_2015 : R.string.rbo_home_subtitle_2012)));
		ivCover.setImageDrawable(is2018 ? getResources().getDrawable(R.drawable.img_redbook_cover_2018) :
				(isUpdated ? getResources().getDrawable(R.drawable.img_redbook_cover_2015) :
						getResources().getDrawable(R.drawable.img_redbook_cover)));
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// An activity that implements neither interface leaves both listeners null, and the
		// matching taps do nothing.
		if (activity instanceof NavClickListener)
			navClickListener = (NavClickListener) activity;

		if (activity instanceof BookmarkClickListener)
			bookmarkClickListener = (BookmarkClickListener) activity;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		navClickListener = null;
		bookmarkClickListener = null;
	}

	@Override
	public void onClick(View v)
	{
		// Nav button and Bookmark View All button events
		// are propagated to the activity for handling
		if (v.getId() == R.id.rbo_home_redbook_container)
		{
			if (navClickListener != null)
				navClickListener.onNavItemClicked(NavClickListener.RBO_BOOK, false);
		}
		else if (v.getId() == R.id.rbo_home_visual_library)
		{
			if (navClickListener != null)
				navClickListener.onNavItemClicked(NavClickListener.RBO_VISUAL_LIBRARY, false);
		}
		else if (v.getId() == R.id.rbo_home_news)
		{
			if (navClickListener != null)
				navClickListener.onNavItemClicked(NavClickListener.RBO_NEWS, false);
		}
		else if (v.getId() == R.id.rbo_home_immunizations)
		{
			if (navClickListener != null)
				navClickListener.onNavItemClicked(NavClickListener.RBO_IMMUNIZATIONS, false);
		}
		else if (v.getId() == R.id.rbo_home_resources)
		{
			if (navClickListener != null)
				navClickListener.onNavItemClicked(NavClickListener.RBO_RESOURCES, false);
		}
		else if (v.getId() == R.id.rbo_home_bookmarks_view_all)
		{
			// If the device is a tablet in landscape, open first bookmark.
			// If not, show bookmarks fragment.
			if (bookmarkClickListener != null)
			{
				// Only when both landscape and tablet are true is firstBookmark opened at position
				// 0; every other case asks for the bookmarks screen.
				if (getResources().getBoolean(R.bool.isLandscape) && getResources().getBoolean(R.bool.isTablet))
					bookmarkClickListener.onBookmarkClicked(firstBookmark, 0, false);
				else
					navClickListener.onNavItemClicked(NavClickListener.BOOKMARKS, false);
			}
		}
		else if (v.getId() == R.id.rbo_home_image_of_day_container)
		{
			// A tap before any image data has arrived is ignored.
			if (imageOfTheDayData == null)
				return;

			Intent i = new Intent(getActivity(), AAPFigureActivity.class);
			// The model travels as a Gson JSON string together with the args_rbo flag.
			i.putExtra("args_image_of_day", new Gson().toJson(imageOfTheDayData));
			i.putExtra("args_rbo", true);
			getActivity().startActivity(i);
		}
	}

	/**
	 * Acts only on replies for the image-of-the-day request. On failure or a missing model it
	 * resets the placeholder; on success it caches the model in the activity and then displays it.
	 */
	private class ImageOfTheDayReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int type = intent.getIntExtra("request_type", -1);
			if (type != ContentService.REQUEST_RBO_IMAGE_OF_DAY)
				return;

			// A missing progress extra counts as failed.
			int progress = intent.getIntExtra("request_progress", AAPDownloadActivity.REQUEST_FAILED);

			// Gson returns null for a null JSON string, so a missing extra takes the placeholder
			// branch.
			ImageOfTheDay iotdModel = new Gson().fromJson(intent.getStringExtra("image_of_day"), ImageOfTheDay.class);
			if (progress != AAPDownloadActivity.REQUEST_COMPLETE || iotdModel == null)
			{
				imageOfTheDay.setImageResource(R.drawable.img_rbo_placeholder); // Without a completed image, show the placeholder
			}
			else
			{
				// The cache lets the next onViewCreated show the image without a service request.
				if (isAdded() && getActivity() instanceof AAPActivity)
					((AAPActivity)getActivity()).cacheRBOImageOfTheDay(iotdModel);
				handleImageOfTheDay(iotdModel);
			}
		}
	}

	@Override
	protected void markSearchedEvent(String searchedTerm)
	{
		// The PCO layout keeps the superclass behavior; the RBO home sends its own event with the
		// searched term as the segment value.
		if (isAsPCO)
		    super.markSearchedEvent(searchedTerm);
		else
		{
			HashMap<String, String> map = new HashMap<>();
			map.put(getString(R.string.tm_event_rbo_searched_from_home_segment_name), searchedTerm);
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_rbo_searched_from_home), map);
		}
	}

	/**
	 * A null model is ignored and leaves the current image and text in place. Otherwise it stores
	 * the model for the tap handler and loads the downloaded file under the images directory if it
	 * exists, or else the full URL. The placeholder shows both while loading and on error.
	 */
	private void handleImageOfTheDay(ImageOfTheDay model)
	{
		if (model == null)
		{
            return;
		}
		else
			imageOfTheDayData = model;

		// Check if file exists (that is, has been downloaded), display file or url image as appropriate
		File iod = new File(ContentService.getImagesDir(getActivity()), imageOfTheDayData.relativeUrl);

		// The file path joins the images directory with the model's relative URL; its existence
		// means the image was downloaded earlier.
		if (iod.exists())
			Picasso.with(getActivity()).load(iod).placeholder(R.drawable.img_rbo_placeholder).error(R.drawable.img_rbo_placeholder).into(imageOfTheDay);
		else
			Picasso.with(getActivity()).load(imageOfTheDayData.fullUrl).placeholder(R.drawable.img_rbo_placeholder).error(R.drawable.img_rbo_placeholder).into(imageOfTheDay);

		imageOfTheDayTitle.setText(imageOfTheDayData.title);
		imageOfTheDayTitle.setVisibility(View.VISIBLE);
		imageOfTheDayCaption.setText(imageOfTheDayData.caption);
		imageOfTheDayCaption.setVisibility(View.VISIBLE);
	}

	private class BookmarkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
	{
		@Override
		public Loader<Cursor> onCreateLoader(int i, Bundle args)
		{
			// Load all bookmarks ordered by ordinal.
			BookmarkSelection where = new BookmarkSelection();

			// Sorting by ordinal makes the first cursor row the bookmark that view all opens.
			return new CursorLoader(getActivity(), UriMatcher.getUri("bookmark"), BookmarkColumns.FULL_PROJECTION,
				where.sel(), where.args(), "ordinal");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{
			BookmarkCursor cursor = new BookmarkCursor(data);

			// Only the first row is read; an empty cursor clears firstBookmark and hides view all
			// again.
			if (cursor.moveToFirst())
			{
				firstBookmark = new BookmarkModel(cursor);

				if (bookmarksViewAll != null)
					bookmarksViewAll.setVisibility(View.VISIBLE);
			}
			else
			{
				firstBookmark = null;

				if (bookmarksViewAll != null)
					bookmarksViewAll.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{

		}
	}
}
