/*
 * Drives the RBO side navigation list: it builds a fixed list of icon items and maps each item
 * object to a NavClickListener type. A row tap looks up that type and forwards it to the
 * activity's listener. This fragment's own onNavItemClicked only moves the checked row, so the
 * activity can keep the highlight in step. When the view is created, the row for args_selection
 * (home by default) is checked and stored in selectionIndex.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.NavAdapter;
import org.telrovik.android.aaplib.interfaces.AAPListItem;
import org.telrovik.android.aaplib.listener.NavClickListener;
import org.telrovik.android.aaplib.model.IconListItemModel;

public class RBOHomeNavFragment extends AAPListFragment implements NavClickListener
{
    /**
     * List position equals the row position in the ListView.
     */
    private List<AAPListItem> navItems;
    /**
     * Keyed by the item instances themselves, so lookups only work with the same objects held in
     * navItems.
     */
    private Map<AAPListItem, Integer> navTypes;

    private NavAdapter adapter;

    private NavClickListener listener;

    public static RBOHomeNavFragment newInstance()
    {
        RBOHomeNavFragment fragment = new RBOHomeNavFragment();

        Bundle b = new Bundle();
        fragment.setArguments(b);
        // The bundle is filled after setArguments; it is the same Bundle object, so the flag still
        // reaches the fragment.
        b.putBoolean("args_rbo", true);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any lookup, because getNavItems also rebuilds navTypes, which
        // listItemClicked and getActualIndexOfNavItem read.
        navItems = getNavItems();

        adapter = new NavAdapter(navItems, isRBO);
        listView.setAdapter(adapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (getArguments() != null)
        {
            // Select the nav item passed in the arguments, defaulting to home.
            int selection = getArguments().getInt("args_selection", RBO_HOME);

            onNavItemClicked(selection, true);

            // Stays -1 when the requested type matches no row.
            selectionIndex = getActualIndexOfNavItem(selection);
        }
        else
        {
            // No arguments, so select home by default.
            onNavItemClicked(RBO_HOME, true);

            selectionIndex = getActualIndexOfNavItem(RBO_HOME);
        }
    }

    @Override
    protected void listItemClicked(int position)
    {
        // Propagate the event only if listener is valid.
        if (listener != null)
        {
            AAPListItem item = navItems.get(position);

            // An item missing from the map gives null, and no event is sent.
            Integer navType = navTypes.get(item);

            if (navType != null)
            {
                listener.onNavItemClicked(navType, true);
            }
        }
    }

    public List<AAPListItem> getNavItems()
    {
        List<AAPListItem> items = new ArrayList<>();

        navTypes = new HashMap<>();

        IconListItemModel rboHome = new IconListItemModel(getString(R.string.rbo_home_nav_home), R.drawable.rbo_home_icon_selector);
        items.add(rboHome);
        navTypes.put(rboHome, RBO_HOME);

        IconListItemModel rboBook = new IconListItemModel(getString(R.string.rbo_home_nav_redbook), R.drawable.rbo_redbook_icon_selector);
        items.add(rboBook);
        navTypes.put(rboBook, RBO_REDBOOK_TOC);

        IconListItemModel rboBookmarks = new IconListItemModel(getString(R.string.rbo_home_nav_my_bookmarks), R.drawable.rbo_bookmarks_icon_selector);
        items.add(rboBookmarks);
        navTypes.put(rboBookmarks, BOOKMARKS);

        IconListItemModel rboVisualLibrary = new IconListItemModel(getString(R.string.rbo_home_nav_visual_library), R.drawable.rbo_visual_library_icon_selector);
        items.add(rboVisualLibrary);
        navTypes.put(rboVisualLibrary, RBO_VISUAL_LIBRARY);

        IconListItemModel rboNews = new IconListItemModel(getString(R.string.rbo_home_nav_news), R.drawable.rbo_news_icon_selector);
        items.add(rboNews);
        navTypes.put(rboNews, RBO_NEWS);

        IconListItemModel rboImmunizations = new IconListItemModel(getString(R.string.rbo_home_nav_immunizations), R.drawable.rbo_immunizations_selector);
        items.add(rboImmunizations);
        navTypes.put(rboImmunizations, RBO_IMMUNIZATIONS);

        IconListItemModel rboResources = new IconListItemModel(getString(R.string.rbo_home_nav_resources), R.drawable.rbo_resources_selector);
        items.add(rboResources);
        navTypes.put(rboResources, RBO_RESOURCES);

        return items;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof NavClickListener)
            this.listener = (NavClickListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        listener = null;
    }

    /**
     * Ignores fromNavList and notifies nobody; it only checks the matching row, and an unknown
     * type changes nothing.
     */
    @Override
    public void onNavItemClicked(int navType, boolean fromNavList)
    {
        int index = getActualIndexOfNavItem(navType);

        if (index != -1)
        {
            listView.setItemChecked(index, true);
        }
    }

    /**
     * Linear search by mapped type. Example: RBO_NEWS is added fifth (home, red book, bookmarks,
     * visual library, news), so it returns 4; no match returns -1.
     */
    private int getActualIndexOfNavItem(int navType)
    {
        for (int i = 0; i < navItems.size(); i++)
        {
            // The int argument is autoboxed for Integer.equals, so the values are compared, not
            // the references.
            if (navTypes.get(navItems.get(i)) != null && navTypes.get(navItems.get(i)).equals(navType))
                return i;
        }

        return -1;
    }
}
