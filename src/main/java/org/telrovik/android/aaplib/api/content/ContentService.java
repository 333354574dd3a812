package org.telrovik.android.aaplib.api.content;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.activity.AAPDownloadActivity;
import org.telrovik.android.aaplib.activity.AAPMainActivity;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.model.content.HtmlFileModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkColumns;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkContentValues;
import org.telrovik.android.aaplib.provider.bookmark.BookmarkCursor;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileContentValues;
import org.telrovik.android.aaplib.provider.meta.MetaContentValues;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Asynchronous service for dealing with content downloads, setup and checking for updates, the image of the day and user tokens
 *
 */
public class ContentService extends IntentService {

    /**
     * Request Types
     *  1 - Download Content
     *      - Unpackages content and stores it in our db
     *  2 - Check for Content Updates
     *      - Broadcasts an arraylist of the package set ids that need updating
     */
    public static final String REQUEST_TYPE         = "request_type"; // int param for request type
    /**
     * Request codes are read from the REQUEST_TYPE extra. Any other value, including the -1
     * default, ends in an ERROR_CONTENT failure once authenticated.
     */
    public static final int REQUEST_DOWNLOAD_CONTENT = 1;
    public static final int REQUEST_CHECK_UPDATES = 2;
    public static final int REQUEST_RBO_IMAGE_OF_DAY = 3;
    public static final int REQUEST_PCO_IMAGE_OF_DAY = 4;
    public static final int REQUEST_USER_TOKEN = 5;

    public static final String ARGS_AUTH_KEY = "args_auth_key";
    public static final String ARGS_USERNAME = "args_username";
    public static final String ARGS_PASSWORD = "args_password";

    public static final String AAP_PREFS = "aap_prefs";
    /**
     * Content Types
     * 1 - iRedbook
     * 2 - Bright Futures - All
     * 3 - Bright Futures - Pocket Guide
     * 4 - Preventative Services
     * 5 - Redbook Updates
     * 6 - Redbook Errata
     * 7 - Pediatric Care Updates
     * 8 - PCO Quick Reference
     * 9 - Antimicrobial Therapy Guide
     * 10 - Interactive Periodicity Schedule
     * 11 - RBO Visual Library
     * 12 - PCO Drug Lookup
     * 13-16 - Newer redbook package set ids, stored under the older book types
     * 19-22 - 2018 redbook package set ids, stored under the older book types
     */

    public static final int CONTENT_REDBOOK = 1;
    public static final int CONTENT_BRIGHT_FUTURES_ALL = 2;
    public static final int CONTENT_BRIGHT_FUTURES_POCKET_GUIDE = 3;
    public static final int CONTENT_PREVENTATIVE_SERVICES = 4;
    public static final int CONTENT_REDBOOK_UPDATES = 5;
    public static final int CONTENT_REDBOOK_ERRATA = 6;
    public static final int CONTENT_PEDIATRIC_CARE_UPDATES = 7;
    public static final int CONTENT_PCO_QUICK_REFERENCE = 8;
    public static final int CONTENT_ANTIMICROBIAL_THERAPY_GUIDE = 9;
    public static final int CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE = 10;
    public static final int CONTENT_RBO_VISUAL_LIBRARY = 11;
    public static final int CONTENT_PCO_DRUG_LOOKUP = 12;
    public static final int CONTENT_REDBOOK_REFERENCE_TABLES = 22;

    /**
     * The derived ids are 1+12=13, 5+9=14, 6+9=15 and 11+5=16 for the newer set, and 1+18=19,
     * 11+9=20, 5+16=21 and 6+16=22 for the 2018 set. Both switch statements fold these ids back
     * onto the older book types.
     */
    public static final int NEW_CONTENT_REDBOOK = CONTENT_REDBOOK +12;
    public static final int NEW_CONTENT_REDBOOK_UPDATES = CONTENT_REDBOOK_UPDATES +9 ;
    public static final int NEW_CONTENT_REDBOOK_ERRATA = CONTENT_REDBOOK_ERRATA +9;
    public static final int NEW_CONTENT_REDBOOK_VISUAL_LIBRARY = CONTENT_RBO_VISUAL_LIBRARY +5;
    public static final int NEW_CONTENT_REDBOOK_2018 = CONTENT_REDBOOK +18;
    public static final int NEW_CONTENT_REDBOOK_VISUAL_LIBRARY_2018 = CONTENT_RBO_VISUAL_LIBRARY +9;
    public static final int NEW_CONTENT_REDBOOK_UPDATES_2018 = CONTENT_REDBOOK_UPDATES +16;
    public static final int NEW_CONTENT_REDBOOK_ERRATA_2018 = CONTENT_REDBOOK_ERRATA +16;

    /**
     * All Online Content Types
     * 1000 AAP Textbook
     * 1001 PCO Videos
     * 1002 PCO Webinars
     * 1003 PCO Policy
     * 1004 PCO News
     * 1005 PCO Parent Resources (PPE)
     * 1007 Redbook Immunizations
     * 1008 Redbook Resources
     * 1009 Redbook News
     * 1010 Bright Futures Questionnaire
     * 1011 Pediatric Care Algorithms
     * 1012 Pediatric Care Clinical Calculators
     * 1013 Pediatric Care Forms and Tools
     */
    public static final int CONTENT_PCO = -99;
    public static final int CONTENT_ONLINE_PCO_AAP_TEXTBOOK = 1000;
    public static final int CONTENT_ONLINE_PCO_VIDEOS = 1001;
    public static final int CONTENT_ONLINE_PCO_WEBINARS = 1002;
    public static final int CONTENT_ONLINE_PCO_POLICY = 1003;
    public static final int CONTENT_ONLINE_PCO_NEWS = 1004;
    public static final int CONTENT_ONLINE_PCO_PPE = 1005;
    public static final int CONTENT_ONLINE_RBO_IMMUNIZATIONS = 1007;
    public static final int CONTENT_ONLINE_RBO_RESOURCES = 1008;
    public static final int CONTENT_ONLINE_RBO_NEWS = 1009;
    public static final int CONTENT_ONLINE_BF_QUESTIONNAIRE = 1010;
    public static final int CONTENT_ONLINE_PCO_ALGORITHMS = 1011;
    public static final int CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS = 1012;
    public static final int CONTENT_ONLINE_PCO_FORMS_TOOLS = 1013;

    public static final String CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL = "http://care.publisher.example/book.aspx?bookid=1626";
    public static final String CONTENT_ONLINE_PCO_VIDEOS_URL = "http://care.publisher.example/videos.aspx";
    public static final String CONTENT_ONLINE_PCO_WEBINARS_URL = "http://care.publisher.example/webinars.aspx";
    public static final String CONTENT_ONLINE_PCO_POLICY_URL = "http://care.publisher.example/policy.aspx";
    public static final String CONTENT_ONLINE_PCO_NEWS_URL = "http://care.publisher.example/ss/news.aspx";
    public static final String CONTENT_ONLINE_PCO_PPE_URL = "http://patients.publisher.example/";
    public static final String CONTENT_ONLINE_RBO_IMMUNIZATIONS_URL = "http://www.cdc.gov/vaccines/schedules/hcp/imz/child-adolescent-shell.html";
    public static final String CONTENT_ONLINE_RBO_RESOURCES_URL = "http://reference.publisher.example/ss/resources.aspx";
    public static final String CONTENT_ONLINE_RBO_NEWS_URL = "http://reference.publisher.example/ss/news.aspx";
    public static final String CONTENT_ONLINE_BF_QUESTIONNAIRE_URL = "https://forms.publisher.example/core-forms";
    public static final String CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS_URL = "http://care.publisher.example/calculators.aspx";
    public static final String CONTENT_ONLINE_PCO_FORMS_TOOLS_URL = "http://care.publisher.example/Forms-Tools.aspx";
    public static final String CONTENT_ONLINE_PCO_ALGORITHMS_URL = "http://care.publisher.example/algorithms.aspx";

    /**
     * ZIP default directory
     */
    public static final String DIR_TEMP_ZIP = "zips";
    public static final String DIR_IMAGES   = "images";
    /**
     * Array List of Content Types to download / check for updates
     */
    public static final String CONTENT_TYPES = "content_type"; // bundle param for with arraylist of int values
    public static final String ONLINE_CONTENT_TYPES = "online_content_type"; // bundle param for with arraylist of int values

    /**
     * Shared preference keys recording which content is installed
     */
    public static final String HAS_ERRATA_KEY = "has_errata";
    public static final String HAS_UPDATES_KEY = "has_updates";
    public static final String HAS_RBO_2015_KEY = "has_rbo_2015";
    public static final String HAS_RBO_2018_KEY = "has_rbo_2018";

    /**
     * Failure broadcasts carry one of these codes under ERROR_TYPE. ERROR_NETWORK comes only from
     * handleRetrofitError.
     */
    public static final String ERROR_TYPE = "content_error_type"; // int param for errors
    public static final int ERROR_NETWORK = 21;
    public static final int ERROR_CONTENT = 25;
    public static final int ERROR_SPACE = 23;
    public static final int ERROR_AUTH = 24;

    /**
     * Content Service Name
     */
    public static final String SERVICE_NAME = "Content_Service";

    /**
     * Download Service Object
     */
    AapDownloadService downloadService;

    /**
     * Json Parsing Object
     */
    Gson gson;
    /**
     * Progress is broadcast roughly once per this many bytes read, about 1 MB, both while saving a
     * zip and while unpacking it.
     */
    private static final int BYTE_BROADCAST_INTERVAL = 1000000;

    /**
     * Meta Status Values
     */
    public static final int META_STATUS_DOWNLOADING = 1;
    public static final int META_STATUS_COMPLETE = 2;
    public static final int META_STATUS_FAILED = 3;
    LocalBroadcastManager broadcastManager;
    /**
     * A package's share of the progress bar is split between saving the zip and ingesting it. The
     * two halves must add up to 1 so that a package advances the bar by its whole share.
     */
    private static final double DOWNLOAD_PERCENT = .5;
    private static final double INGESTION_PERCENT = .5;

    /**
     * Constructor
     */
    public ContentService() {
        // The name labels the IntentService worker thread. Intents are handled one at a time on
        // that thread.
        super(SERVICE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        // Every REST call goes through this adapter. Calls made with a Callback return
        // asynchronously; the others block the worker thread.
        downloadService = new RestAdapter.Builder()
            .setEndpoint("https://api.silverchair.com/v4/ApiService")
            .build()
            .create(AapDownloadService.class);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Returns private storage directory
     * @param context application context
     * @return storage directory
     */
    private static File getStorageDir (Context context) {
        return context.getFilesDir();
    }

    /**
     * Returns temporary zip file location
     * @param bookType the book type we want the containing zip
     * @param context current application context
     * @return temporary zip file location
     */
    private static File getZipFile (int bookType, Context context) {
        // The zip name is the book type followed by its title with all whitespace removed. For
        // example, type 1 with a title "Red Book" gives "1RedBook". The same book type always maps
        // to the same file, so the store and delete steps agree.
        return new File(getZipDir(context), bookType+BookMeta.bookTitleFromType(bookType, context).replaceAll("\\s+",""));
    }

    /**
     * Returns temporary zip directory
     * @param context current application context
     * @return temporary zip directory
     */
    private static File getZipDir (Context context) {
        File zipDir = new File(getStorageDir(context), DIR_TEMP_ZIP);
        if (!zipDir.exists()) {
            zipDir.mkdir();
        }
        // Returns null when the directory could not be created or the path exists as a regular
        // file.
        return zipDir.isDirectory() ? zipDir : null;
    }

    /**
     * Returns image directory
     * @param context current application context
     * @return image directory
     */
    public static File getImagesDir (Context context) {
        File imageDir = new File(getStorageDir(context), DIR_IMAGES);
        if (!imageDir.exists()){
            imageDir.mkdir();
        }

        // Returns null when the path is not a directory. Callers that build paths from the result
        // must handle that.
        return imageDir.isDirectory() ? imageDir : null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Missing extras arrive as -1 or null. The auth key being null is what triggers a login
        // below.
        final int requestType = intent.getIntExtra(REQUEST_TYPE, -1);
        String authKey = intent.getStringExtra(ARGS_AUTH_KEY);
        String username = intent.getStringExtra(ARGS_USERNAME);
        String password = intent.getStringExtra(ARGS_PASSWORD);
        if (requestType == REQUEST_USER_TOKEN){
            AAPMainActivity.debug(false, "Fetching authentication key");
            // The token request only broadcasts the key. It does not restart the service.
            downloadService.login("YOUR_API_KEY", username,password, new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse response, Response response2) {
                    if (response.authenticationKey != null) {
                        AAPMainActivity.debug(false, "Authentication key received");
                        broadcastUserToken(requestType, response);
                    }
                    else {
                        AAPMainActivity.debug(true, "Invalid content authentication key");
                        broadcastRequestFailed(requestType,ERROR_AUTH);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    handleRetrofitError(requestType, error, ERROR_AUTH);
                }
            });
        }
        //for images that require no auth key
        else if(requestType == REQUEST_RBO_IMAGE_OF_DAY || requestType == REQUEST_PCO_IMAGE_OF_DAY){
            // Each image request type uses its own fixed content id. No auth key is sent for
            // these.
            int contentId = requestType == REQUEST_RBO_IMAGE_OF_DAY ? AapDownloadService.RBO_IMAGE_OF_DAY_NUMBER : AapDownloadService.PCO_IMAGE_OF_DAY_NUMBER;
            downloadService.getImageOfTheDay(contentId,"YOUR_API_KEY", new Callback<List<ImageOfTheDay>>() {
                @Override
                public void success(List<ImageOfTheDay> imageOfTheDays, Response response) {
                    // A null or empty list is reported as a content error. Only the first image in
                    // the list is used.
                    if (imageOfTheDays != null && imageOfTheDays.size() != 0) {
                        ImageOfTheDay imageOfTheDay = imageOfTheDays.get(0);
                        if (!imageOfTheDay.fullUrl.contains("http://") && !imageOfTheDay.fullUrl.contains("https://")) {
                            imageOfTheDay.fullUrl = "http://" + imageOfTheDay.fullUrl;
                        }
                        broadcastImageOfTheDay(requestType, imageOfTheDay);
                    }
                    else {
                        broadcastRequestFailed(requestType, ERROR_CONTENT);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    handleRetrofitError(requestType, error, ERROR_CONTENT);
                }
            });
        }
        else {
            AAPMainActivity.debug(false, "Checking for authentication key");
            // Without an auth key, the service logs in first and re-queues the same request.
            if (authKey == null) {
                AAPMainActivity.debug(false, "Key not found, retrieving key");
                downloadService.login("YOUR_API_KEY", username,password, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse response, Response response2) {
                        if (response.authenticationKey != null) {
                            /**
                             * Build intent based on original passed in intent (maintains extras)
                             */
                            Intent newIntent = new Intent(intent);
                            newIntent.putExtra(ARGS_AUTH_KEY, response.authenticationKey);
                            startService(newIntent);
                        }
                        else {
                        AAPMainActivity.debug(true, "Invalid content authentication key");
                        broadcastRequestFailed(requestType,ERROR_AUTH);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleRetrofitError(requestType,error, ERROR_AUTH);
                    }
                });
            }
            else {
                AAPMainActivity.debug(false, "Authenticated.  handling request.");
                if (requestType == REQUEST_DOWNLOAD_CONTENT) {
                    // On failure, handleDownloadRequest has already broadcast the error. Returning
                    // here makes sure no completion broadcast follows a failure.
                    if (!handleDownloadRequest(intent, "YOUR_API_KEY", authKey)) {
                        return;
                    }
                    // Online entries are installed only after all downloads succeed. A null
                    // ONLINE_CONTENT_TYPES list fails the whole request even when every download
                    // succeeded.
                    if (!installOnlineContent(intent.getIntegerArrayListExtra(ONLINE_CONTENT_TYPES))) {
                        return;
                    }

                    broadcastDownloadComplete();
                }

                else if (requestType == REQUEST_CHECK_UPDATES) {
                    ArrayList<ContentMeta> needsDownload = handleCheckUpdatesRequest(intent, "YOUR_API_KEY" , authKey);
                    // A null result means a failure was already broadcast. An empty list is still
                    // broadcast as "nothing to update".
                    if (needsDownload != null) {
                        ArrayList<Integer> ids = new ArrayList<>();
                        for (ContentMeta item : needsDownload) {
                            ids.add(item.packageSetId);
                        }
                        // Receivers get the server's package set ids, before any remapping to
                        // older book types.
                        broadcastCheckUpdatesComplete(ids);
                    }
                }
                else {
                    broadcastRequestFailed(requestType, ERROR_CONTENT);
                }
            }
        }
    }

    /**
     * Handles downloading of content.
     * Calls handleCheckUpdatesRequest to determine which content to download, then downloads each item listed in that return arraylist (ContentMeta entries)
     * @param intent passed in intent
     * @return bool for whether or not we successfully downloaded all
     */
    private boolean handleDownloadRequest (Intent intent, String apiKey, String authKey) {
        // A null result means the update check failed and has already broadcast. An empty list
        // means everything is current, which counts as success.
        ArrayList<ContentMeta> needsDownload = handleCheckUpdatesRequest(intent, apiKey, authKey);
        long compressedSize = 0;
        long uncompressedSize = 0;
        if (needsDownload == null) {
            return false;
        }
        else if (needsDownload.size() < 1) {
            return true;
        }

        AAPMainActivity.debug(false, "Meta data retrieved.  Beginning download.");
        broadcastDownloadStarted();

        for (ContentMeta meta : needsDownload) {
            compressedSize += meta.compressedSize;
            uncompressedSize += meta.uncompressedSize;
        }

        // Space is checked on the app's private files directory, which holds both the temporary
        // zips and the images.
        StatFs stat = new StatFs(getStorageDir(getBaseContext()).getPath());
        // Before API 18, free space is block count times block size. Both are cast to long so the
        // product does not overflow int on large storage.
        long bytesAvailable = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) ?
            (long)stat.getAvailableBlocks() * (long)stat.getBlockSize() : stat.getAvailableBytes();

        // Each zip and its extracted contents exist on disk at the same time, so the check
        // requires room for both totals together.
        if (bytesAvailable < compressedSize+uncompressedSize) {
            AAPMainActivity.debug(true, "Not enough space on device for download.");
            broadcastRequestFailed(REQUEST_DOWNLOAD_CONTENT, ERROR_SPACE);
            return false;
        }

        /**
         * Each has it's own zip file
         */
        int base = 0;
        double done = 0;
        for (ContentMeta meta : needsDownload) {
            //Some we need to store in a different book type in the db.
            switch (meta.packageSetId) {
                case NEW_CONTENT_REDBOOK:
                case NEW_CONTENT_REDBOOK_2018:
                    meta.packageSetId = CONTENT_REDBOOK;
                    break;
                case NEW_CONTENT_REDBOOK_UPDATES:
                case NEW_CONTENT_REDBOOK_UPDATES_2018:
                    meta.packageSetId = CONTENT_REDBOOK_UPDATES;
                    break;
                case NEW_CONTENT_REDBOOK_ERRATA:
                case NEW_CONTENT_REDBOOK_ERRATA_2018:
                    meta.packageSetId = CONTENT_REDBOOK_ERRATA;
                    break;
                case NEW_CONTENT_REDBOOK_VISUAL_LIBRARY:
                case NEW_CONTENT_REDBOOK_VISUAL_LIBRARY_2018:
                    meta.packageSetId = CONTENT_RBO_VISUAL_LIBRARY;
                    break;
                default:
                    break;
            }

            // This is the package's fraction of the total compressed size. For two packages of 300
            // and 100 bytes the fractions are .75 and .25. The running total is rounded, so the bar
            // shows 38 and 75 after the first, and 88 and 100 after the second.
            double contentPercent = meta.compressedSize / (double)compressedSize;

            AAPMainActivity.debug(false, "Downloading "+BookMeta.bookTitleFromType(meta.packageSetId, getBaseContext())+".. ");

            try {
                TypedInput in = downloadService.getContentZip(meta.packageId, apiKey, authKey).getBody();
                // The size passed here is the compressed size, since this step counts bytes of the
                // zip as it is read.
                File zip = storeZipFile(in.in(), meta.packageSetId, base, contentPercent * DOWNLOAD_PERCENT, meta.compressedSize);
                done += DOWNLOAD_PERCENT * contentPercent * 100;
                base = (int) Math.round(done);
                broadcastDownloadProgress(base, meta.packageSetId);
                // The zip is read back from disk rather than from the network stream, so ingestion
                // works from a complete file.
                long rootId = handleZipFile(new FileInputStream(zip), meta.packageSetId, base, contentPercent * INGESTION_PERCENT, meta.uncompressedSize);
                done += INGESTION_PERCENT * contentPercent * 100;
                base = (int) Math.round(done);
                broadcastDownloadProgress(base, meta.packageSetId);

                AAPMainActivity.debug(false, "Saving metadata for "+BookMeta.bookTitleFromType(meta.packageSetId, getBaseContext()));
                /**
                 * Update the status in our meta table to reflect this content is downloaded
                 */

                MetaContentValues values = new MetaContentValues();
                values.putLastupdated(meta.lastUpdateDate);
                values.putRootid(rootId);
                values.putStatus(META_STATUS_COMPLETE);
                // Updates the row that resetMetaEntry inserted with status DOWNLOADING. Marking it
                // COMPLETE is what makes later update checks skip this content.
                getContentResolver().update(UriMatcher.getUri("meta"), values.values(), "booktype= ?", new String[]{meta.packageSetId+""});
            } catch (Exception ex) {
                AAPMainActivity.debug(ex);
                broadcastRequestFailed(REQUEST_DOWNLOAD_CONTENT, ERROR_CONTENT);
                return false;
            }
            finally {
                // Runs on success and on failure alike, so a partial zip never remains. It uses
                // the remapped type, which is the same one storeZipFile used.
                deleteZipFile(meta.packageSetId);
            }
            AAPMainActivity.debug(false, BookMeta.bookTitleFromType(meta.packageSetId, getBaseContext())
                    +" download complete");

        }

        AAPMainActivity.debug(false, "All downloads complete");

        /**
         * Update the bookmarks to reflect the appropriate containerid
         * Each bookmark is matched by its bookmark id to a container of the new content.
         * Bookmarks without a matching container are deleted.
         */
        AAPMainActivity.debug(false, "Updating bookmarks");
        // Runs after all packages are ingested because the containers that bookmarks point to were
        // replaced during ingestion.
        BookmarkCursor cursor = new BookmarkCursor(getContentResolver().query(UriMatcher.getUri("bookmark"), BookmarkColumns.FULL_PROJECTION, null, null, null));
        List<BookmarkModel> bookmarks = cursor.getAll();
        cursor.close();
        for (BookmarkModel bookmark : bookmarks) {
            // Bookmarks are matched to the new containers by bookmarkid. When several containers
            // match, the first one returned is used.
            ContainerCursor containersWithId = new ContainerCursor(getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "bookmarkid=?", new String[] {bookmark.bookmarkId}, null));
            if (containersWithId.moveToFirst()) {
                Container container = new Container(containersWithId);
                BookmarkContentValues values = new BookmarkContentValues();
                values.putContainerid(container.id);
                values.putFilename(container.getFileName());
                values.putTitle(container.getTitle());
                values.putSubtitle(container.getSectionTitle());
                values.putContainertype(container.getContainerType());
                getContentResolver().update(UriMatcher.getUri("bookmark"), values.values(), "bookmarkid=?", new String[] {bookmark.bookmarkId});
            }
            else {
                // The ordinal is read from the in-memory model. The loop below keeps that model in
                // step with the provider's decrement.
                int ordinal = bookmark.ordinal;
                getContentResolver().delete(UriMatcher.getUri("bookmark"), "bookmarkid=?", new String[]{bookmark.bookmarkId + ""});
                /**
                 * Decrement all bookmark ordinals that were above this one
                 */
                Bundle params = new Bundle();
                params.putInt("args_decrement_from_ordinal", ordinal);
                getContentResolver().call(UriMatcher.getUri("bookmark"), "decrementBookmarkOrdinal", null, params);
                /**
                 * Apply the same decrement to the bookmarks still held in memory.
                 */
                for (int i = 0; i < bookmarks.size(); i++) {
                    if (bookmarks.get(i).ordinal > ordinal) {
                        BookmarkModel model = bookmarks.get(i);
                        model.ordinal = model.ordinal -1;
                    }
                }
            }
            containersWithId.close();
        }
        AAPMainActivity.debug(false,"Bookmarks updated");
        return true;
    }

    /**
     * Enters the Content table data for online content
     */
    private boolean installOnlineContent(List<Integer> types) {
        String url;
        String title;

        // A null list fails the request. An empty list installs nothing and returns true.
        if (types == null) {
            broadcastRequestFailed(REQUEST_DOWNLOAD_CONTENT, ERROR_CONTENT);
            return false;
        }
        AAPMainActivity.debug(false, "Installing Online Content");

        for (Integer booktype :
             types) {
            /**
             * Figure out if we've already installed this particular piece of online content
             */
            MetaCursor meta = new MetaCursor(getContentResolver().query(UriMatcher.getUri("meta"), null, "bookType=?", new String[] {booktype+""}, null));
            // Online content already marked COMPLETE is skipped, so repeated downloads do not
            // insert duplicate containers or meta rows.
            if (meta.moveToFirst() && meta.getStatus() == META_STATUS_COMPLETE) { // we're already done with this one
                AAPMainActivity.debug(false, BookMeta.bookTitleFromType(booktype, getBaseContext())+" alreadyInstalled. Skipping");
                meta.close();
                continue;
            }
            meta.close();
            // The URL is reset for each type. A type not matched below is stored with a null URL.
            url = null;

            if (booktype.equals(CONTENT_ONLINE_PCO_AAP_TEXTBOOK)) {
                url = CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_VIDEOS)) {
                url = CONTENT_ONLINE_PCO_VIDEOS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_WEBINARS)) {
                url = CONTENT_ONLINE_PCO_WEBINARS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_NEWS)) {
                url = CONTENT_ONLINE_PCO_NEWS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_POLICY)) {
                url = CONTENT_ONLINE_PCO_POLICY_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_PPE)) {
                url = CONTENT_ONLINE_PCO_PPE_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_ALGORITHMS)) {
                url = CONTENT_ONLINE_PCO_ALGORITHMS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS)) {
                url = CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_PCO_FORMS_TOOLS)) {
                url = CONTENT_ONLINE_PCO_FORMS_TOOLS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_RBO_IMMUNIZATIONS)) {
                url = CONTENT_ONLINE_RBO_IMMUNIZATIONS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_RBO_NEWS)) {
                url = CONTENT_ONLINE_RBO_NEWS_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_RBO_RESOURCES)) {
                url = CONTENT_ONLINE_RBO_RESOURCES_URL;
            }
            else if (booktype.equals(CONTENT_ONLINE_BF_QUESTIONNAIRE)) {
                url = CONTENT_ONLINE_BF_QUESTIONNAIRE_URL;
            }

            title = BookMeta.bookTitleFromType(booktype, getBaseContext());

            // Online entries are single online content containers that point at a
            // web page.
            Container container = new Container(title,
                                                1,
                                                url,
                                                Container.TYPE_ONLINE_CONTENT,
                                                booktype);

            // The title is passed as the section title. There is no parent, so this container
            // becomes the root id.
            Long rootId = storeContainer(container,null, title, booktype, false, false);
            MetaContentValues values = new MetaContentValues();
            values.putRootid(rootId);
            values.putBooktype(booktype);
            values.putStatus(META_STATUS_COMPLETE);
            // Inserts a new meta row. Any existing row for this type is one that was not COMPLETE,
            // and it is left in place.
            getContentResolver().insert(UriMatcher.getUri("meta"), values.values());
        }


        return true;
    }

    /**
     * Requests information from the download service about all available content for iRed and collects those that are stale by comparing it with the local meta database
     * @param intent passed in intent from request
     * @param apiKey the api key of the download service
     * @param authKey the auth key passed to us in the request intent
     * @return list of meta entries that need downloading, or null on failure
     */
    private ArrayList<ContentMeta> handleCheckUpdatesRequest(Intent intent, String apiKey, String authKey) {
        ArrayList<Integer> contentTypes = intent.getIntegerArrayListExtra(CONTENT_TYPES);
        // A missing or empty list fails with REQUEST_CHECK_UPDATES as the request type, even when
        // called from a download request.
        if (contentTypes == null || contentTypes.size() == 0) {
            AAPMainActivity.debug(true, "No content arguments passed to ContentService");
            broadcastRequestFailed(REQUEST_CHECK_UPDATES, ERROR_CONTENT);
            return null;
        }
        AAPMainActivity.debug(false, "Retrieving meta data.");
        /**
         * Call download service (api) to query content and metainfo about each content.
         * Then check our local db to determine what's ready for update
         */
        List<ContentMeta> metaEntries = null;
        try {
            // This is a synchronous call on the worker thread. Any Retrofit failure, network
            // errors included, is reported as ERROR_CONTENT here.
            metaEntries = downloadService.getContentMeta(apiKey, authKey);
        } catch (RetrofitError error) {
            broadcastRequestFailed(REQUEST_CHECK_UPDATES, ERROR_CONTENT);
            return null;
        }
        if (metaEntries == null) {
            broadcastRequestFailed(REQUEST_CHECK_UPDATES, ERROR_CONTENT);
            return null;
        }
        ArrayList<ContentMeta> reqs = new ArrayList<>();

        /**
         * For each content type passed in from the intent, check if its here and see if we need to download
         */

        for (int contentType : contentTypes) {

            ContentMeta contentMetaEntry = null;

            // now check if the content is available for our kind of subscription
            for (ContentMeta entry : metaEntries) {
                // The first server entry with a matching package set id wins. A requested type
                // with no entry is skipped without any error.
                if (entry.packageSetId == contentType) {
                    contentMetaEntry = entry;
                    break;
                }
            }

            if (contentMetaEntry == null) {
                AAPMainActivity.debug(false, "No meta entry for "+BookMeta.bookTitleFromType(contentType, getBaseContext())+".. Skipping");
            }
            else {

                AAPMainActivity.debug(false, "Querying "+BookMeta.bookTitleFromType(contentType, getBaseContext())+".. ");

                // Only the local meta lookup uses the remapped type. contentMetaEntry keeps the
                // server id and package id needed for the download.
                switch(contentType) {
                    case NEW_CONTENT_REDBOOK:
                    case NEW_CONTENT_REDBOOK_2018:
                        contentType = CONTENT_REDBOOK;
                        break;
                    case NEW_CONTENT_REDBOOK_ERRATA:
                    case NEW_CONTENT_REDBOOK_ERRATA_2018:
                        contentType = CONTENT_REDBOOK_ERRATA;
                        break;
                    case NEW_CONTENT_REDBOOK_UPDATES:
                    case NEW_CONTENT_REDBOOK_UPDATES_2018:
                        contentType = CONTENT_REDBOOK_UPDATES;
                        break;
                    case NEW_CONTENT_REDBOOK_VISUAL_LIBRARY:
                    case NEW_CONTENT_REDBOOK_VISUAL_LIBRARY_2018:
                        contentType = CONTENT_RBO_VISUAL_LIBRARY;
                        break;
                    default:
                        break;
                }

                /**
                 * Content that is not completely downloaded, or is older than the server's version, needs downloading
                 */
                boolean requires = true;

                MetaCursor metaCursor = new MetaCursor(getContentResolver().query(UriMatcher.getUri("meta"), null, "bookType=?", new String[] {contentType + ""}, null));
                if (metaCursor.moveToFirst() && metaCursor.getStatus() == META_STATUS_COMPLETE) {
                    // Both dates are parsed with this pattern and no time zone, so they are
                    // compared in the same zone. Equal dates count as up to date.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    String lastUpdated = metaCursor.getLastupdated();
                    if (lastUpdated != null) {
                        try {
                            Date lastUpdatedDate = simpleDateFormat.parse(metaCursor.getLastupdated());
                            Date updateDate = simpleDateFormat.parse(contentMetaEntry.lastUpdateDate);
                            if (updateDate.after(lastUpdatedDate)) {
                                requires = true;
                            } else {
                                requires = false;
                            }
                        } catch (ParseException ex) {

                        }
                    }
                }
                metaCursor.close();

                if (!requires) {
                    AAPMainActivity.debug(false, BookMeta.bookTitleFromType(contentType, getBaseContext()) + " downloaded and up to date. Skipping");
                }
                else {
                    reqs.add(contentMetaEntry);
                }
            }
        }
        return reqs;
    }

    /**
     * Handles Retrofit errors, and calls broadcaster to message anyone listening.
     * RetroFit Error handler
     * @param requestType type of request this was in response too
     */
    private void handleRetrofitError(int requestType, RetrofitError error, int requestError) {

        // Network failures always report ERROR_NETWORK. Any other failure reports the code the
        // caller passed.
        if (error.isNetworkError()) {
            // check network
            AAPMainActivity.debug(true, "Network error at " + error.getUrl());
            AAPMainActivity.debug(true, error.getMessage());
            broadcastRequestFailed(requestType, ERROR_NETWORK);
        } else {
            // no network error
            AAPMainActivity.debug(true, error.getMessage());
            AAPMainActivity.debug(true, "Request failed at "+error.getUrl());
            AAPMainActivity.debug(true, error.getMessage());
            broadcastRequestFailed(requestType, requestError);
        }
    }

    /**
     * Broadcast Started Message to anyone who is listening
     */
    private void broadcastDownloadStarted () {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, REQUEST_DOWNLOAD_CONTENT);
        // The request_progress values are 1 for started, 2 for progress, 3 for finished and 4 for
        // failed. All of them go out under the same broadcast action.
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.DOWNLOAD_STARTED);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Progress Message to anyone who is listening
     */
    private void broadcastDownloadProgress (int progressPercentage, int contentType) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, REQUEST_DOWNLOAD_CONTENT);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.DOWNLOAD_IN_PROGRESS);
        broadcastIntent.putExtra("download_progress_book", contentType);
        // The percentage is cumulative across all packages in the request, not per book.
        broadcastIntent.putExtra("download_progress_percent", progressPercentage);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Ready Message to anyone who is listening
     */
    private void broadcastDownloadComplete () {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, REQUEST_DOWNLOAD_CONTENT);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.REQUEST_COMPLETE);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Ready Message to anyone who is listening
     */
    private void broadcastCheckUpdatesComplete (ArrayList<Integer> needsUpdating) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, REQUEST_CHECK_UPDATES);
        // The list holds the server package set ids of the content that needs downloading. It may
        // be empty.
        broadcastIntent.putExtra("check_updates_needs_updating", needsUpdating);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.REQUEST_COMPLETE);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Ready Message to anyone who is listening
     * @param imageOfTheDay image of the day, sent as json
     */
    private void broadcastImageOfTheDay (int requestType, ImageOfTheDay imageOfTheDay) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, requestType);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.REQUEST_COMPLETE);
        broadcastIntent.putExtra("image_of_day", gson.toJson(imageOfTheDay));

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Ready Message to anyone who is listening
     * @param response login response holding the user token
     */
    private void broadcastUserToken (int requestType, LoginResponse response) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, requestType);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.REQUEST_COMPLETE);
        // Carries the raw authentication key for the receiver to keep and pass back as
        // ARGS_AUTH_KEY.
        broadcastIntent.putExtra("request_user_token", response.authenticationKey);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast Cancel Message to anyone who is listening.
     * @param requestType type of request this was in response too
     */
    private void broadcastRequestFailed(int requestType, int errorCode) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("broadcast.download_progress_fragment");
        broadcastIntent.putExtra(REQUEST_TYPE, requestType);
        broadcastIntent.putExtra(ERROR_TYPE, errorCode);
        broadcastIntent.putExtra("request_progress", AAPDownloadActivity.REQUEST_FAILED);

        //Sending broadcast
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Removes all old entries for book type and marks it as downloading in the meta table
     * @param bookType booktype we're going to delete all meta information for and set to status of downloading.
     */
    private void resetMetaEntry(int bookType) {

        // Deleting first guarantees a single meta row per book type. The DOWNLOADING status stays
        // in place if ingestion fails, so the next update check treats the content as needing a
        // download.
        getContentResolver().delete(UriMatcher.getUri("meta"), "booktype= ?", new String[] {bookType+""});
        MetaContentValues entry = new MetaContentValues();
        entry.putBooktype(bookType);
        entry.putStatus(META_STATUS_DOWNLOADING);

        getContentResolver().insert(UriMatcher.getUri("meta"), entry.values());
    }

    /**
     * Deletes temporary zip file from the disk
     * @param bookType book type of the zip file we're deleting
     */
    private void deleteZipFile(int bookType) {
        AAPMainActivity.debug(false, "Deleting temporary zip of "+BookMeta.bookTitleFromType(bookType, getBaseContext()));
        File zipFile = getZipFile(bookType, getBaseContext());
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    /**
     * Store zip file in app temporary storage
     * @param in input stream of zip file contents
     * @param bookType book type of the zip file
     * @return the stored zip file
     * @throws Exception
     */
    private File storeZipFile (InputStream in, int bookType, int baseProgress, double percentOfContent, int compressedSize) throws Exception {
        AAPMainActivity.debug(false, "Storing temporary zip of "+BookMeta.bookTitleFromType(bookType, getBaseContext()));

        int totalBytes = 0;
        File zipFile = getZipFile(bookType, getBaseContext());
        // Creates the zip directory if it was removed. Opening with append set to false truncates
        // any leftover file.
        zipFile.getParentFile().mkdirs();
        if(!zipFile.exists()) {
            zipFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(zipFile, false);

        byte[] buffer = new byte[1024];
        int length;
        // The counter is reset rather than carried over, so broadcasts come after at least the
        // interval's worth of bytes.
        int bytesUntilNextUpdate = BYTE_BROADCAST_INTERVAL;
        try {
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                totalBytes += length;
                bytesUntilNextUpdate -= length;
                // send progress
                if (bytesUntilNextUpdate <= 0) {
                    // Example: with 2,000,000 bytes read, a share of .25 and a size of 8,000,000, this
                    // is 2,000,000 × .25 / 8,000,000 × 100 = 6 percent added to the base.
                    int percentComplete = (int)(((double)totalBytes * percentOfContent) / compressedSize * 100);
                    broadcastDownloadProgress(baseProgress + percentComplete, bookType);
                    bytesUntilNextUpdate = BYTE_BROADCAST_INTERVAL;
                }
            }
        } finally {
            fos.close();
            in.close();
        }
        return zipFile;
    }

    /**
     * Handles parsing of zip file and storing the contents in our db
     * @param in inputstream of the zip file contents
     * @param bookType book type of the zip file
     * @throws IOException
     */
    private long handleZipFile (InputStream in, int bookType, int baseProgress, double percentOfContent, int uncompressedSize) throws IOException {
         /*
         * The json entry holds the root container, html entries are stored in the html file table
         * and images are written to the images directory.
         * Afterwards the old containers of this book type are replaced by the parsed ones.
         */

        resetMetaEntry(bookType);
        broadcastDownloadProgress(baseProgress, bookType);
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry ze;
        int bytesUntilNextUpdate = BYTE_BROADCAST_INTERVAL;
        int totalBytes = 0;
        Container rootContainer = null;
        try {
            while ((ze = zin.getNextEntry()) != null) {
                ByteArrayOutputStream bos;
                // Directory entries have no data. They yield an empty buffer and match none of the
                // name checks below.
                if (ze.isDirectory()) {
                    ze.setSize(0);
                }
                bos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int length;
                while ((length = zin.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                    totalBytes += length;
                    bytesUntilNextUpdate -= length;
                    // send progress
                    if (bytesUntilNextUpdate <= 0) {
                        // Here the size is the uncompressed size, because these are bytes read
                        // after decompression.
                        int percentComplete = (int)(((double)totalBytes * percentOfContent) / uncompressedSize * 100);
                        broadcastDownloadProgress(baseProgress + percentComplete, bookType);
                        bytesUntilNextUpdate = BYTE_BROADCAST_INTERVAL;
                    }
                }
                String name = ze.getName();
                byte[] buf = bos.toByteArray();
                bos.close();
                bos.flush();
                zin.closeEntry();

                // Names are matched with contains, not by extension. If several JSON entries
                // exist, the last one read supplies the root, and only the first element of its
                // list is used.
                if (name.contains(".json")) {
                    AAPMainActivity.debug(false, "Parsing "+BookMeta.bookTitleFromType(bookType, getBaseContext())+" containers..");
                    InputStream stream = new ByteArrayInputStream(buf);
                    // read json
                    InputStreamReader reader = new InputStreamReader(stream);
                    Type token = new TypeToken<List<Container>>() {
                    }.getType();
                    List<Container> containers = gson.fromJson(reader, token);
                    rootContainer = containers.get(0);
                } else if (name.contains(".html")) {
                    AAPMainActivity.debug(false, "Storing " + name);
                    // HTML rows are inserted for every such entry. Earlier rows are not removed
                    // here.
                    storeHtmlFile(name, buf);
                } else if (name.contains(".jpeg") || name.contains(".png")) {
                    // this is an image
                    AAPMainActivity.debug(false, "Storing " + name);
                    File imagesDir = getImagesDir(getBaseContext());
                    File file = new File(imagesDir + "/" + name);
                    // Both paths are compared in canonical form. An entry name that escapes the
                    // images directory, for example through "..", fails the whole ingestion.
                    String imagesPath = new File(String.valueOf(imagesDir)).getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(imagesPath)) {
                        throw new IOException("Zip entry outside of images directory: " + name);
                    }
                    file.getParentFile().mkdirs();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file, false);
                    try {
                        fos.write(buf);
                    } finally {
                        fos.close();
                    }
                }
            }
            /**
             * Delete the old containers associated with this bookType
             */

            getContentResolver().delete(UriMatcher.getUri("container"), "booktype= ?", new String[] {bookType+""});
            /**
             * Store new root container and parse out remaining json file
             */

            AAPMainActivity.debug(false, "Ingesting " + BookMeta.bookTitleFromType(bookType, getBaseContext()) + " containers..");

            /**
             * Record which redbook version, errata and updates are installed
             */
            if (rootContainer != null) {
                // The installed Red Book edition is told apart by comparing the root title with
                // string resources. A root matching neither title sets neither flag.
                if (rootContainer.getTitle().equals(getString(R.string.rbo_home_redbook_title_2018))) {
                    getSharedPreferences(AAP_PREFS, MODE_PRIVATE).edit().putBoolean(HAS_RBO_2018_KEY, true).apply();
                }
                else if (rootContainer.getTitle().equals(getString(R.string.rbo_home_redbook_title_2015))) {
                    getSharedPreferences(AAP_PREFS, MODE_PRIVATE).edit().putBoolean(HAS_RBO_2015_KEY, true).apply();
                }

                // From the download path, bookType has already been remapped to the older id, so
                // the older constant is the one that matches there.
                if (bookType == CONTENT_REDBOOK_ERRATA || bookType == NEW_CONTENT_REDBOOK_ERRATA) {
                    getSharedPreferences(AAP_PREFS, MODE_PRIVATE).edit().putBoolean(HAS_ERRATA_KEY, true).apply();
                }

                if (bookType == CONTENT_REDBOOK_UPDATES || bookType == NEW_CONTENT_REDBOOK_UPDATES) {
                    getSharedPreferences(AAP_PREFS, MODE_PRIVATE).edit().putBoolean(HAS_UPDATES_KEY, true).apply();
                }
            }

            // The returned root row id is what the download path records as the meta rootid.
            return storeContainer(rootContainer, null,null,bookType, false, false);

        } finally {
            zin.close();
        }
    }

    private void storeHtmlFile(String name, byte[] buf) {
        // The bytes are decoded with the platform default charset.
        String str = new String(buf);
        HtmlFileModel model = new HtmlFileModel();
        model.filename = name;
        model.html = str;
        ContentValues values = HtmlFileContentValues.getSingleContentValue(model);
        getContentResolver().insert(UriMatcher.getUri("html_file"), values);
    }

    /**
     * Inserts a container and, recursively, all its children; returns the row id of the inserted container
     * @param container container to store
     * @param parentId row id of the parent container, or null for a root
     */
    private Long storeContainer (Container container, Long parentId, String sectionTitle, Integer bookType, boolean isTab, boolean isExpandableChild) {
        // This sets the parent and book type on the passed container object itself before it is
        // converted to values.
        container.parentId = parentId;
        container.bookType = bookType;
        ContentValues newContainerValues = ContainerContentValues.getSingleContentValue(container);
            // An explicit section title wins. Otherwise the container's own title is used, which
            // is what roots and most children get.
            if (sectionTitle != null) {
                newContainerValues.put("sectiontitle", sectionTitle);
            }
            else {
                newContainerValues.put("sectiontitle", container.getTitle());
            }
            newContainerValues.put("istab", isTab);
            newContainerValues.put("isexpandablechild", isExpandableChild);

        Uri uri = getContentResolver().insert(UriMatcher.getUri("container"), newContainerValues);
        // The new row id is read from the last path segment of the URI that the insert returned,
        // and it becomes the parent id of the children.
        Long rowId = Long.parseLong(uri.getLastPathSegment());
        //Children of container types 3 and 6 take this container's title as their section title

        for (Container child :
                container.getContainers()) {
            String childSectionTitle = null;
            // Children of type 3 and 6 containers take the parent's title as their section title.
            // Children of type 3 are flagged istab, and children of type 4 are flagged
            // isexpandablechild.
            if (container.getContainerType().equals(Container.TYPE_TABS) || container.getContainerType().equals(Container.TYPE_FIGURES)) {
                childSectionTitle = container.getTitle();
            }

            storeContainer(child, rowId, childSectionTitle, bookType, container.getContainerType().equals(Container.TYPE_TABS), container.getContainerType().equals(Container.TYPE_EXPANDABLE_LIST_ITEM));
        }
        return rowId;
    }

}
