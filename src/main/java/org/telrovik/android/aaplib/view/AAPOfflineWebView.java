/*
 * Shows locally stored book HTML in a WebView and connects the page's scripts to Android screens.
 * load() puts a stylesheet chosen from bookType and the bundled script files just before the
 * page's closing head tag. It then loads the page against the images directory as base URL. When a
 * page finishes loading, the view asks the page for its table of contents and has it make its
 * images clickable. The page answers through the "Android" JavaScript bridge, which calls parseTOC
 * and openFullScreenImage. Link taps open AAPContainerActivity instead of navigating in place.
 */
package org.telrovik.android.aaplib.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.activity.AAPContainerActivity;
import org.telrovik.android.aaplib.activity.AAPFigureActivity;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;

public class AAPOfflineWebView extends WebView {

    /**
     * Self-contained HTML for a connection-failure message; its icon is an inline data URI, so
     * showing it needs no files or network.
     */
    public static final String html_network_fail_page = "          <HTML>\n    <HEAD>\n        <STYLE>\n        body {\n            background-color: rgb(237, 239, 238);\n            text-align: center;\n            font-family:'HelveticaNeue-Thin';\n            height:100%;\n        }\n        p {\n    margin: 10pt;\n}\n        .headline {\n            font-family:'HelveticaNeue-Light';\n            font-size: 40pt\n        }\n        .subheading {\n            font-size: 35pt\n        }\n        .error-container {\n            margin-top: 200px;\n            padding-top: 0;\n            position: relative;\n            margin-left: auto;\n            margin-right: auto;\n            padding-left: 20px;\n            padding-right: 20px;\n        }\n        .text-container {\n            position: relative;\n            width: 100%;\n        }\n        .icon {\n            position: relative;\n            margin-left: auto;\n            margin-right: auto;\n            padding-bottom: 10px;\n            width: 60px;\n            height: 55px;\n            background-image: url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADwAAAA3CAYAAABQOymxAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyNpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChNYWNpbnRvc2gpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOkFBQ0I4MjgwNEIwQTExRTQ5NERCQjYwNEVBMDgyQTk5IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjc0RDMxQkIwNEIyNDExRTQ5NERCQjYwNEVBMDgyQTk5Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6QUFDQjgyN0U0QjBBMTFFNDk0REJCNjA0RUEwODJBOTkiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6QUFDQjgyN0Y0QjBBMTFFNDk0REJCNjA0RUEwODJBOTkiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6W7b7YAAAFL0lEQVR42tyaf2hWZRTHH+d+tEJWbC2xtrXVrA1Xoz/yD0HaSJpMskRBAoP8JzYqSKllUEGB/ZMwa0Y0GSZRoEQ/xH+MAhUicMgiJNKVrEXlj95oNVG3eTsP+1z2eLv33f33vmvvfdff+6+hfOXxCvpJ2/J0xN0L1DNISTMIpOmVgC7IMflj5Uiw/MLzLaXjSr8CDOLUfUyTwSAoCbNiT3KHFviWUgrnk+Yg62khVcqxV3jOqBv/gHL7+Pw/yfl04yRfpxNV3B5lA/m++5nSDWdTS6VXaqgrP2oT1AWF9/mZvE2ouevB88i9YP0lCr96Igz8Pjro+sgQBA18vU504XbJPe4QchFMW5K+e2eDHuOE+kSZncJTTJ2WXeT2yfUgay0YRabx/nkE1NuWz7UF5x5JaRyi1rs2zwTfQ+6YCHL1QxqvhVJTpbSmSCpakjso11Vup1wSvC0FY0KUqVJaU6SgRphteSR4CLiQfSm//9XdiYv5+GJy7w5ME/tA2wzJG8F707qICFOlNKdIQW/+vXkieDy4gLczGMGvU3T4mI9/rBxfl4Fub4M2Gp8HguVA4msKHpwqi6lS2lMkr0GgOgD9WvcANAmC0VSghrLBOKBLJ3BsXEb61SQ9hdRNsJzMn057Ml8Cd4MGfAYcu9sgI9BpnUYg3QQvoOjBqZJAK/AYfAe8PlplqCMKyrXARIKRQT1McKqkoO6aUMPYHctYPxSUS9uHGJ0EV4M78TnKHruo9HbRXQbo+BzQq9okgnuQ+6P2d5TxvhzGQh+CFxqgYwW3l7oYoocpBL9B+oJT6UYleEw7H8+meMZBQbneMIFgtLBsP5mFjlQIldPI+jXy/46G6YmCcg3OmmC0NHQ4mQm5OayKzI0qOpw0LymOS/AYSi44VXMFCso1JguCpUntS0ouOFVzBQrK9SVFNGHGIXg6uNPWW360YD1o2+lRCY7iZUdukTyuDOP/pIIB/byBDSbtz48KuZcK5sF6HkF/QIWwOaZBDv6kM5i2jmNy52M/Crn7MmoPnkfpBaeKg65UiP/b5DFNauLzXQ3UfSnQd16UHhxlJKq6KUgyOFVUyBgLQZ2iNVD6MSCCzN/VoFyh3VtEIXg1aKAZhjWOdM1wicJ5uLtE0fxyJYkZQM/VSRKMXAWlEZwqDOSY4ogHiTJE7A5yh6YtyhEyK/6CV1Cu7kkRvIWyC04VFCiIlRxQ3a+ku5+wCTMP17MlCYKRu77PyLyII++S+9Nb9xJPJPUT57uGXU8LbudIbh7DEFwL7qSRBo4+z4Z8Z6ljirMGXtNI0Pa1OglGLnN3kplopHAhb9TQPY1kZhwkFJRrtA6CW4BBSZbBqfzwd0gLkGqR+9vQ60JBuQ773YxBCEZu6zeSuThO7jVYpaCu0Tpu8LVtpJDhDvwIRoEnZFCozgY3Qg0YkEzwSDsBDBxrDL62zuQOylUyYIkfwSh0zAoyG2gBglw5KT3NFU2SXfn/VUre449uoKBcc6IQLOPU15O5wanCzted4wevc1tycG0oKFc98xWKYHSnzKZ84GYhRymcqfIo58sDZgd9snoRjAIw/kjhglNljVuF7A5I7m5Onxe0YT58A3d6EbyJ4gWnMglPUiE8exN43x7k83kEmt1sCkJwFcUPTmUi5Ed0Ga37cf7tmPPr8QrKVeVHMLKYPEwWJuJh8rEwqgSPoog2T4vMgL4RjEIEyy5/iPQEp7JID+gr36HiK9VJ8BRwJ2y27ZcLbAbcTXES7LVyoJttu1ygG3mstCkS/ALFXPtjkTnQWrkXigSra5jiBqeySB9otesRSbB8PA8EI7PBts1yOaJ+yvF/YHH0LAM3Vdr2KTv8IXrwzS3J3OU3FvGws9iD7xLyORX28FiUB+SuiAdEDz4te7D0zTRUyFtUWOFvkV9cYh6HMq/0rwADALW77D6tsMXsAAAAAElFTkSuQmCC);\n            }\n\n        }\n        </STYLE>\n\n        <TITLE></TITLE>\n    </HEAD>\n\n    <BODY>\n        <div class=\"error-container\">\n            <div class=\"icon\" alt=\"Error\" role=\"img\"></div>\n            <div class=\"text-container\">\n                <P class=\"headline\">No Internet Connection</P>\n            </div>\n            <div class=\"text-container\">\n                <P class=\"subheading\">Unfortunately, we are unable to establish a network connection right now. Try turning off airplane mode or enabling Wi-Fi.</P>\n            </div>\n        </div>\n    </BODY>\n</HTML>";

    /**
     * Picks the stylesheet in load() and the RBO flag passed to the figure viewer, and tags
     * containers built from plain links; call setBookType before load() for the stylesheet to
     * match.
     */
    private int bookType = 0;
    private String[] scriptFiles;
    /**
     * Filled by parseTOC from the page's JSON; stays null until the first TOC arrives and is
     * replaced on every later one.
     */
    public List<Section> pageSections;

    private TocLoadListener tocListener;

    public void setBookType(int bookType) { this.bookType = bookType; }

    public AAPOfflineWebView(Context context) {
        super(context);
        init(context);
    }

    public AAPOfflineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AAPOfflineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public class Section {

        public Section() {}

        public String title;
        public String id;
    }

    /**
     * Every constructor calls this, so each instance gets the same scripts, clients and bridge
     * setup.
     */
    private void init(Context context) {
        // load() injects these in this order, so jQuery is available before aap.js runs.
        this.scriptFiles = new String[]{
                "jquery-2.1.1.min.js",
                "aap.js"};
        this.setWebChromeClient(new WebChromeClient());
        WebViewClient webClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // fetch the toc
                getTOC();
                setImagesClickable();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // aap links carry a bookmark id as their last path segment;
                // launch the new activity here and pass in the appropriate data
                Uri parsedUri = Uri.parse(url);
                // Returning true on both branches keeps this WebView on its current page; every
                // tapped link is opened in a new activity instead.
                if (parsedUri.getScheme().equals("aap")) {
                    String bookmarkId = parsedUri.getLastPathSegment();
                    ContentResolver resolver = getContext().getContentResolver();
                    Uri containerUri = UriMatcher.getUri("container");
                    ContainerCursor cursor = new ContainerCursor(resolver.query(containerUri, ContainerColumns.FULL_PROJECTION, "bookmarkid=?", new String[]{bookmarkId}, null));
                    // If no row matches, nothing is launched, but the link is still treated as
                    // handled.
                    if (cursor.moveToFirst()) {
                        // get a container item
                        Container container = new Container(cursor);

                        // launch the new activity here
                        Intent loadSection = new Intent(getContext(), AAPContainerActivity.class);
                        // The container goes to the activity as a JSON string, which the receiver
                        // has to parse back with a matching model.
                        loadSection.putExtra("args_container", new Gson().toJson(container));
                        loadSection.putExtra("args_title", container.getSectionTitle());
                        // The subtitle comes from the container's own book type, not from this
                        // view's bookType.
                        loadSection.putExtra("args_subtitle", BookMeta.bookTitleFromType(container.bookType, getContext()));
                        getContext().startActivity(loadSection);
                    }
                    // Runs whether or not a row matched, so the cursor is released on both paths.
                    cursor.close();

                    return true;
                } else {

                    // other links open in a container view
                    Container container = new Container(url, 1, url, Container.TYPE_ONLINE_CONTENT, bookType);
                    Gson gson = new Gson();
                    Intent loadSection = new Intent(getContext(), AAPContainerActivity.class);
                    loadSection.putExtra("args_container", gson.toJson(container));
                    getContext().startActivity(loadSection);
                    return true;

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Every error code, timeouts and connection failures included, gets the default
                // WebView handling.
                switch (errorCode) {
                    case ERROR_TIMEOUT:
                    case ERROR_CONNECT:
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        break;
                    default:
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        break;
                }
            }
        };
        this.setWebViewClient(webClient);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Page scripts reach this object as window.Android; only the @JavascriptInterface methods
        // below can be called from the page.
        addJavascriptInterface(this, "Android");
    }

    public void setTocLoadListener(TocLoadListener listener) {
        this.tocListener = listener;
    }

    /**
     * Called from page JavaScript with a JSON array of {title, id} objects. WebView runs bridge
     * calls on its own thread, not the UI thread, so the listener is called there too.
     */
    @JavascriptInterface
    public void parseTOC(String toc) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Section>>(){}.getType();
        pageSections = gson.fromJson(toc, type);
        // Gson returns null for an empty or "null" string; that case skips filtering and tells the
        // listener no content exists.
        if (pageSections != null) {
            // drop sections without a title
            List<Section> itemsToDelete = new ArrayList<Section>();
            for (Section section : pageSections) {
                // Whitespace-only titles count as empty: for
                // [{"title":"Intro","id":"s1"},{"title":"  ","id":"s2"}], s2 is dropped and the
                // listener gets true.
                if (section.title == null || section.title.trim().equals("")) {
                    itemsToDelete.add(section);
                }
            }
            for (Section section : itemsToDelete) {
                // Section does not override equals, so remove() matches the exact instance that
                // was collected.
                pageSections.remove(section);
            }
        }
        if (tocListener != null) {
            // True only if at least one titled section is left; a list whose entries were all
            // filtered out reports false.
            tocListener.onTocLoaded(pageSections != null && pageSections.size() > 0);
        }
    }

    public interface TocLoadListener {
        public void onTocLoaded(boolean contentExists);
    }

    @JavascriptInterface
    public void openFullScreenImage(String urlToImage) {
        Intent figureInviewer = new Intent(getContext(), AAPFigureActivity.class);
        figureInviewer.putExtra("args_image_file_path", urlToImage);
        figureInviewer.putExtra("args_rbo", BookMeta.isRBO(bookType));
        getContext().startActivity(figureInviewer);
    }

    public void getTOC() {
        loadUrl("javascript:getTOC()");
    }

    public void setImagesClickable() {
        loadUrl("javascript:setImageClickEvents()");
    }

    /**
     * Scrolls the page to a Section from pageSections through the page's jumpToSection function.
     */
    public void jumpTo(Section section) {
        // escape the id so it stays inside the JS string literal
        String sectionId = String.valueOf(section.id).replace("\\", "\\\\").replace("\"", "\\\"");
        loadUrl("javascript:jumpToSection(\"" + sectionId + "\")");
    }

    /**
     * Expects a full HTML document. Without a "</head>" tag nothing is injected, and every
     * occurrence of the tag gets its own copy of the links.
     */
    public void load(String html) {
        StringBuilder insert = new StringBuilder();
        // With an RBO bookType this links rbo_style.css, otherwise pco_style.css, both from the
        // app's css assets.
        insert.append("<link rel=\"stylesheet\" href=\"file:///android_asset/css/" + (BookMeta.isRBO(bookType) ? "rbo_style.css" : "pco_style.css") + "\" type=\"text/css\" />\n");
        for (String js : scriptFiles) {
            insert.append("<script type=\"text/javascript\" src=\"file:///android_asset/javascript/" + js + "\"></script>\n");
        }
        insert.append("</head>\n");
        html = html.replace("</head>", insert.toString());
        // The trailing slash makes relative image paths in the page resolve inside the images
        // directory, so src="fig1.png" loads from there.
        String newUrl = "file://" +  ContentService.getImagesDir(getContext()).getPath() + "/";
        // With a null history URL, going back from this page has no earlier URL to return to.
        loadDataWithBaseURL(newUrl, html, "text/html", "UTF-8", null);
    }
}
