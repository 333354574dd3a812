/*
 * Gson fills one instance per entry of the package listing, matching each field to the JSON key in
 * its annotation; both dates stay as raw strings and both sizes are byte counts.
 */
package org.telrovik.android.aaplib.api.content;

import com.google.gson.annotations.SerializedName;

public class ContentMeta
{

	@SerializedName("DownloadUrl")
	public String downloadUrl;

	@SerializedName("PackageId")
	public String packageId;

	@SerializedName("PackageSetId")
	public int packageSetId;

	@SerializedName("CompressedFilesizeInBytes")
	public int compressedSize;

	@SerializedName("UncompressedFilesizeInBytes")
	public int uncompressedSize;

	@SerializedName("ContentLastUpdateDate")
	public String lastUpdateDate;

	@SerializedName("ContentStartDate")
	public String startDate;

}
