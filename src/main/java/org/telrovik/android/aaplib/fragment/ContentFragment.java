/*
 * Displays one stored HTML page in an offline web view and adds a table of contents, bookmarking
 * and analytics. The filename from the arguments selects an html_file row through a cursor loader.
 * The first matching row becomes htmlFile and is loaded into the web view. The table of contents
 * dialog is built from the web view's pageSections. Bookmarking waits until htmlFile is set.
 * Screen views and events are chosen by bookType and, for Redbook content, by the filename.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.model.content.HtmlFileModel;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileColumns;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileCursor;
import org.telrovik.android.aaplib.provider.html_file.HtmlFileSelection;
import org.telrovik.android.aaplib.view.AAPOfflineWebView;

public class ContentFragment extends AAPFragment {

    private static final  String ARGS_FILENAME =  "args_filename";

    /**
     * Loader id for the HTML query; it must not clash with other loaders in this fragment's
     * LoaderManager.
     */
    private static final int LOADER_HTML = 1003;

    private AAPOfflineWebView webView;
    private TextView title, subTitle;
    private ViewGroup titleContainer;
    /**
     * Null until the loader returns a matching row; onBookmark checks it before saving.
     */
    private HtmlFileModel htmlFile;

    private String filename;

    /**
     * containerId is unboxed by putLong, so a null value throws NullPointerException here. The
     * toc, share, search and content flags are always set.
     */
    public static ContentFragment newInstance(Long containerId, int bookType, String fileName, int containerType) {
        ContentFragment contentFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("args_container_id", containerId);
        bundle.putBoolean("args_content", true);
        bundle.putBoolean("args_toc", true);
        // Only a containerType of 5 turns on the bookmark action; onBookmark always saves with type
        // 5.
        if (containerType == Container.TYPE_HTML_FILE) {
            bundle.putBoolean("args_bookmark", true);
        }
        bundle.putBoolean("args_share", true);
        bundle.putBoolean("args_search", true);
        bundle.putInt("args_booktype", bookType);
        bundle.putString(ARGS_FILENAME, fileName);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.titleContainer = (ViewGroup) view.findViewById(R.id.content_title_container);
        this.title = (TextView) view.findViewById(R.id.content_title);
        this.subTitle = (TextView) view.findViewById(R.id.content_subtitle);
        this.webView = (AAPOfflineWebView) view.findViewById(R.id.content_webview);

        // Outside tabs the web view reports table-of-contents loading back to this fragment.
        if (!isTab) {
            webView.setTocLoadListener(this);
        }
        webView.setBookType(bookType);

        if (getArguments() != null) {
            this.filename = getArguments().getString(ARGS_FILENAME);

            // Restarts an existing HTML loader so the query reruns with callbacks bound to the new
            // view; otherwise it is created.
            Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_HTML);
            if (loader != null) {
                getLoaderManager().restartLoader(LOADER_HTML, null, new HtmlLoaderCallbacks());
            } else {
                getLoaderManager().initLoader(LOADER_HTML, null, new HtmlLoaderCallbacks());
            }

            String pageTitle = getArguments().getString("args_title");
            // The coloured title bar appears only when a title was passed, args_show_title is true
            // and args_is_tab is false. Its subtitle is the book name for bookType.
            if (pageTitle != null && getArguments().getBoolean("args_show_title", false) && !getArguments().getBoolean("args_is_tab", false)) {
                String bookTitle = BookMeta.bookTitleFromType(bookType, getActivity());
                titleContainer.setVisibility(View.VISIBLE);
                if (isRBO) {
                    titleContainer.setBackgroundColor(getResources().getColor(R.color.rbo_red));
                } else {
                    titleContainer.setBackgroundColor(getResources().getColor(R.color.pco_blue));
                }
                title.setText(pageTitle);
                subTitle.setText(bookTitle);
            }

            // Picks one screen-view name by bookType. Redbook screens in tabs, and other book
            // types, send none from this chain.
            if (bookType == ContentService.CONTENT_PCO_DRUG_LOOKUP) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_drug_detail) + pageTitle);
            } else if (bookType == ContentService.CONTENT_PEDIATRIC_CARE_UPDATES) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_updates_detail) + pageTitle);
            } else if (bookType == ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_atg_detail) + pageTitle);
            } else if (!isTab && bookType == ContentService.CONTENT_REDBOOK) {
                // Redbook pages whose filename contains "_Tables" are logged with the table
                // suffix; all others, including a null filename, get the text suffix.
                if (filename != null && filename.contains("_Tables")) {
                    AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                            getString(R.string.tm_screen_section_detail) + pageTitle + getString(R.string.tm_screen_section_detail_table_suffix));
                } else {
                    AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                            getString(R.string.tm_screen_section_detail) + pageTitle + getString(R.string.tm_screen_section_detail_text_suffix));
                }
            } else if (!isTab && bookType == ContentService.CONTENT_REDBOOK_REFERENCE_TABLES) {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put(getString(R.string.tm_event_rbo_ref_Table_detail_viewed_segment_name), pageTitle);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_rbo_ref_table_detail_viewed), eventMap);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(
                        getString(R.string.tm_screen_rbo_ref_table_detail));
            }

            // Sent for every Redbook page, tab or not, in addition to any screen view above.
            if (bookType == ContentService.CONTENT_REDBOOK) {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put(getString(R.string.tm_event_section_detail_segment_name), pageTitle);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_section_detail_viewed), eventMap);
            }
        }
    }

    public void refreshTOC() {
        this.webView.getTOC();
    }

    public AAPOfflineWebView getWebView(){
        return webView;
    }

    /**
     * Does nothing until the web view has parsed its sections. The titles are copied in list
     * order, so the dialog's index `which` maps straight to pageSections.get(which).
     */
    @Override
    protected void showTableOfContents() {
        if (webView.pageSections == null) {
            return;
        }
        /* Populate string array */
        String [] toc = new String[webView.pageSections.size()];
        for (int i = 0; i < webView.pageSections.size(); i++) {
            toc[i] = webView.pageSections.get(i).title;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.actionbar_item_toc))
                .setItems(toc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The jump and the analytics event read the same section by index,
                                // so the event records the title that was jumped to.
                                webView.jumpTo(webView.pageSections.get(which));

                                HashMap<String, String> eventMap = new HashMap<>();
                                eventMap.put(getString(R.string.tm_event_jump_link_tapped_segment_name), webView.pageSections.get(which).title);
                                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_jump_link_tapped), eventMap);
                            }
                        });
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The screen view is logged when the dialog opens, not when a section is chosen.
        AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_section_detail) + getArguments().getString("args_title") + getString(R.string.tm_screen_section_detail_jumplink_suffix));
    }

    @Override
    protected void onBookmark() {
        // A tap before the HTML row has loaded is ignored.
        if (htmlFile == null) {
            return;
        }
        // Saves with the title and filename from the arguments and type Container.TYPE_HTML_FILE,
        // matching the condition that enabled the bookmark action in newInstance.
        bookmark(containerId, bookType, getArguments().getString("args_title"), getArguments().getString(ARGS_FILENAME), Container.TYPE_HTML_FILE);
    }

    private class HtmlLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Matches rows by the filename read in onViewCreated, which must run before the loader
            // is created. Results are ordered by _id.
            HtmlFileSelection sel = new HtmlFileSelection().filename(filename);
            return new CursorLoader(getActivity(), UriMatcher.getUri("html_file"), HtmlFileColumns.FULL_PROJECTION, sel.sel(), sel.args(), "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            HtmlFileCursor htmlFileCursor = new HtmlFileCursor(data);
            // Only the first matching row is shown; an empty cursor leaves htmlFile null and the
            // web view unchanged.
            if (htmlFileCursor.moveToFirst()) {
                htmlFile = new HtmlFileModel(htmlFileCursor);
                webView.load(htmlFile.html);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
