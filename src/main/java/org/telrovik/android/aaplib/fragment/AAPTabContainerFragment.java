/*
 * Shows the children of one container as pages of a ViewPager with a tab strip, using a different
 * fragment type for each kind of child container. newInstanceFromId builds the arguments and, with
 * a quick query of the children, adds table-of-contents, bookmark and share flags when the first
 * child row holds document-like content. onViewCreated styles the tabs and optional title header,
 * then loads the children ordered by ordinal. The first result for each view builds the pages with
 * getFragments, the tab titles and the childTypes list, all sharing one index per child.
 * onPageSelected then keeps tabSelection, the TOC menu item and the screen analytics in step with
 * the visible page.
 */
package org.telrovik.android.aaplib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.ListViewPagerAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;

/**
 * Fragment that contains a view pager for showing children of containers
 * (tabs)
 * We require this fragment to have a containerId
 */
public class AAPTabContainerFragment extends AAPFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Index of the tab to open first. After loading, tabSelection follows the page the user moves
     * to.
     */
    public static final String ARGS_TAB_SELECTION = "args_tab_selection";
    /**
     * Loader id for the children query, scoped to this fragment's LoaderManager.
     */
    private static final int LOADER_CHILDREN = 10005;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Current page index. getFragments uses it to decide which page gets the inherited
     * "args_selection".
     */
    private int tabSelection;
    /**
     * Container type of each page, by page index. It is null until the first load finishes.
     */
    private List<Integer> childTypes;
    /**
     * Guards against rebuilding the pager when the loader delivers a second cursor for the same
     * view.
     */
    private boolean tabsLoaded = false;



    /**
     * Tabs will be loaded as part of container
     */
    public static AAPTabContainerFragment newInstanceFromId(Long id, int bookType, Context context) {

        // Put id into args
        Bundle args = new Bundle();

        // putLong unboxes the id, so a null id throws a NullPointerException.
        args.putLong("args_container_id", id);
        args.putInt("args_booktype", bookType);

        // The search flag is set for every instance.
        args.putBoolean("args_search", true);

        // Runs synchronously on the calling thread with no sort order. The row tested below is
        // whichever child the provider returns first, not necessarily the one with the lowest
        // ordinal.
        ContainerCursor cursor = new ContainerCursor(context.getContentResolver().query(UriMatcher.
                getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{id+""}, null));
        if (cursor.moveToFirst()) {
            Container c = new Container(cursor);
            // Only these four types of the first child add the toc, bookmark and share flags.
            // Other types, or a container with no children, get none.
            if (c.getContainerType() == Container.TYPE_HTML_FILE
                    || c.getContainerType() == Container.TYPE_FIGURE
                    || c.getContainerType() == Container.TYPE_FIGURES
                    || c.getContainerType() == Container.TYPE_ONLINE_CONTENT
                    ) {

                //pass bookmark and toc
                args.putBoolean("args_toc", true);
                args.putBoolean("args_bookmark", true);
                args.putBoolean("args_share", true);

            }

        }
        cursor.close();

        AAPTabContainerFragment fragment = new AAPTabContainerFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view
        View v = inflater.inflate(R.layout.fragment_tab_lists, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve view pager
        viewPager = (ViewPager) view.findViewById(R.id.tab_list_viewPager);

        // Retrieve tabs
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tab_list_tabs);

        // The dimensions are truncated to whole pixels by the int cast.
        tabs.setIndicatorHeight((int) getResources().getDimension(R.dimen.tabs_indicator_height));
        tabs.setTextSize((int) getResources().getDimension(R.dimen.tabs_text_size));

        // Setup color
        if (isRBO) {
            // Indicator, divider and text colours follow the isRBO flag, as does the title header
            // below.
            tabs.setIndicatorColorResource(R.color.rbo_red);
            tabs.setDividerColor(getResources().getColor(R.color.panel_divider_color));
            tabs.setTextColorResource(R.color.rbo_red);
        } else {
            tabs.setIndicatorColorResource(R.color.pco_blue);
            tabs.setDividerColor(getResources().getColor(R.color.list_divider_color));
            tabs.setTextColorResource(R.color.pco_blue);
        }

        // The strip registers itself as the pager's listener once setViewPager is called, and
        // forwards page events here through this delegate.
        tabs.setOnPageChangeListener(this);

        // Set the tab selection
        if (getArguments() != null) {
            // Defaults to the first tab when no selection argument or no arguments are present.
            tabSelection = getArguments().getInt(ARGS_TAB_SELECTION, 0);
        } else {
            tabSelection = 0;
        }

        if (getArguments() != null) {
            String title = getArguments().getString("args_title");

            // The header appears only when a title is present, "args_show_title" is true and this
            // fragment is not itself a tab page of another tab container.
            if (title != null && getArguments().getBoolean("args_show_title", false) &&
                    !getArguments().getBoolean("args_is_tab", false)) {

                String bookTitle = BookMeta.bookTitleFromType(bookType, getActivity());

                ViewGroup titleContainer = (ViewGroup) view.findViewById(R.id.tab_content_title_container);


                TextView titleText = (TextView) view.findViewById(R.id.tab_content_title);
                TextView bookTitleText = (TextView) view.findViewById(R.id.tab_content_subtitle);

                titleContainer.setVisibility(View.VISIBLE);

                if (isRBO) {
                    titleContainer.setBackgroundColor(getResources().getColor(R.color.rbo_red));
                } else {
                    titleContainer.setBackgroundColor(getResources().getColor(R.color.pco_blue));
                }

                titleText.setText(title);
                bookTitleText.setText(bookTitle);
            }
        }
        // a new view has a pager with no adapter yet
        tabsLoaded = false;
        // Retrieve children of this container
        if (getLoaderManager().getLoader(LOADER_CHILDREN) != null) {
            // The arguments become the loader's args, and onCreateLoader reads the container id
            // from them, so this fragment must have arguments. restartLoader makes an existing
            // loader query again for the new view.
            getLoaderManager().restartLoader(LOADER_CHILDREN, getArguments(), new ChildrenLoaderCallback());
        } else {
            getLoaderManager().initLoader(LOADER_CHILDREN, getArguments(), new ChildrenLoaderCallback());
        }


    }

    private AAPFragment getCurrentChild() {
        int position = viewPager.getCurrentItem();

        // Finds the page by the tag the support FragmentPagerAdapter gives its pages, with the
        // position as item id. The result is null if the pager has not made that page yet.
        return (AAPFragment) this.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_list_viewPager + ":" + position);
    }

    @Override
    protected void onBookmark() {
        // The whole tab container is bookmarked as TYPE_TABS, not the page currently shown.
        bookmark(containerId, bookType, getArguments().getString("args_title"), null, Container.TYPE_TABS);
    }

    @Override
    protected void showTableOfContents() {
        // Hands the request to the visible page, which must already exist.
        getCurrentChild().showTableOfContents();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first so that getFragments and a later reload reopen on this page.
        this.tabSelection = position;

        MenuItem toc;
        // mMenu may be null before the options menu is built. In that case only the analytics
        // below run.
        if (mMenu != null) {
            if (isRBO) {
                toc = mMenu.findItem(R.id.menu_item_rbo_toc);
            } else {
                toc = mMenu.findItem(R.id.menu_item_pco_toc);
            }

            if (toc != null) {
                // childTypes is null until the first load finishes, so this method must not run
                // before that. Type 5 pages have to be ContentFragment instances; one the pager
                // has not made yet leaves the TOC hidden.
                if (childTypes.get(position).equals(Container.TYPE_HTML_FILE) && getCurrentChild() != null) {
                    ((ContentFragment) getCurrentChild()).getWebView().setTocLoadListener(this);
                    ((ContentFragment) getCurrentChild()).refreshTOC();
                } else {
                    // disable the TOC button
                    toc.setVisible(false);
                    toc.setEnabled(false);
                }
            }
        }

        // Only red book content is reported, with a suffix for text, table or image pages. Other
        // child types send nothing.
        if(bookType == ContentService.CONTENT_REDBOOK) {

            if ( childTypes.get(position).equals(Container.TYPE_HTML_FILE)) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_section_detail) +
                        getArguments().getString("args_title") + getString(R.string.tm_screen_section_detail_text_suffix));
            } else if (childTypes.get(position).equals(Container.TYPE_TABLES)) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_section_detail) +
                        getArguments().getString("args_title") + getString(R.string.tm_screen_section_detail_table_suffix));
            }else if ( childTypes.get(position).equals(Container.TYPE_FIGURES)) {
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_section_detail) +
                        getArguments().getString("args_title") + getString(R.string.tm_screen_section_detail_image_suffix));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Returns one entry per container, in the same order, mapping each container type to a page
     * fragment. It relies on every factory having set an arguments bundle, since the shared values
     * are written into it.
     */
    private List<Fragment> getFragments(List<Container> containers) {
        Container c;
        AAPFragment fragment;

        List<Fragment> fragments = new ArrayList<Fragment>();

        // A null or empty list yields an empty page list.
        if (containers == null || containers.size() == 0) {
            return fragments;
        }

        for (int k = 0; k < containers.size(); k++) {

            c = containers.get(k);

            fragment = null;


            // Switch on children's type to get the fragment we will add as a tab
            switch (containers.get(k).getContainerType()) {
                case Container.TYPE_NORMAL_LIST:
                    fragment = AAPListContainerFragment.newInstanceFromId(c.id, c.bookType);
                    break;
                case Container.TYPE_ALPHABETICAL_LIST:
                    fragment = AAPAlphabeticalContainerFragment.newInstanceFromId(c.id, c.bookType);
                    break;
                case Container.TYPE_FIGURES:
                    fragment = AAPFiguresContainerFragment.newInstanceFromId(c.id, c.bookType);
                    break;
                // HTML files and tables share ContentFragment, which receives the container type
                // to tell them apart.
                case Container.TYPE_HTML_FILE:
                case Container.TYPE_TABLES:
                    fragment = ContentFragment.newInstance(c.id, c.bookType, c.getFileName(), containers.get(k).getContainerType());
                    break;
            }

            if (fragment != null) {
                // Pass on the args
                fragment.getArguments().putBoolean("args_content", false);
                // Only the page at tabSelection inherits the selection, default -1. With
                // tabSelection 1, the second child alone gets it.
                if (k == tabSelection) {
                    fragment.getArguments().putInt("args_selection",
                            getArguments().getInt("args_selection", -1));
                }

                fragment.getArguments().putString("args_title", getArguments().getString("args_title"));
                fragment.getArguments().putBoolean("args_rbo", isRBO);
                fragment.getArguments().putBoolean("args_in_nav", inNav);
                fragment.getArguments().putInt("args_booktype", bookType);
                fragment.getArguments().putBoolean("args_is_tab", true);
                fragment.getArguments().putInt("args_parent_tab_index", k);
                fragment.getArguments().putInt("args_selected_child", selectedChildIndex);
                // The selected child and entry id, along with the parent tab index k, are written
                // to every page. AAPListContainerFragment passes k back to the click listener.
                fragment.getArguments().putLong("args_selected_entry_id", selectedEntryId);
            }

            // Unknown types add a null entry, so fragments keeps the same indexes as containers,
            // childTypes and containerTitles.
            fragments.add(fragment);
        }

        return fragments;
    }

    private class ChildrenLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Get children of this container, if an id was given
            ContainerSelection selection = new ContainerSelection();

            // Without a container id no parent filter is applied.
            if (args.getLong("args_container_id", -1) != -1) {
                selection = selection.parentid(args.getLong("args_container_id"));
            }

            // Sorted by ordinal, so page order, titles and childTypes all follow that column.
            return new CursorLoader(getActivity(), UriMatcher.getUri("container"),
                    ContainerColumns.FULL_PROJECTION, selection.sel(), selection.args(),
                    "ordinal");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (tabsLoaded) {
                return;
            }
            // Set before the pages are built, so any cursor delivered later for this view is
            // ignored.
            tabsLoaded = true;

            List<Container> containers = new ContainerCursor(data).getAll();

            // Get the titles of the containers
            List<String> containerTitles = new ArrayList<String>();
            // Replaced on each first load, so it always matches the pages built just after it.
            childTypes = new ArrayList<Integer>();
            for (Container c : containers) {
                containerTitles.add(c.getTitle());
                childTypes.add(c.getContainerType());
            }

            // Set adapter
            viewPager.setAdapter(new ListViewPagerAdapter(getFragments(containers), containerTitles, getChildFragmentManager()));
            // Set tabs; the strip cannot lay out a pager with no pages
            if (containers.size() > 0) {
                tabs.setViewPager(viewPager);
            }

            // The tab strip is shown only when there are at least two pages.
            if (containers.size() > 1) {
                tabs.setVisibility(View.VISIBLE);
            } else {
                tabs.setVisibility(View.GONE);
            }

            // Set selection if any
            viewPager.setCurrentItem(tabSelection);

            // a container without that many children has no page to report
            if (tabSelection < containers.size()) {
                // Called directly so the TOC menu item and the analytics reflect the opening page.
                // childTypes is already filled at this point, which onPageSelected requires.
                onPageSelected(tabSelection);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
