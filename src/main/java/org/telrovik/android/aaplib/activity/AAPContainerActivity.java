/*
 * Hosts one content fragment chosen from a Container that the intent passes as JSON under
 * ARGS_CONTAINER. onCreate reads the landscape and tablet flags from resources and restores any
 * saved web view state. openContainer then picks a fragment by container type, adds title,
 * subtitle and display flags from the intent, and swaps it into the container view. Fragments
 * report web view state through saveWebviewState, which is kept in webViewState and written to the
 * saved instance bundle so an online-content fragment can be rebuilt with it.
 */
package org.telrovik.android.aaplib.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.google.gson.Gson;

import java.util.Date;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.fragment.AAPTabContainerFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.listener.SaveWebViewStateListener;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;

public class AAPContainerActivity extends AAPActivity implements SaveWebViewStateListener
{
	private boolean isLandscape;
	private boolean isTablet;

	public static final String ARGS_TITLE = "args_title";
	public static final String ARGS_SUBTITLE = "args_subtitle";
	public static final String ARGS_CONTAINER = "args_container";
	private static final String ARGS_WEBVIEW_STATE = "args_webview_state";

	/**
	 * Latest web view state reported by a fragment; it is null until a fragment reports one or a
	 * saved bundle holds one.
	 */
	private Bundle webViewState = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container);

		isLandscape = getResources().getBoolean(R.bool.isLandscape);
		isTablet = getResources().getBoolean(R.bool.isTablet);

		if (getActionBar() != null) { 
			// add up support
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// This restore must run before openContainer below, because OnlineContentFragment is built
		// from webViewState.
		if (savedInstanceState != null) {
			webViewState = savedInstanceState.getBundle(ARGS_WEBVIEW_STATE);
		}

		// Without the extra, or when the JSON parses to null, no fragment is added and the layout
		// stays empty.
		if (getIntent() != null && getIntent().getStringExtra(ARGS_CONTAINER) != null) {
			Container container = null;
			container = new Gson().fromJson(getIntent().getStringExtra(ARGS_CONTAINER), Container.class);

			if (container != null) {
				openContainer(container);
			}
		}

	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBundle(ARGS_WEBVIEW_STATE, webViewState);
	}
	
	
	private void openContainer(Container container) {
		Fragment fragment = null;

		// container types: 5 = content item, -99 = online content, 3 = tabbed container
		if (container.getContainerType().equals(Container.TYPE_HTML_FILE)) {
			fragment = ContentFragment.newInstance(container.id, container.bookType, container.getFileName(), Container.TYPE_HTML_FILE);
			// Opening an HTML item also writes the current time as its last-accessed value to the
			// provider row matched by _id.
			final ContainerContentValues update = new ContainerContentValues();
			update.putLastaccessed(new Date());
			getContentResolver().update(UriMatcher.getUri("container"), update.values(), "_id= ?", new String[]{"" + container.id});

			if (!(isTablet && isLandscape)) {
				// everything except tablets in landscape
				fragment.getArguments().putBoolean("args_show_title", true);
			}

		} else if (container.getContainerType().equals(Container.TYPE_ONLINE_CONTENT)) {
			fragment = OnlineContentFragment.newInstance(container.id, container.getFileName(), webViewState);

		} else if (container.getContainerType().equals(Container.TYPE_TABS)) {
			fragment = AAPTabContainerFragment.newInstanceFromId(container.id, container.bookType, this);

			if (!(isTablet && isLandscape)) {
				// everything except tablets in landscape
				fragment.getArguments().putBoolean("args_show_title", true);
			}
		}

		// Any container type other than the three handled above leaves fragment null, so nothing
		// is shown.
		if (fragment != null) {
			fragment.getArguments().putBoolean("args_content", true);
			fragment.getArguments().putString(ARGS_TITLE, getIntent().getStringExtra(ARGS_TITLE));
			fragment.getArguments().putString(ARGS_SUBTITLE, getIntent().getStringExtra(ARGS_SUBTITLE));
			fragment.getArguments().putBoolean("args_home_back", true);

			if (BookMeta.isRBO(container.bookType)) {
				fragment.getArguments().putBoolean("args_rbo", true);
			}


			// replace removes any fragment already in container_container; after recreation,
			// onCreate runs again and this replaces the fragment the system restored.
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.container_container, fragment);
			trans.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up button acts like back and returns to the previous screen, not to a declared
		// parent activity.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stores the bundle reference as given, overwriting any earlier state; it is saved again on
	 * the next onSaveInstanceState.
	 */
	@Override
	public void saveWebviewState(Bundle state) {
		webViewState = state;
	}
}
