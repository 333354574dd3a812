/*
 * Base activity that sets a window background, gets a local broadcast manager and wraps the
 * default shared preferences in EncryptedSharedPreferences during onCreate. The credential and
 * image-of-the-day helpers all read and write through that wrapper, so they work only after
 * onCreate has run. Static helpers query the container content provider, map service error codes
 * to string resources, and build fixed product id lists. Others check for a cellular connection
 * and print debug output only when BuildConfig.DEBUG is set.
 */
package org.telrovik.android.aaplib.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.BuildConfig;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.auth.AuthService;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.api.content.ImageOfTheDay;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.EncryptedSharedPreferences;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;

public class AAPActivity extends FragmentActivity
{
	public static final String DEBUG_TAG = "aap_debug";
	
	protected LocalBroadcastManager broadcastManager;
	/**
	 * Assigned in onCreate and null before it, so calling any preference helper earlier throws a
	 * NullPointerException.
	 */
	private EncryptedSharedPreferences data;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set the background color of the window decor
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.aap_background));

		// get broadcast manager
		broadcastManager = LocalBroadcastManager.getInstance(this);
		data = new EncryptedSharedPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
	}

	/**
	 * Returns the containers whose parentid equals id, sorted by ordinal; the id is passed as a
	 * bound selection argument, so a long such as 42 becomes the string "42" and is never spliced
	 * into the SQL text.
	 */
	public static List<Container> getChildContainers(Context context, long id) {
		// get list of containers
		String selection = "parentid=?";
		String[] params = {"" + id};
					
		Cursor containerCursor = context.getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, selection, params, "ordinal");
		ContainerCursor cursor = new ContainerCursor(containerCursor);
		return cursor.getAll();
	}


	/**
	 * Looks up one container by _id and returns null when no row matches; the cursor is closed in
	 * both cases before returning.
	 */
	public static Container getContainer(Context context, long id) {
		Cursor containerCursor = context.getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?", new String[]{"" + id}, "ordinal");
		ContainerCursor cursor = new ContainerCursor(containerCursor);

		Container container = null;
		if (cursor.moveToFirst()) {
			container = new Container(cursor);
		}
		cursor.close();

		return container;
	}
	
	
	// maps an error code to a user-facing message
	protected String generateErrorMessage(int error) {
		String message = "";
		
		switch(error) {
		case AuthService.ERROR_LOGIN:
			message = getString(R.string.error_login_user);
			break;
					
		case AuthService.ERROR_PRODUCT_ACCESS:
			message = getString(R.string.error_product_access);
			break;
					
		case ContentService.ERROR_CONTENT:
			message = getString(R.string.error_network_data);
			break;
					
		case AuthService.ERROR_AUTH:
		case ContentService.ERROR_AUTH:
			message = getString(R.string.error_authentication);
			break;
					
		case AuthService.ERROR_NETWORK:
		case ContentService.ERROR_NETWORK:
			message = getString(R.string.error_network);
			break;
		}

		return message;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Builds the PCO product id list: eight fixed ids in this order, then the RBO ids from
	 * addRBOProductIds appended at the end. A new list is made on every call, so callers may
	 * change it freely.
	 */
	public static ArrayList<Integer> addPCOProductIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(9);
		ids.add(12);
		ids.add(2);
		ids.add(4);
		ids.add(3);
		ids.add(8);
		ids.add(10);
		ids.add(7);
		ids.addAll(addRBOProductIds());
		
		return ids;
	}
	
	
	/**
	 * Same pattern as addPCOProductIds: ten fixed online content ids followed by the three RBO
	 * online ids, for thirteen entries in a fresh list.
	 */
	public static ArrayList<Integer> addPCOOnlineContentIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(1000);
		ids.add(1001);
		ids.add(1002);
		ids.add(1004);
		ids.add(1003);
		ids.add(1005);
		ids.add(1011);
		ids.add(1012);
		ids.add(1013);
		ids.add(1010);
		ids.addAll(addRBOOnlineContentIds());
		
		return ids;
	}
	
	
	
	
	
	
	public static ArrayList<Integer> addRBOProductIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(19);
		ids.add(21);
		ids.add(22);
		ids.add(20);
					
		return ids;
	}
	
	
	public static ArrayList<Integer> addRBOOnlineContentIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(1007);
		ids.add(1008);
		ids.add(1009);
					
		return ids;
	}
	
	
	/**
	 * True only when an active network exists, is connected and has the mobile type; with no
	 * active network the result is false, so being offline never counts as cellular.
	 */
	public static boolean isOnCellular(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	

	
	protected void setPassword(String password) {
		data.putPassword(password);
	}

	
	protected void setUserName(String username) {
		data.putUserName(username);
	}
	

	public String getPassword() {
		return data.getPassword();
	}
	

	public String getUserName() {
		return data.getUsername();
	}
	
	
	
	public void cachePCOImageOfTheDay(ImageOfTheDay imageOfTheDay) {
		data.putPCOImageOfTheDay(imageOfTheDay);
	}
	
	
	public void cacheRBOImageOfTheDay(ImageOfTheDay imageOfTheDay) {
		data.putRBOImageOfTheDay(imageOfTheDay);
	}
	
	
	/**
	 * Returns the cached RBO image only while the preferences wrapper reports it valid, and null
	 * otherwise, so callers must handle null and fetch again.
	 */
	public ImageOfTheDay getRBOImageOftheDayIfValid() {
		if (data.isRBOImageOfTheDayValid()) {
			return data.getRBOImageOfTheDay();
		}
		
		return null;
	}
	
	public ImageOfTheDay getPCOImageOftheDayIfValid() {
		if (data.isPCOImageOfTheDayValid()) {
			return data.getPCOImageOfTheDay();
		}
		
		return null;
	}
	
	
	/**
	 * Passing null selection and arguments deletes every row under the user URI, not just one
	 * entry.
	 */
	protected void deleteUserEntry() {
		getContentResolver().delete(UriMatcher.getUri("user"), null, null);
	}
	
	

	/**
	 * Quick debug output, printed only in debug builds
	 * @param newline whether to print a blank line first
	 * @param message text to print
	 */
	public static void debug(boolean newline, String message) {
		if (BuildConfig.DEBUG) {
			if (newline) {
				System.out.println("\n" + DEBUG_TAG + " : " + message);
			} else {
				System.out.println(DEBUG_TAG + " : " + message);
			}
		}
	}
	
	
	/**
	 * In release builds the exception is dropped without any output.
	 */
	public static void debug(Exception e) {
		if (BuildConfig.DEBUG) {
			e.printStackTrace();
		}
	}


}
