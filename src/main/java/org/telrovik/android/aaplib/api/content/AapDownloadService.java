/*
 * Declares the Retrofit endpoints of a remote content API for listing content packages, streaming
 * one package, fetching an image-of-the-day group and logging in. The two content calls are
 * synchronous and need both a shared key and an authentication key. The other two send only the
 * shared key or the login details and deliver their result through a Callback.
 */
package org.telrovik.android.aaplib.api.content;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;

public interface AapDownloadService
{
    public static final String CONTENT_URL = "https://api.content-platform.example/v4/ApiService";

	public static final int PCO_IMAGE_OF_DAY_NUMBER = 906;
	public static final int RBO_IMAGE_OF_DAY_NUMBER = 907;

	@GET("/client/17/contentPackages/")
	public List<ContentMeta> getContentMeta(
			@Query("sharedKey") String sharedKey, @Query("authenticationKey") String authKey);

	@Streaming
	@GET("/client/17/contentPackage/{contentPackage}/")
	public Response getContentZip(@Path("contentPackage") String packageId,
								  @Query("sharedKey") String sharedKey, @Query("authenticationKey") String authKey);

	@GET("/client/17/multimediaByGroup/group/{imageOfTheDayNumber}/")
	public void getImageOfTheDay(@Path("imageOfTheDayNumber") int imageOfTheDayNumber,
								 @Query("sharedKey") String sharedKey, Callback<List<ImageOfTheDay>> onComplete);

	@GET("/client/17/login/?persistUserLogin=1")
	public void login(@Query("sharedKey") String sharedKey, @Query("userName") String userName,
					  @Query("password") String password,
					  Callback<LoginResponse> onComplete);

}
