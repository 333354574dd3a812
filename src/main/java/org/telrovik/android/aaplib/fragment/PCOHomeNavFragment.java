/*
 * Builds the home navigation list and turns taps on it into integer item types for the host
 * activity. getNavItems fills navItems with an optional offline block, then an online section, and
 * fills navTypes so that only selectable rows map to a type. Header and blank rows are left
 * unmapped. onViewCreated must build both collections before anything calls
 * getActualIndexOfNavItem, onNavItemClicked or listItemClicked, because all three read them.
 * Incoming selections only check the matching row, while user taps are forwarded to the attached
 * NavClickListener.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import org.telrovik.android.aaplib.model.SectionListItemModel;
import org.telrovik.android.aaplib.model.content.BlankListItemModel;

/**
 * A nav list of all the top level items.
 */
public class  PCOHomeNavFragment extends AAPListFragment implements NavClickListener {

    private static final String ARGS_LOAD_OFFLINE_CONTENT = "args_offline_nav";
    private NavAdapter adapter;
    private List<AAPListItem> navItems;
    private NavClickListener listener;
    private Map<AAPListItem, Integer> navTypes;

    public static PCOHomeNavFragment newInstance(boolean loadOfflineContent, boolean inNav) {
        PCOHomeNavFragment f = new PCOHomeNavFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_LOAD_OFFLINE_CONTENT, loadOfflineContent);
        // The in-nav flag is stored under a literal key rather than a named constant.
        args.putBoolean("args_in_nav", inNav);
        f.setArguments(args);
        return f;
    }

    /**
     * Each row is inflated fresh because convertView is null, then measured with spec 0
     * (unspecified), and only the row heights are summed. For example, rows of 48, 48 and 24
     * pixels give 120.
     */
    public int getListViewHeight() {
        int totalHeight = 0;
        // The adapter must already be set, so this only works after onViewCreated.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * The list is sized to its full content height instead of its layout height.
     */
    public void setListViewHeight() {
        int totalHeight = getListViewHeight();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = totalHeight;
        listView.setLayoutParams(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // navItems and navTypes come from the same call here, so the keys in navTypes are the same
        // instances the adapter shows.
        navItems = getNavItems();
        adapter = new NavAdapter(navItems, isRBO);
        listView.setAdapter(adapter);

        // Single choice mode makes each setItemChecked call uncheck the previously checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (getArguments() != null) {
            // newInstance never stores "args_selection", so instances made through it always fall
            // back to PCO_HOME. If the requested type has no row, selectionIndex becomes -1.
            int selectionType = getArguments().getInt("args_selection", PCO_HOME);
            onNavItemClicked(selectionType, true);
            selectionIndex = getActualIndexOfNavItem(selectionType);
        } else {
            //first item
            onNavItemClicked(PCO_HOME, true);
            selectionIndex = getActualIndexOfNavItem(PCO_HOME);
        }

        // The height is only fixed when the list is not shown in the nav.
        if (!inNav) {
            setListViewHeight();
        }
    }

    @Override
    protected void listItemClicked(int position) {
        // Without an attached listener, taps are dropped.
        if (listener != null) {
            // Headers and blank rows have no navTypes entry, so the lookup yields null and the tap
            // is ignored. Positions line up because the adapter was built from this same navItems
            // list.
            Integer navType = navTypes.get(navItems.get(position));
            if (navType != null) {
                listener.onNavItemClicked(navType, true);
            }
        }
    }

    public List<AAPListItem> getNavItems() {
        List<AAPListItem> navItems = new ArrayList<>();

        // Each call replaces navTypes with a map keyed by the new item instances, so a list from
        // an earlier call no longer matches it.
        navTypes = new HashMap<>();

        //offline items
        if (getArguments().getBoolean(ARGS_LOAD_OFFLINE_CONTENT, false)) {
            IconListItemModel navHome = new IconListItemModel(getString(R.string.pco_home_nav_home), R.drawable.pco_home_icon_selector);
            navItems.add(navHome);
            navTypes.put(navHome, PCO_HOME);

            IconListItemModel navBookmarks = new IconListItemModel(getString(R.string.pco_home_nav_bookmarks), R.drawable.pco_bookmarks_icon_selector);
            navItems.add(navBookmarks);
            navTypes.put(navBookmarks, BOOKMARKS);

            IconListItemModel navQuickRef = new IconListItemModel(getString(R.string.pco_home_nav_quick_reference_title), R.drawable.pco_quick_ref_icon_selector);
            navItems.add(navQuickRef);
            navTypes.put(navQuickRef, PCO_QUICK_REF);

            IconListItemModel navWellChild = new IconListItemModel(getString(R.string.pco_home_nav_well_child_title), R.drawable.pco_wellchild_icon_selector);
            navItems.add(navWellChild);
            navTypes.put(navWellChild, PCO_WELL_CHILD);

            IconListItemModel navDrugLookup = new IconListItemModel(getString(R.string.pco_home_nav_drug_lookup_title), R.drawable.pco_drug_icon_selector);
            navItems.add(navDrugLookup);
            navTypes.put(navDrugLookup, PCO_DRUG_LOOKUP);

            IconListItemModel navRedBook = new IconListItemModel(getString(R.string.pco_home_nav_red_book), R.drawable.pco_rb_icon_selector);
            navItems.add(navRedBook);
            navTypes.put(navRedBook, PCO_RED_BOOK);

            // The blank spacer gets no type, so it cannot be selected.
            navItems.add(new BlankListItemModel());
        }

        //section header
        navItems.add(new SectionListItemModel(true, getString(R.string.pco_home_nav_online_content)));

        SectionListItemModel navTextbook = new SectionListItemModel(false, getString(R.string.pco_online_content_aap_textbook_title));
        navItems.add(navTextbook);
        navTypes.put(navTextbook, PCO_ONLINE_AAP_TEXTBOOK);

        SectionListItemModel navPolicy = new SectionListItemModel(false, getString(R.string.pco_online_content_policy_title));
        navItems.add(navPolicy);
        navTypes.put(navPolicy, PCO_ONLINE_POLICY);

        SectionListItemModel navAlgorithms = new SectionListItemModel(false, getString(R.string.pco_online_content_algorithms_title));
        navItems.add(navAlgorithms);
        navTypes.put(navAlgorithms, PCO_ONLINE_ALGORITHMS);

        SectionListItemModel calculators = new SectionListItemModel(false, getString(R.string.pco_online_content_calculators_title));
        navItems.add(calculators);
        navTypes.put(calculators, PCO_ONLINE_CALCULATORS);

        SectionListItemModel formsTools = new SectionListItemModel(false, getString(R.string.pco_online_content_forms_tools_title));
        navItems.add(formsTools);
        navTypes.put(formsTools, PCO_ONLINE_FORMS_TOOLS);

        SectionListItemModel navVideos = new SectionListItemModel(false, getString(R.string.pco_online_content_videos_title));
        navItems.add(navVideos);
        navTypes.put(navVideos, PCO_ONLINE_VIDEOS);

        SectionListItemModel navWebinars = new SectionListItemModel(false, getString(R.string.pco_online_content_webinars_title));
        navItems.add(navWebinars);
        navTypes.put(navWebinars, PCO_ONLINE_WEBINARS);

        SectionListItemModel navNews = new SectionListItemModel(false, getString(R.string.pco_online_content_news_title));
        navItems.add(navNews);
        navTypes.put(navNews, PCO_ONLINE_NEWS);

        SectionListItemModel navPPE = new SectionListItemModel(false, getString(R.string.pco_online_content_ppe_title));
        navItems.add(navPPE);
        navTypes.put(navPPE, PCO_ONLINE_PPE);

        // The online section always adds nine typed rows after the header.
        return navItems;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement NavClickListener leaves listener null, so taps go
        // nowhere.
        if (activity instanceof NavClickListener) {
            listener = (NavClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops the fragment from holding the detached activity.
        listener = null;
    }

    @Override
    public void onNavItemClicked(int itemType, boolean fromMaster) {
        int actualIndex = getActualIndexOfNavItem(itemType);
        if (actualIndex != -1) {
            listView.setItemChecked(actualIndex, true);
        }
    }


    /**
     * The scan is linear and returns the first row whose mapped type equals itemType, comparing
     * the boxed Integer by value. It returns -1 when nothing matches.
     */
    private int getActualIndexOfNavItem(int itemType) {
        int ret = -1;

        for (int i = 0; i < navItems.size(); i++) {
            if (navTypes.get(navItems.get(i)) != null && navTypes.get(navItems.get(i)).equals(itemType)) {
                ret = i;
                break;
            }
        }
        return ret;
    }
}
