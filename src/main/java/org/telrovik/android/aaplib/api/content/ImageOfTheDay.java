/*
 * Holds one image from the image-of-the-day response, with Gson filling each field from the JSON
 * key named in its annotation.
 */
package org.telrovik.android.aaplib.api.content;

import com.google.gson.annotations.SerializedName;

public class ImageOfTheDay
{
	@SerializedName("RelativeUrl")
	public String relativeUrl;

	@SerializedName("FullUrl")
	public String fullUrl;

	@SerializedName("Caption")
	public String caption;

	@SerializedName("Title")
	public String title;

	public static final int CACHE_HOURS = 2;
}
