/*
 * Drives the content service as the app's screens do: each test builds a request intent, runs the
 * intent service under Robolectric and pumps the main looper until a final broadcast arrives. One
 * local receiver, registered in setUp, appends every progress intent to the broadcasts list. run()
 * scans that list for the end of the request, and the tests then read the list, so a test that
 * sends a second request must clear it first. After a full download, the checks read back the
 * meta, container and HTML tables through the provider selections, the images folder and the
 * preferences. They then age stored dates to see what an update check reports. As the assertions
 * use it, the request_progress extra is 1 at the start, 2 for progress, 3 on success and 4 on
 * failure.
 */
package org.telrovik.android.aaplib.api.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.activity.AAPActivity;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileCursor;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileSelection;
import org.telrovik.android.aaplib.provider.meta.MetaContentValues;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;

/** ContentService as the sign-in and download screens start it, against the content API replacement of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {
    /**
     * A class rule, so JUnit starts it once around the whole class and every test here talks to
     * the same server.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Must match the action the service's progress broadcasts carry; otherwise the receiver gets
     * nothing and run() fails at its 30-second deadline.
     */
    private static final String ACTION = "broadcast.download_progress_fragment";

    private Context context;
    private ContentResolver resolver;
    /**
     * Filled by the receiver; each test gets a fresh list, since JUnit builds a new instance of
     * the class for every test method.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // room for the zips and what they unpack to
        ShadowStatFs.registerStats(context.getFilesDir(), 100000, 100000, 100000);
        // Only broadcasts sent through LocalBroadcastManager with the ACTION action are collected,
        // and they arrive when the main looper is idled, which run() does.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(ACTION));
    }

    /** A request as AAPDownloadActivity (1) or AAPLoginActivity (2) sends it for the PCO app. */
    private Intent request(int type, String user, String password) {
        // Every request carries the PCO product ids and the credentials, which may be null when an
        // auth key is sent instead.
        Intent intent = new Intent(context, ContentService.class).putExtra(ContentService.REQUEST_TYPE, type)
                .putExtra(ContentService.CONTENT_TYPES, AAPActivity.addPCOProductIds())
                .putExtra(ContentService.ARGS_USERNAME, user).putExtra(ContentService.ARGS_PASSWORD, password);
        // Only download requests carry the online content ids; the download test expects a meta
        // row for each of them.
        if (type == ContentService.REQUEST_DOWNLOAD_CONTENT) {
            intent.putExtra(ContentService.ONLINE_CONTENT_TYPES, AAPActivity.addPCOOnlineContentIds());
        }
        return intent;
    }

    /**
     * Runs the service on the intent, then any service it starts, and the main looper (where Retrofit
     * and LocalBroadcastManager deliver), until a broadcast ends the request; returns that broadcast.
     */
    private Intent run(Intent intent) throws InterruptedException {
        // handleIntent runs the service's work on the test thread; anything handed to other
        // threads finishes later and is picked up by the loop below.
        Robolectric.buildIntentService(ContentService.class, intent).create().handleIntent();
        // Wall-clock deadline. Each pass idles the main looper, runs any newly started service and
        // only then looks for a final broadcast, sleeping 20 ms so work on other threads can move
        // on.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                // A started intent is run as a ContentService whatever component it names, and the
                // loop restarts at once without sleeping.
                Robolectric.buildIntentService(ContentService.class, started).create().handleIntent();
                continue;
            }
            // The whole list is scanned from the start, so the first final broadcast collected
            // wins; a leftover one from an earlier request would be returned again, which is why
            // callers clear the list between requests.
            for (Intent broadcast : broadcasts) {
                int progress = broadcast.getIntExtra("request_progress", -1);
                if (progress == 3 || progress == 4) return broadcast;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("ContentService sent no final broadcast");
    }

    /**
     * A failed request echoes its request type, ends with progress 4 and puts its error code in
     * ERROR_TYPE.
     */
    private static void assertFailed(int requestType, int error, Intent broadcast) {
        assertEquals(requestType, broadcast.getIntExtra(ContentService.REQUEST_TYPE, -1));
        assertEquals(4, broadcast.getIntExtra("request_progress", -1));
        assertEquals(error, broadcast.getIntExtra(ContentService.ERROR_TYPE, -1));
    }

    /**
     * Clears the list first so run() cannot return the final broadcast of the previous request.
     */
    private Intent checkUpdates() throws InterruptedException {
        broadcasts.clear();
        Intent done = run(request(ContentService.REQUEST_CHECK_UPDATES, "jdoe", "heron-57"));
        assertEquals(ContentService.REQUEST_CHECK_UPDATES, done.getIntExtra(ContentService.REQUEST_TYPE, -1));
        assertEquals(3, done.getIntExtra("request_progress", -1));
        return done;
    }

    @Test
    public void downloadInstallsEveryBookThenChecksFindOnlyNewerPackages() throws Exception {
        Intent done = run(request(ContentService.REQUEST_DOWNLOAD_CONTENT, "100234", "heron-57"));
        assertEquals(ContentService.REQUEST_DOWNLOAD_CONTENT, done.getIntExtra(ContentService.REQUEST_TYPE, -1));
        assertEquals(3, done.getIntExtra("request_progress", -1));

        // started, then progress that never goes back, for every book under its stored type
        assertEquals(1, broadcasts.get(0).getIntExtra("request_progress", -1));
        Set<Integer> books = new HashSet<Integer>();
        int last = 0;
        // Skips the start broadcast and the final one, assuming the final broadcast is the last
        // collected; every broadcast in between must be progress 2. The percent is checked across
        // all books together, so it is one overall figure that never drops and ends at exactly
        // 100, not a count that restarts for each book.
        for (Intent progress : broadcasts.subList(1, broadcasts.size() - 1)) {
            assertEquals(2, progress.getIntExtra("request_progress", -1));
            books.add(progress.getIntExtra("download_progress_book", -1));
            int percent = progress.getIntExtra("download_progress_percent", -1);
            assertTrue(percent >= last && percent <= 100);
            last = percent;
        }
        // Each of book types 1 to 12 must appear in at least one progress broadcast.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), books);
        assertEquals(100, last);

        // meta: every book and online page complete with its root, packages with the server's date
        Map<Integer, BookMeta> meta = new HashMap<Integer, BookMeta>();
        // Keyed by book type; the key set must equal the downloaded books plus the online content
        // ids, no more and no fewer.
        MetaCursor metaCursor = new MetaSelection().query(resolver);
        for (BookMeta m : metaCursor.getAll()) meta.put(m.booktype, m);
        metaCursor.close();
        Set<Integer> expected = new HashSet<Integer>(books);
        expected.addAll(AAPActivity.addPCOOnlineContentIds());
        assertEquals(expected, meta.keySet());
        for (BookMeta m : meta.values()) {
            assertEquals(ContentService.META_STATUS_COMPLETE, (int) m.status);
            assertNotNull(m.rootid);
        }
        assertEquals("2018-05-01T00:00:00", meta.get(7).lastupdated);

        // containers: the flags and section titles each parent type gives its children
        Map<Long, Container> all = new HashMap<Long, Container>();
        // Every container is loaded into a map by id so each one's parent can be looked up below.
        for (Container c : new ContainerSelection().query(resolver).getAll()) all.put(c.id, c);
        Set<String> bookmarkIds = new HashSet<String>();
        for (Container c : all.values()) {
            bookmarkIds.add(c.getBookmarkId());
            Container parent = all.get(c.parentId);
            // A container whose parent is not in the map, such as a root, counts as parent type 0,
            // so the section-title ternary never reads the null parent.
            int parentType = parent == null ? 0 : parent.getContainerType();
            // Example: a child of a type 3 container titled "Drugs" is a tab, is not an expandable
            // child and takes "Drugs" as its section title; under a type 4 parent it is an
            // expandable child and keeps its own title.
            assertEquals(parentType == 3, c.isTab());
            assertEquals(parentType == 4, c.isExpandableChild());
            assertEquals(parentType == 3 || parentType == 6 ? parent.getTitle() : c.getTitle(), c.getSectionTitle());
            // Figures must have a title and a caption, and their image file must exist in the
            // images folder.
            if (c.getContainerType() == Container.TYPE_FIGURE) {
                assertNotNull(c.getTitle());
                assertNotNull(c.getCaption());
                assertTrue(new File(ContentService.getImagesDir(context), c.getFileName()).isFile());
            }
            // HTML file and table containers must have a row in the HTML table under the same file
            // name, which serves as the assertion message.
            if (c.getContainerType() == Container.TYPE_HTML_FILE || c.getContainerType() == Container.TYPE_TABLES) {
                HtmlFileCursor html = new HtmlFileSelection().filename(c.getFileName()).query(resolver);
                assertTrue(c.getFileName(), html.moveToFirst());
                html.close();
            }
        }
        // Book 1's root title comes from the app's resources, and that root must have at least
        // four direct children.
        Container redbook = all.get(meta.get(1).rootid);
        assertEquals(context.getString(R.string.rbo_home_redbook_title_2018), redbook.getTitle());
        assertTrue(new ContainerSelection().parentid(redbook.id).query(resolver).getCount() >= 4);
        // At least two containers of type 8 must belong to book 1.
        assertTrue(new ContainerSelection().containertype(8).booktype(1).query(resolver).getCount() >= 2);
        assertEquals(Container.TYPE_TABS, (int) all.get(meta.get(8).rootid).getContainerType());
        // An online page's root holds its URL in the file name column.
        Container textbook = all.get(meta.get(ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK).rootid);
        assertEquals(Container.TYPE_ONLINE_CONTENT, (int) textbook.getContainerType());
        assertEquals(ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK_URL, textbook.getFileName());

        // pages: the images they show are in the images folder, their aap: links reach containers
        HtmlFileCursor pages = new HtmlFileSelection().query(resolver);
        assertTrue(pages.moveToFirst());
        Pattern src = Pattern.compile("src=\"([^\"]+)\"");
        Pattern link = Pattern.compile("href=\"aap://[^\"]*/([^\"/]+)\"");
        int images = 0;
        int links = 0;
        do {
            assertTrue(pages.getHtml().contains("</head>"));
            // images is incremented once per match, so the count covers every page.
            for (Matcher m = src.matcher(pages.getHtml()); m.find(); images++) {
                assertTrue(m.group(1), new File(ContentService.getImagesDir(context), m.group(1)).isFile());
            }
            for (Matcher m = link.matcher(pages.getHtml()); m.find(); links++) {
                assertTrue(m.group(1), bookmarkIds.contains(m.group(1)));
            }
        } while (pages.moveToNext());
        pages.close();
        // Both counts must be above zero so the loops above cannot pass by matching nothing.
        assertTrue(images > 0 && links > 0);
        // File.list() gives null when the directory does not exist, so this also requires the temp
        // zip folder to exist, besides being empty.
        assertEquals(0, new File(context.getFilesDir(), ContentService.DIR_TEMP_ZIP).list().length);

        SharedPreferences prefs = context.getSharedPreferences(ContentService.AAP_PREFS, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean(ContentService.HAS_RBO_2018_KEY, false));
        // The default passed is false, so this passes whether the 2015 key is stored as false or
        // absent.
        assertFalse(prefs.getBoolean(ContentService.HAS_RBO_2015_KEY, false));
        assertTrue(prefs.getBoolean(ContentService.HAS_UPDATES_KEY, false));
        assertTrue(prefs.getBoolean(ContentService.HAS_ERRATA_KEY, false));

        // nothing is newer on the server now
        assertEquals(List.of(), checkUpdates().getIntegerArrayListExtra("check_updates_needs_updating"));
        // installed copies older than the server's: listed under the server's package-set ids
        new MetaContentValues().putLastupdated("2018-01-01T00:00:00").update(resolver, new MetaSelection().booktype(1, 7));
        // Books 1 and 7 were aged and exactly two ids come back, compared as an ordered list, so
        // the order in which the service reports them matters.
        assertEquals(List.of(7, 19), checkUpdates().getIntegerArrayListExtra("check_updates_needs_updating"));
    }

    @Test
    public void wrongPasswordIsAuthErrorAndUnknownKeyIsContentError() throws Exception {
        // A wrong password on a download must end in ERROR_AUTH.
        assertFailed(ContentService.REQUEST_DOWNLOAD_CONTENT, ContentService.ERROR_AUTH,
                run(request(ContentService.REQUEST_DOWNLOAD_CONTENT, "jdoe", "heron-58")));
        broadcasts.clear();
        // No credentials, but an auth key the server does not accept, must end in ERROR_CONTENT
        // rather than ERROR_AUTH.
        assertFailed(ContentService.REQUEST_CHECK_UPDATES, ContentService.ERROR_CONTENT,
                run(request(ContentService.REQUEST_CHECK_UPDATES, null, null).putExtra(ContentService.ARGS_AUTH_KEY, "expired")));
    }

    @Test
    public void imageOfTheDayComesWithCaptionAndTitle() throws Exception {
        // This request carries only its type: no credentials and no content ids.
        Intent done = run(new Intent(context, ContentService.class)
                .putExtra(ContentService.REQUEST_TYPE, ContentService.REQUEST_PCO_IMAGE_OF_DAY));
        assertEquals(ContentService.REQUEST_PCO_IMAGE_OF_DAY, done.getIntExtra(ContentService.REQUEST_TYPE, -1));
        assertEquals(3, done.getIntExtra("request_progress", -1));
        // The result arrives as JSON in the image_of_day extra and is parsed into ImageOfTheDay
        // with Gson.
        ImageOfTheDay image = new Gson().fromJson(done.getStringExtra("image_of_day"), ImageOfTheDay.class);
        assertEquals("Rash on the Forearm", image.title);
        assertEquals("Sample image: a solid placeholder for a forearm rash.", image.caption);
        assertEquals("pco-image-of-the-day.png", image.relativeUrl);
        // The full URL is the relative one placed under the local server's root.
        assertEquals("http://localhost:8080/pco-image-of-the-day.png", image.fullUrl);
    }
}
