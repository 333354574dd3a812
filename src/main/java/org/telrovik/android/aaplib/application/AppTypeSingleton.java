package org.telrovik.android.aaplib.application;

import android.content.Context;

/**
 * A singleton to hold the app type once it's been determined
 */
public class AppTypeSingleton
{

	/**
	 * The only class that can create the singleton instance
	 */
	private AppTypeSingleton(int type)
	{
		this.appType = type;
		// Each instance owns its own AapTools, so analytics must be initialised through this
		// singleton.
		aapTools = new AapTools();
	}

	/**
	 * The appType
	 */
	private int appType;


	private AapTools aapTools;

	/**
	 * Instance of the singleton
	 */
	private static AppTypeSingleton instance;
	
	/**
	 * Flag to identify if instance has already been set. Once set, can't be reset
	 */
	private static boolean instanceSet;

	/***
	 * Constants to identify the app type
	 */
	public static int APP_TYPE_PCO = 1;
	/**
	 * These are mutable statics, not final, so assignments elsewhere would change what the type
	 * values mean.
	 */
	public static int APP_TYPE_RBO = 2;

	/**
	 * Sets the instance if it hasn't been set already
	 * @param type
	 */
	public static void setInstance(int type){
		// Only the first call wins; later calls with a different type are ignored without notice.
		if (instanceSet)
		{
			return;
		}
		instanceSet = true;
		instance = new AppTypeSingleton(type);
	}

	/**
	 * @return the instance
	 */
	public static AppTypeSingleton getInstance(){
		// Returns null until setInstance has been called, so callers here would throw before that.
		return instance;
	}
	
	/**
	 * @return the APP_TYPE
	 */
	public int getAppType(){
		return appType;
	}
	
	public void initGoogleAnalytics(Context context, String trackingId)
	{
		aapTools.initGoogleAnalytics(context, trackingId);
	}

	public AapTools getAapTools()
	{
		return aapTools;
	}
}
