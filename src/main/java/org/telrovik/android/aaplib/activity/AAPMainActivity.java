package org.telrovik.android.aaplib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.fragment.AAPAlphabeticalContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPFiguresContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPFragment;
import org.telrovik.android.aaplib.fragment.AAPListContainerFragment;
import org.telrovik.android.aaplib.fragment.AAPTabContainerFragment;
import org.telrovik.android.aaplib.fragment.BookmarksFragment;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.OnlineContentFragment;
import org.telrovik.android.aaplib.fragment.PCODrugLookupFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeNavFragment;
import org.telrovik.android.aaplib.fragment.PCOPediatricUpdatesFragment;
import org.telrovik.android.aaplib.fragment.PCOWellChildFragment;
import org.telrovik.android.aaplib.fragment.RBOHomeFragment;
import org.telrovik.android.aaplib.fragment.RBOHomeNavFragment;
import org.telrovik.android.aaplib.fragment.RBOReferenceTablesFragment;
import org.telrovik.android.aaplib.fragment.RBOTocFragment;
import org.telrovik.android.aaplib.fragment.RecentlyViewedFragment;
import org.telrovik.android.aaplib.listener.BookmarkClickListener;
import org.telrovik.android.aaplib.listener.ContainerClickListener;
import org.telrovik.android.aaplib.listener.NavClickListener;
import org.telrovik.android.aaplib.listener.PediatricCareUpdatesClickListener;
import org.telrovik.android.aaplib.listener.RBOReferenceTablesClickListener;
import org.telrovik.android.aaplib.listener.RBOShortcutClickListener;
import org.telrovik.android.aaplib.listener.RecentlyViewedClickListener;
import org.telrovik.android.aaplib.listener.SaveWebViewStateListener;
import org.telrovik.android.aaplib.listener.SearchResultClickListener;
import org.telrovik.android.aaplib.model.BookmarkModel;
import org.telrovik.android.aaplib.model.content.BookMeta;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.navigation.ContainerNode;
import org.telrovik.android.aaplib.navigation.ContainerNodeSerializer;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerContentValues;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.meta.MetaColumns;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;

public abstract class AAPMainActivity extends AAPActivity implements NavClickListener, BookmarkClickListener,
        ContainerClickListener, RecentlyViewedClickListener, PediatricCareUpdatesClickListener,
        SearchResultClickListener, SaveWebViewStateListener, RBOShortcutClickListener,
        RBOReferenceTablesClickListener {

    private final static String BOOK_MAP = "book_map";
    private final static String NAV_FRAGMENT_TAG = "nav_fragment";
    private final static String CONTENT_FRAGMENT_TAG = "content_fragment";

    private final static String NAV_PATH = "nav_path";
    private final static String NAV_STATES = "nav_states";
    public static int SETTINGS_REQUEST_CODE = 833;

    private final static Long NODE_ID_PCO_MAIN = -101l;
    private final static Long NODE_ID_BOOKMARKS = -102l;
    private final static Long NODE_ID_QUICK_REF = -103l;
    private final static Long NODE_ID_RBO_HOME = -104l;
    private final static Long NODE_ID_WELL_CHILD = -105l;
    private final static Long NODE_ID_DRUG_LOOKUP = -106l;
    private final static Long NODE_ID_PEDIATRIC_UPDATES = -107l;
    private final static Long NODE_ID_ONLINE_AAP_TEXTBOOK = -108l;
    private final static Long NODE_ID_ONLINE_POLICY = -109l;
    private final static Long NODE_ID_ONLINE_VIDEOS = -111l;
    private final static Long NODE_ID_ONLINE_WEBINARS = -112l;
    private final static Long NODE_ID_ONLINE_NEWS = -113l;
    private final static Long NODE_ID_ONLINE_PPE = -114l;
    private final static Long NODE_ID_RECENTLY_VIEWED = -115l;
    private final static Long NODE_ID_RBO_VISUAL_LIB = -116l;
    private final static Long NODE_ID_RBO_NEWS = -117l;
    private final static Long NODE_ID_RBO_IMMUNIZATIONS = -118l;
    private final static Long NODE_ID_RBO_RESOURCES = -119l;
    private final static Long NODE_ID_RBO_TOC = -120l;
    private final static Long NODE_ID_RBO_MAIN = -121l;
    private final static Long NODE_ID_RBO_REF_TABLES = -123l;
    private final static Long NODE_ID_ONLINE_ALGORITHMS = -124l;
    private final static Long NODE_ID_ONLINE_CLINICAL_CALCULATORS = -125l;
    private final static Long NODE_ID_ONLINE_FORMS_TOOLS = -126l;

    private ContainerNode headNode;
    private ContainerNode baseNode;

    private HashMap<Integer, Long> bookMap;

    private boolean isTablet;
    private boolean isLandscape;

    private Gson gson;

    public abstract boolean isRBO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gson = new GsonBuilder()
                .registerTypeAdapter(ContainerNode.class, new ContainerNodeSerializer())
                .create();

        isTablet = getResources().getBoolean(R.bool.isTablet);
        isLandscape = getResources().getBoolean(R.bool.isLandscape);

        // Loader id 0 is reused across recreation; restartLoader forces a fresh query instead of
        // redelivering a cursor tied to the previous activity's callbacks.
        if(getSupportLoaderManager().getLoader(0) == null) {
            getSupportLoaderManager().initLoader(0, null, new MetaLoaderCallbacks());
        } else {
            getSupportLoaderManager().restartLoader(0, null, new MetaLoaderCallbacks());
        }

        if(savedInstanceState != null) {
            // Restored before openContainer below, because fragment selection reads container ids
            // from bookMap.
            bookMap = (HashMap)savedInstanceState.getSerializable(BOOK_MAP);

            // The nav path is a linked chain of nodes serialized as JSON from baseNode; headNode
            // is recovered by walking child links to the end.
            baseNode = gson.fromJson(savedInstanceState.getString(NAV_PATH), ContainerNode.class);
            headNode = baseNode;
            while(headNode.getChild() != null) {
                headNode = headNode.getChild();
            }
            // Web view states were saved in chain order from baseNode, one entry per node (null
            // allowed), so they are reapplied by walking the chain in the same order; extra
            // entries are ignored once the chain ends.
            List<Parcelable> states = savedInstanceState.getParcelableArrayList(NAV_STATES);
            ContainerNode curNode = baseNode;
            for(Parcelable s : states) {
                if(curNode == null) {
                    break;
                }
                if(s != null) {
                    curNode.setWebViewState((Bundle)s);
                }
                curNode = curNode.getChild();
            }
            // Content is reopened only when the head has a parent that is not the recently viewed
            // list; a bare base node or an item reached from recently viewed restores navigation
            // only.
            boolean openContent = headNode.getParent() != null &&
                                    headNode.getParent().getContainerId() != NODE_ID_RECENTLY_VIEWED;
            openContainer(headNode, true, openContent, false);
            return;
        }

        bookMap = new HashMap<>();

        // Synchronous first read of the meta table so bookMap is filled before the first
        // openContainer; the loader above refreshes it later.
        MetaCursor cursor = new MetaCursor(getContentResolver().query(UriMatcher.getUri("meta"), MetaColumns.FULL_PROJECTION, null, null, null));
        List<BookMeta> metas = cursor.getAll();
        cursor.close();
        if(metas != null && metas.size() > 0) {
            for (BookMeta m : metas) {
                bookMap.put(m.booktype, m.rootid);
            }
        }

        /**
         * Redbook nav slot is 16
         * PCO slot is 1
         */
        if(isRBO()) {
            // The third ContainerNode argument is the book type; RBO uses 1 and PCO uses -99, the
            // same value given to online-content nodes elsewhere. Type -100 marks the base node,
            // which openContainer maps to a home fragment.
            baseNode = new ContainerNode(NODE_ID_RBO_MAIN, -100, 1);
            baseNode.setSelectedIndex(16);
        } else {
            baseNode = new ContainerNode(NODE_ID_PCO_MAIN, -100, -99);
            baseNode.setSelectedIndex(1);
        }
        headNode = baseNode;
        openContainer(headNode, true, true, false);

    }


    /**
     * Saves bookMap, the JSON of the whole nav chain, and a parallel list of per-node web view
     * states; onCreate relies on the list order matching the chain order from baseNode.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(BOOK_MAP, bookMap);
        savedInstanceState.putString(NAV_PATH, gson.toJson(baseNode));
        ArrayList<Bundle> webViewStates = new ArrayList<>();
        ContainerNode curNode = baseNode;
        // One entry per node, including nulls, so the list index stays aligned with chain depth on
        // restore.
        while(curNode != null) {
            webViewStates.add(curNode.getWebViewState());
            curNode = curNode.getChild();
        }
        savedInstanceState.putParcelableArrayList(NAV_STATES, webViewStates);
    }

    /**NavClickListener callback**/
    @Override
    public void onNavItemClicked(int nodePos, boolean fromNavList) {
        // In the PCO app, nav positions 19, 20 and 21 open RBO online sections in a separate
        // AAPContainerActivity and return without changing this activity's path; fromNavList skips
        // this so the normal path is built.
        if(!isRBO() && !fromNavList) {
            Long containerId = null;
            boolean rboOnlineSection = false;
            // Each nav position maps to a book type key in bookMap, e.g. position 20 uses book
            // type 1007. If that type has no root id, nothing is launched, but the method still
            // returns because rboOnlineSection is set.
            if(nodePos == 20) {//RBO Immunizations
                containerId = bookMap.get(1007);
                rboOnlineSection = true;
            } else if(nodePos == 19) {//RBO News
                containerId = bookMap.get(1009);
                rboOnlineSection = true;
            } else if(nodePos == 21) {//RBO Resources
                containerId = bookMap.get(1008);
                rboOnlineSection = true;
            }
            if(containerId != null) {
                ContainerCursor c = new ContainerCursor(getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?", new String[]{"" + containerId}, null));
                if (c.moveToFirst()) {
                    Container container = new Container(c);
                    Intent intent = new Intent(this, AAPContainerActivity.class);
                    intent.putExtra("args_container", gson.toJson(container));
                    intent.putExtra("args_title", container.getTitle());
                    startActivity(intent);
                }
                c.close();
            }
            // rboOnlineSection is true for all three positions even when no container was found, so
            // those clicks never fall through to setPathToNavItem.
            if(rboOnlineSection) {
                return;
            }
        }
        // The path is rebuilt first, then stale web view state on the new top is cleared, so an
        // online page does not reopen at the old scroll position or URL.
        setPathToNavItem(nodePos);
        clearWebViewState();
        openContainer(headNode, !fromNavList, true, false);

        // update nav list
        Fragment navFrag = getSupportFragmentManager().findFragmentByTag(NAV_FRAGMENT_TAG);
        if(navFrag != null && navFrag instanceof NavClickListener) {
            ((NavClickListener) navFrag).onNavItemClicked(nodePos, false);
        }
    }

    /**RBOShortcutClickListener callback**/
    @Override
    public void onShortcutClicked(int shortcutId) {
        // Shortcuts open RBO table of contents children, so the path is first set to nav item 15
        // (RBO TOC, via RBO home in PCO).
        setPathToNavItem(15);
        // On tablet landscape the TOC node sits in the nav pane, so its parent is the node skipped
        // on back; otherwise the TOC node itself is skipped, making back return past it.
        if(isTablet && isLandscape) {
            headNode.getParent().shouldSkip = true;
        } else {
            headNode.shouldSkip = true;
        }

        boolean inNav = isLandscape && isTablet;

        // With no root id for book type 1 the path stays at the TOC but nothing is reopened.
        if(bookMap.get(1) == null) {
            return;
        }
        List<Container> children = getChildContainers(this, bookMap.get(1));
        // Shortcut 3 opens the third child of the book 1 root, but only when more than 3 children
        // exist. Shortcuts 1 and 2 open the root of book type 5 or 6, slotted after the book 1
        // children: with 10 children, shortcut 1 uses slot 11 and shortcut 2 uses slot 12.
        if(shortcutId == SHORTCUT_SECTION_3) {
            if(bookMap.get(1) != null && children.size() > 3) {
                onContainerClicked(children.get(2), 0, 2, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_UPDATES) {
            if(bookMap.get(5) == null) {
                return;
            }
            Container container = getContainer(this, bookMap.get(5));
            if(container != null) {
                onContainerClicked(container, 0, children.size() + 1, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_ERRATA) {
            if(bookMap.get(6) == null) {
                return;
            }
            Container container = getContainer(this, bookMap.get(6));
            if(container != null) {
                onContainerClicked(container, 0, children.size() + 2, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_OUTBREAKS) {
            String title = getString(R.string.rbo_outbreaks_title);
            String url = getString(R.string.rbo_outbreaks_url);
            // Outbreaks is built as an online container from string resources and shown in a
            // separate activity, leaving this activity's path and fragments unchanged.
            Container container = new Container(title, 1, url, -99, 1);
            Intent intent = new Intent(this, AAPContainerActivity.class);
            intent.putExtra("args_title", title);
            intent.putExtra("args_container", gson.toJson(container));
            startActivity(intent);
            return;
        } else {
            return;
        }
        // Reached only by shortcuts 1 to 3; the clicked container is already opened above, so this
        // reopens the head with navigation shown and without logging content access.
        openContainer(headNode, true, false, false);
    }

    /**RBOReferenceTablesClickListener callback**/
    @Override
    public void onReferenceTablesClicked(int slotLevel, boolean inNav) {
        // The reference tables node uses book type 22 and hangs off the table of contents at the
        // given slot: the current head, or from the nav pane, as in onContainerClicked, the parent
        // of the node shown beside it. openContainer maps its id to RBOReferenceTablesFragment.
        ContainerNode refTablesNode = new ContainerNode(NODE_ID_RBO_REF_TABLES, -101, 22);
        refTablesNode.title = BookMeta.bookTitleFromType(22, this);
        if(inNav) {
            headNode.findTop(isTablet, isLandscape).getParent().attachChildAt(slotLevel, refTablesNode);
        } else {
            headNode.attachChildAt(slotLevel, refTablesNode);
        }
        headNode = refTablesNode;
        openContainer(headNode, true, false, false);
    }

    /**RecentlyViewedClickListener callback**/
    @Override
    public void onRecentlyViewedClicked(Container container, int slotLevel, boolean inNav) {
        ContainerNode containerNode = new ContainerNode(container);
        // In the nav pane the item replaces the current head's sibling under the same parent.
        // Otherwise a skipped recently viewed node is inserted first so back returns to the list
        // and not to the item it was opened from.
        if(inNav) {
            headNode.getParent().attachChildAt(slotLevel, containerNode);
        } else {
            ContainerNode recentlyViewed = new ContainerNode(NODE_ID_RECENTLY_VIEWED, -101, -99);
            recentlyViewed.shouldSkip = true;
            int curLevel = headNode.getSelectedIndex();
            headNode.attachChildAt(curLevel, recentlyViewed);
            headNode = recentlyViewed;
            headNode.attachChildAt(slotLevel, containerNode);
        }
        headNode = containerNode;
        clearWebViewState();
        openContainer(headNode, !inNav, false, false);
    }

    /**PediatricCareUpdatesClickListener callback**/
    @Override
    public void onPediatricCareUpdateClicked(Container container, int slotLevel, boolean inNav, boolean showContent) {
        // Clicks from the nav pane or clicks that already show content are plain container clicks;
        // other clicks rebuild the pediatric updates path first.
        if(inNav || showContent) {
            onContainerClicked(container, 0, slotLevel, 0, inNav);
            return;
        }
        // Looks up the first child by ordinal of the book 7 root and makes it the list node under
        // the updates nav item, so the clicked item opens inside that list as on a normal visit.
        ContainerCursor c = new ContainerCursor(getContentResolver()
                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + bookMap.get(7)}, "ordinal"));
        if(c.moveToFirst()) {
            int entryLevel = 7;
            setPathToNavItem(entryLevel);
            // restore pedi update selected list path
            ContainerNode pediUpdatesList = new ContainerNode(new Container(c));
            headNode.attachChildAt(0, pediUpdatesList);
            headNode = pediUpdatesList;
            onContainerClicked(container, 0, slotLevel, 0, false);
        }
        // The cursor is closed on both branches; it is not closed if an exception occurs between
        // query and here.
        c.close();
    }

    /**BookmarkClickListener callback**/
    @Override
    public void onBookmarkClicked(BookmarkModel bookmark, int slotLevel, boolean inNav) {
        ContainerNode containerNode = new ContainerNode(bookmark.containerid, bookmark.containertype, bookmark.booktype);
        containerNode.title = bookmark.title;
        containerNode.filename = bookmark.filename;
        if(inNav) {
            headNode.getParent().attachChildAt(slotLevel, containerNode);
        } else {
            // Off the nav pane, a bookmarks node (handset only) is placed under the base node at
            // the currently selected top-level slot so back leads to the bookmark list.
            ContainerNode bookmarks = new ContainerNode(NODE_ID_BOOKMARKS, -101, isRBO() ? 1 : -99);
            bookmarks.handsetOnly = true;
            int curSelectedTopLevel = baseNode.getSelectedIndex();
            baseNode.attachChildAt(curSelectedTopLevel, bookmarks);
            headNode = bookmarks;
            headNode.attachChildAt(slotLevel, containerNode);
        }
        headNode = containerNode;
        clearWebViewState();
        openContainer(headNode, !inNav, false, false);
    }

    /**ContainerClickListener callback**/
    @Override
    public void onContainerClicked(Container container, int tabPosition, int slotLevel, int selectionIndex, boolean inNav) {
        // Negative tab positions are clamped to 0 because the tab index is stored on the node and
        // passed to the tab fragment as its selection.
        if(tabPosition < 0) {
            tabPosition = 0;
        }
        ContainerNode containerNode = new ContainerNode(container);
        // Type 5 nodes are content pages; their title and file name are copied now because
        // ContentFragment is built from the node, not the container.
        if(container.getContainerType() == Container.TYPE_HTML_FILE) {
            containerNode.title = container.getSectionTitle();
            containerNode.filename = container.getFileName();
        }
        // A nav pane click attaches the item beside the node shown in content, under the top's
        // parent, and redraws content only. A content pane click extends the path from the head
        // and shows navigation too.
        if(inNav) {
            headNode.findTop(isTablet, isLandscape).getParent().attachChildAt(slotLevel, containerNode);
            headNode.findTop(isTablet, isLandscape).getParent().currentTab = tabPosition;
            headNode.findTop(isTablet, isLandscape).getParent().setSelectedChildIndex(selectionIndex);
            // For an expandable child the parent entry is remembered as selected, so the list
            // highlights the group row rather than the child.
            headNode.findTop(isTablet, isLandscape).getParent().setSelectedEntryId(container.isExpandableChild() ? container.parentId : container.id);
            headNode = containerNode;
            openContainer(headNode, false, true, false);
        } else {
            headNode.attachChildAt(slotLevel, containerNode);
            headNode.currentTab = tabPosition;
            headNode.setSelectedChildIndex(selectionIndex);
            headNode.setSelectedEntryId(container.isExpandableChild() ? container.parentId : container.id);
            headNode = containerNode;
            openContainer(headNode, true, true, false);
        }

    }

    /**SearchResultClickListener callback**/
    @Override
    public void onSearchResultClicked(Container container) {
        setPathToContent(container);
    }

    @Override
    public void onBackPressed() {
        // The content fragment is assumed to exist; an expanded search view consumes the first
        // back press.
        AAPFragment f = (AAPFragment)getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if(f.collapseSearchView()) {
            return;
        }
        ContainerNode top = headNode.findTop(isTablet, isLandscape);
        // Back goes to the nearest earlier node that counts as a back entry for the current
        // layout; with none, the activity handles back normally.
        ContainerNode backEntryNode = top.findLastBackEntry(isTablet, isLandscape);
        if(backEntryNode == null) {
            super.onBackPressed();
        } else {
            headNode = backEntryNode;
            headNode.detachChild();
            // On tablet landscape, returning to the base node rebuilds the path for its selected
            // nav item so the nav pane and content match again.
            if(isLandscape && isTablet && headNode == baseNode) {
                int curNav = headNode.getSelectedIndex();
                setPathToNavItem(curNav);
            }
            openContainer(headNode, true, false, false);
        }
    }

    /**
     * Rebuilds the path from baseNode to the node for a nav item position, and leaves headNode on
     * the deepest node created. Positions 1 and 16 reset to the base node itself. Positions not
     * listed, including 10, leave the path unchanged.
     */
    private void setPathToNavItem(int entryLevel) {
        switch (entryLevel) {
            case 1:
                headNode = baseNode;
                headNode.detachChild();
                headNode.setSelectedIndex(1);
                break;
            case 2:
                ContainerNode bookmarks = new ContainerNode(NODE_ID_BOOKMARKS, -101, isRBO() ? 1 : -99);
                bookmarks.handsetOnly = true;
                baseNode.attachChildAt(2, bookmarks);
                headNode = bookmarks;
                break;
            case 3:
                ContainerNode quickRefNode = new ContainerNode(NODE_ID_QUICK_REF, -101, -99);
                quickRefNode.handsetOnly = true;
                baseNode.attachChildAt(3, quickRefNode);
                headNode = quickRefNode;
                break;
            case 4:
                ContainerNode wellChildNode = new ContainerNode(NODE_ID_WELL_CHILD, -101, -99);
                wellChildNode.handsetOnly = true;
                baseNode.attachChildAt(4, wellChildNode);
                headNode = wellChildNode;
                break;
            case 5:
                ContainerNode drugLookupNode = new ContainerNode(NODE_ID_DRUG_LOOKUP, -101, -99);
                drugLookupNode.handsetOnly = true;
                baseNode.attachChildAt(5, drugLookupNode);
                headNode = drugLookupNode;
                break;
            case 6:
                ContainerNode rboHomeNode = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                rboHomeNode.handsetOnly = true;
                baseNode.attachChildAt(6, rboHomeNode);
                headNode = rboHomeNode;
                break;
            case 7:
                ContainerNode updatesNode = new ContainerNode(NODE_ID_PEDIATRIC_UPDATES, -101, -99);
                updatesNode.handsetOnly = true;
                // Pediatric updates use slot 1 on the base node rather than slot 7 like the other
                // items.
                baseNode.attachChildAt(1, updatesNode);
                headNode = updatesNode;
                break;
            case 8:
                ContainerNode onlinePcoNode = new ContainerNode(NODE_ID_ONLINE_AAP_TEXTBOOK, -101, -99);
                onlinePcoNode.handsetOnly = true;
                baseNode.attachChildAt(8, onlinePcoNode);
                headNode = onlinePcoNode;
                break;
            case 9:
                ContainerNode policyNode = new ContainerNode(NODE_ID_ONLINE_POLICY, -101, -99);
                policyNode.handsetOnly = true;
                baseNode.attachChildAt(9, policyNode);
                headNode = policyNode;
                break;
            case 11:
                ContainerNode onlinePcoVideosNode = new ContainerNode(NODE_ID_ONLINE_VIDEOS, -101, -99);
                onlinePcoVideosNode.handsetOnly = true;
                baseNode.attachChildAt(11, onlinePcoVideosNode);
                headNode = onlinePcoVideosNode;
                break;
            case 12:
                ContainerNode onlinePcoWebinarsNode = new ContainerNode(NODE_ID_ONLINE_WEBINARS, -101, -99);
                onlinePcoWebinarsNode.handsetOnly = true;
                baseNode.attachChildAt(12, onlinePcoWebinarsNode);
                headNode = onlinePcoWebinarsNode;
                break;
            case 13:
                ContainerNode onlinePcoNewsNode = new ContainerNode(NODE_ID_ONLINE_NEWS, -101, -99);
                onlinePcoNewsNode.handsetOnly = true;
                baseNode.attachChildAt(13, onlinePcoNewsNode);
                headNode = onlinePcoNewsNode;
                break;
            case 14:
                ContainerNode onlinePcoPPENode = new ContainerNode(NODE_ID_ONLINE_PPE, -101, -99);
                onlinePcoPPENode.handsetOnly = true;
                baseNode.attachChildAt(14, onlinePcoPPENode);
                headNode = onlinePcoPPENode;
                break;
            case 15:
                // Without a root id for book type 1 nothing is attached and headNode is not moved.
                if(bookMap.get(1) != null) {
                    Long rootId = bookMap.get(1);
                    ContainerNode tocNode = new ContainerNode(NODE_ID_RBO_TOC, -101, 1);
                    tocNode.handsetOnly = true;
                    // In RBO the TOC hangs off the base node at slot 16. In PCO it hangs off a
                    // rebuilt RBO home node at slot 6, matching the path the RBO home screen would
                    // produce.
                    if (isRBO()) {
                        baseNode.attachChildAt(16, tocNode);
                        headNode = tocNode;
                    } else {
                        // restore RBO home
                        ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                        rboHome.handsetOnly = true;
                        rboHome.attachChildAt(6, tocNode);
                        baseNode.attachChildAt(6, rboHome);
                        headNode = tocNode;
                    }
                    // On tablet landscape the first child of the book root is also attached so the
                    // content pane has something to show beside the TOC in the nav pane.
                    if (isLandscape && isTablet) {
                        // restore content
                        ContainerCursor c = new ContainerCursor(getContentResolver()
                                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + rootId}, "ordinal"));
                        try {
                            if (c.moveToFirst()) {
                                final Container container = new Container(c);
                                ContainerNode intermidiate = new ContainerNode(container);
                                headNode.attachChildAt(0, intermidiate);
                                headNode = intermidiate;
                            }
                        } finally {
                            c.close();
                        }
                    }
                }
                break;
            case 16:
                headNode = baseNode;
                headNode.detachChild();
                headNode.setSelectedIndex(16);
                break;
            case 17:
                ContainerNode rboTocNode = new ContainerNode(NODE_ID_RBO_TOC, -101, 1);
                rboTocNode.handsetOnly = true;
                baseNode.attachChildAt(17, rboTocNode);
                headNode = rboTocNode;
                break;
            case 20:
                ContainerNode rboImmunizationsNode = new ContainerNode(NODE_ID_RBO_IMMUNIZATIONS, -101, 1);
                rboImmunizationsNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(20, rboImmunizationsNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                    // Unlike the TOC and visual library cases, this RBO home node is not marked
                    // handset-only; the same holds for cases 19 and 21.
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(20, rboImmunizationsNode);
                }
                headNode = rboImmunizationsNode;
                break;
            case 18:
                ContainerNode rboVisualLibraryNode = new ContainerNode(NODE_ID_RBO_VISUAL_LIB, -101, 1);
                rboVisualLibraryNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(18, rboVisualLibraryNode);
                    headNode = rboVisualLibraryNode;
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                    rboHome.handsetOnly = true;
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(18, rboVisualLibraryNode);
                    headNode = rboVisualLibraryNode;

                    // restore content
                    if (isLandscape && isTablet) {
                        // Without a root id for book type 11 the break leaves headNode on the
                        // visual library node, with no content child.
                        if(bookMap.get(11) == null) {
                            break;
                        }
                        ContainerCursor c = new ContainerCursor(getContentResolver()
                                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + bookMap.get(11)}, "ordinal"));
                        try {
                            if (c.moveToFirst()) {
                                final Container container = new Container(c);
                                ContainerNode intermidiate = new ContainerNode(container);
                                headNode.attachChildAt(0, intermidiate);
                                headNode = intermidiate;
                            }
                        } finally {
                            c.close();
                        }
                    }
                }
                break;
            case 19:
                ContainerNode rboNewsNode = new ContainerNode(NODE_ID_RBO_NEWS, -101, 1);
                rboNewsNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(19, rboNewsNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(19, rboNewsNode);
                }
                headNode = rboNewsNode;
                break;
            case 21:
                ContainerNode rboResourcesNode = new ContainerNode(NODE_ID_RBO_RESOURCES, -101, 1);
                rboResourcesNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(21, rboResourcesNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, -101, 1);
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(21, rboResourcesNode);
                }
                headNode = rboResourcesNode;
                break;
            case 22:
                ContainerNode onlinePcoAlgorithmsNode = new ContainerNode(NODE_ID_ONLINE_ALGORITHMS, -101, -99);
                onlinePcoAlgorithmsNode.handsetOnly = true;
                baseNode.attachChildAt(22, onlinePcoAlgorithmsNode);
                headNode = onlinePcoAlgorithmsNode;
                break;
            case 23:
                ContainerNode onlinePcoCalculatorsNode = new ContainerNode(NODE_ID_ONLINE_CLINICAL_CALCULATORS, -101, -99);
                onlinePcoCalculatorsNode.handsetOnly = true;
                baseNode.attachChildAt(23, onlinePcoCalculatorsNode);
                headNode = onlinePcoCalculatorsNode;
                break;
            case 24:
                ContainerNode onlinePcoFormsNode = new ContainerNode(NODE_ID_ONLINE_FORMS_TOOLS, -101, -99);
                onlinePcoFormsNode.handsetOnly = true;
                baseNode.attachChildAt(24, onlinePcoFormsNode);
                headNode = onlinePcoFormsNode;
                break;
        }
    }


    /**
     * Builds the node chain for a search result by walking parent ids up from the result to the
     * book root, then grafts the chain under the nav item that owns its book type. The local
     * headNode shadows the field; this.headNode is the field.
     */
    private void setPathToContent(final Container container) {
        if(container == null) {
            return;
        }

        // build container path leading to content
        Long nextEntryId = container.id;

        ContainerNode headNode = null;
        Integer newBackTab = null;
        Integer newSelChild = null;
        long selChildEntryId = -1l;
        ContainerNode contentNode = null;
        int contentTab = -1;

        while(nextEntryId != null) {
            ContainerCursor c = new ContainerCursor(getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?", new String[]{"" + nextEntryId}, null));
            Container nextParentContainer = null;
            if (c.moveToFirst()) {
                nextParentContainer = new Container(c);
            }
            c.close();
            if(nextParentContainer == null) {
                break;
            }
            // Tab and type 4 containers produce no node of their own. A tab sets the tab index on
            // the next real ancestor, and a type 4 container sets the slot and selected entry that
            // ancestor will use. Ordinals are 1-based, so ordinal 3 gives index 2.
            if(nextParentContainer.isTab()) {
                newBackTab = nextParentContainer.getOrdinal() - 1;
            } else if(nextParentContainer.getContainerType().equals(Container.TYPE_EXPANDABLE_LIST_ITEM)) {
                contentTab = nextParentContainer.getOrdinal() - 1;
                selChildEntryId = nextParentContainer.id;
            } else {
                ContainerNode cNode = new ContainerNode(nextParentContainer);
                if(newBackTab != null) {
                    cNode.currentTab = newBackTab;
                }
                if(newSelChild != null) {
                    cNode.setSelectedChildIndex(newSelChild);
                }
                cNode.setSelectedEntryId(selChildEntryId);
                // The first real node found, nearest the result, is the one finally shown as
                // content.
                if(contentNode == null) {
                    contentNode = cNode;
                }
                if(headNode == null) {
                    contentTab = nextParentContainer.getOrdinal() - 1;
                    selChildEntryId = nextParentContainer.id;
                } else {
                    // Each new ancestor adopts the chain built so far at the slot derived from the
                    // node below it.
                    cNode.attachChildAt(contentTab, headNode);
                    contentTab = nextParentContainer.getOrdinal() - 1;
                    selChildEntryId = nextParentContainer.id;
                }
                newBackTab = null;
                newSelChild = null;
                headNode = cNode;
            }
            // An expandable child makes its parent select it; ordinal 2 gives selected child index
            // 1.
            if(nextParentContainer.isExpandableChild()) {
                newSelChild = nextParentContainer.getOrdinal() - 1;
            }

            nextEntryId = nextParentContainer.parentId;
        }
        // If not even the result itself was found, nothing changes.
        if(headNode == null) {
            return;
        }

        //attach container path to nav items
        if(container.bookType.equals(1) || container.bookType.equals(11)) {
            // Redbook guidelines or visual library
            ContainerNode rboNode;
            if(container.bookType.equals(1)) {
                rboNode = new ContainerNode(NODE_ID_RBO_TOC, -101, 1);
            } else {
                rboNode = new ContainerNode(NODE_ID_RBO_VISUAL_LIB, -101, 11);
            }
            // The book root node is replaced by a TOC or visual library nav node that keeps the
            // root's selected slot and child.
            rboNode.attachChildAt(headNode.getSelectedIndex(), headNode.getChild());
            rboNode.handsetOnly = true;
            if (!isRBO()) {
                setPathToNavItem(6);
                this.headNode.attachChildAt(15, rboNode);
            } else {
                if(container.bookType.equals(1)) {
                    setPathToNavItem(17);
                } else {
                    setPathToNavItem(18);
                }
                this.headNode.attachChildAt(rboNode.getSelectedIndex(), rboNode.getChild());
            }
        } else if(container.bookType.equals(8)) {
            setPathToNavItem(3);
            // Quick reference keeps the root's tab, selection and child, but uses the nav node
            // created by setPathToNavItem(3) in place of the root.
            this.headNode.setSelectedChildIndex(headNode.getSelectedChildIndex());
            this.headNode.currentTab = headNode.currentTab;
            this.headNode.setSelectedEntryId(headNode.getSelectedEntryId());
            this.headNode.attachChildAt(headNode.getSelectedIndex(), headNode.getChild());

        } else if (container.bookType.equals(9) || container.bookType.equals(12)) {
            // Drug lookup items
            setPathToNavItem(5);
            // Drug lookup and well child nav nodes host several books; each book's root goes in a
            // fixed slot. For well child, book types 2, 3, 10, 4 and 1010 map to slots 0, 1, 2, 3
            // and 6. Any other book type gets no graft, though the content node is still opened.
            int level = container.bookType.equals(12) ? 0 :
                                    container.bookType.equals(9) ? 1 : -1;
            this.headNode.attachChildAt(level, headNode);
        } else if (container.bookType.equals(2) || container.bookType.equals(4) || container.bookType.equals(3)
                || container.bookType.equals(10) || container.bookType.equals(1010)) {
            // Well child sub items
            setPathToNavItem(4);
            int level = container.bookType.equals(2) ? 0 :
                    container.bookType.equals(3) ? 1 :
                            container.bookType.equals(10) ? 2 :
                                    container.bookType.equals(4) ? 3 :
                                            container.bookType.equals(1010) ? 6 : -1;
            this.headNode.attachChildAt(level, headNode);
        }
        this.headNode = contentNode;
        openContainer(contentNode, true, true, false);
    }

    /**
     * Fragment navigation/creation
     */
    private void openContainer(ContainerNode node, boolean showNav, boolean showContent, boolean fromNavMenuCallback) {
        logPath(false, false);

        ContainerNode topNode;
        if(fromNavMenuCallback) {
            topNode = node;
        } else {
            topNode = node.findTop(isTablet, isLandscape);
        }
        // Outside tablet landscape there is a single pane, so the top node's selection is reset to
        // the home slot, 16 for RBO and 1 for PCO.
        if (!isTablet || !isLandscape) {
            if (isRBO()) {
                topNode.setSelectedIndex(16);
            } else {
                topNode.setSelectedIndex(1);
            }
        }

        AAPFragment mainFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        int selectedNodeType = topNode.getType();
        long selectedId = topNode.getContainerId();

        // on tablet landscape the base node stands for the selected nav item
        if (selectedNodeType == Container.TYPE_MAIN && isTablet && isLandscape) {
            switch (topNode.getSelectedIndex()) {
                case 1:
                    selectedId = NODE_ID_PCO_MAIN;
                    break;
                case 2:
                    selectedId = NODE_ID_BOOKMARKS;
                    break;
                case 3:
                    selectedId = NODE_ID_QUICK_REF;
                    break;
                case 4:
                    selectedId = NODE_ID_WELL_CHILD;
                    break;
                case 5:
                    selectedId = NODE_ID_DRUG_LOOKUP;
                    break;
                case 6:
                    selectedId = NODE_ID_RBO_HOME;
                    break;
                case 8:
                    selectedId = NODE_ID_ONLINE_AAP_TEXTBOOK;
                    break;
                case 9:
                    selectedId = NODE_ID_ONLINE_POLICY;
                    break;
                case 11:
                    selectedId = NODE_ID_ONLINE_VIDEOS;
                    break;
                case 12:
                    selectedId = NODE_ID_ONLINE_WEBINARS;
                    break;
                case 13:
                    selectedId = NODE_ID_ONLINE_NEWS;
                    break;
                case 14:
                    selectedId = NODE_ID_ONLINE_PPE;
                    break;
                case 16:
                    selectedId = NODE_ID_RBO_HOME;
                    break;
                case 17:
                    selectedId = NODE_ID_RBO_TOC;
                    break;
                case 18:
                    selectedId = NODE_ID_RBO_VISUAL_LIB;
                    break;
                case 19:
                    selectedId = NODE_ID_RBO_NEWS;
                    break;
                case 20:
                    selectedId = NODE_ID_RBO_IMMUNIZATIONS;
                    break;
                case 21:
                    selectedId = NODE_ID_RBO_RESOURCES;
                    break;
                case 22:
                    selectedId = NODE_ID_ONLINE_ALGORITHMS;
                    break;
                case 23:
                    selectedId = NODE_ID_ONLINE_CLINICAL_CALCULATORS;
                    break;
                case 24:
                    selectedId = NODE_ID_ONLINE_FORMS_TOOLS;
                    break;
            }
            selectedNodeType = Container.TYPE_SPECIAL;
        }

        if (selectedNodeType == Container.TYPE_MAIN) {
            if (isRBO()) {
                mainFragment = RBOHomeFragment.newInstance(false);
                topNode.title = getString(R.string.actionbar_rbo_title);
            } else {
                mainFragment = PCOHomeFragment.newInstance(bookMap.get(7));
                topNode.title = getString(R.string.actionbar_pco_title);
            }
        } else if (selectedNodeType == Container.TYPE_SPECIAL) {
            if (selectedId == NODE_ID_BOOKMARKS) { // Bookmarks
                mainFragment = BookmarksFragment.newInstance(BookmarksFragment.NO_LIMIT, false, fromNavMenuCallback);
                topNode.title = getString(R.string.bookmarks_actionbar_title);
            } else if (selectedId == NODE_ID_PCO_MAIN) {
                long containerId;
                // On tablet landscape the PCO home shows the first pediatric update by ordinal,
                // falling back to the update root when there are none.
                if(isTablet && isLandscape) {
                    // open the first pediatric update
                    ContainerCursor c = new ContainerCursor(getContentResolver()
                            .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?",
                                    new String[]{"" + bookMap.get(7)}, "ordinal"));
                    if(c.moveToFirst()) {
                        containerId = new Container(c).id;
                    } else {
                        containerId = bookMap.get(7);
                    }
                    c.close();
                } else {
                    containerId = bookMap.get(7);
                }
                mainFragment = PCOHomeFragment.newInstance(containerId);
                topNode.title = getString(R.string.actionbar_pco_title);
            } else if (selectedId == NODE_ID_RBO_HOME) {
                mainFragment = RBOHomeFragment.newInstance(!isRBO());
                topNode.title = getString(R.string.rbo_home_redbook_title);
            } else if (selectedId == NODE_ID_RECENTLY_VIEWED) {
                mainFragment = RecentlyViewedFragment.newInstance();
            } else if (selectedId == NODE_ID_QUICK_REF) {
                mainFragment = AAPTabContainerFragment.newInstanceFromId(bookMap.get(8), 8, this);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_quick_ref));
                topNode.title = getString(R.string.pco_quick_reference_title);
                // The remembered tab is passed in so returning restores the last tab.
                mainFragment.getArguments().putInt("args_tab_selection", topNode.currentTab);
            } else if (selectedId == NODE_ID_RBO_TOC) {
                mainFragment = RBOTocFragment.newInstanceFromIds(bookMap.get(1),
                        bookMap.get(5),
                        bookMap.get(6),
                        bookMap.get(22));
                topNode.title = getString(R.string.rbo_home_redbook_title);
            } else if (selectedId == NODE_ID_DRUG_LOOKUP) {
                mainFragment = PCODrugLookupFragment.newInstanceFromIds(bookMap.get(9),
                        bookMap.get(12));
                topNode.title = getString(R.string.pco_home_nav_drug_lookup_title);
            } else if (selectedId == NODE_ID_WELL_CHILD) {
                mainFragment = PCOWellChildFragment.newInstanceFromIds(bookMap.get(2),
                        bookMap.get(3),
                        bookMap.get(10),
                        bookMap.get(4),
                        bookMap.get(1010));
                topNode.title = getString(R.string.pco_home_nav_well_child_title);
            } else if (selectedId == NODE_ID_PEDIATRIC_UPDATES) {
                mainFragment = PCOPediatricUpdatesFragment.newInstance(bookMap.get(7), false);
                topNode.title = getString(R.string.pco_pediatric_care_updates_title);
            } else if (selectedId == NODE_ID_ONLINE_AAP_TEXTBOOK) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1000), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_aap_textbook_title);
            } else if (selectedId == NODE_ID_ONLINE_POLICY) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1003), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_policy_title);
            } else if (selectedId == NODE_ID_ONLINE_ALGORITHMS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1011), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_algorithms_title);
            } else if (selectedId == NODE_ID_ONLINE_CLINICAL_CALCULATORS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1012), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_calculators_title);
            } else if (selectedId == NODE_ID_ONLINE_FORMS_TOOLS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1013), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_forms_tools_title);
            } else if (selectedId == NODE_ID_ONLINE_VIDEOS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1001), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_videos_title);
            } else if (selectedId == NODE_ID_ONLINE_WEBINARS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1002), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_webinars_title);
            } else if (selectedId == NODE_ID_ONLINE_NEWS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1004), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_news_title);
            } else if (selectedId == NODE_ID_ONLINE_PPE) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1005), null, topNode.getWebViewState());
                mainFragment.getArguments().putBoolean("args_ppe", true);
                topNode.title = getString(R.string.pco_online_content_ppe_title);
            } else if (selectedId == NODE_ID_RBO_VISUAL_LIB) {
                mainFragment = AAPAlphabeticalContainerFragment.newInstanceFromId(bookMap.get(11), 11);
                topNode.title = getString(R.string.rbo_visual_library_title);
            } else if (selectedId == NODE_ID_RBO_NEWS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1009), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_news);
            } else if (selectedId == NODE_ID_RBO_IMMUNIZATIONS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1007), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_immunizations);
            } else if (selectedId == NODE_ID_RBO_RESOURCES) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(1008), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_resources);
            } else if (selectedId == NODE_ID_RBO_REF_TABLES) {
                mainFragment = RBOReferenceTablesFragment.newInstance();
            } else {
                mainFragment = null;
            }
        } else if (topNode.getType() == Container.TYPE_NORMAL_LIST || topNode.getType() == Container.TYPE_EXPANDABLE_LIST_ITEM) {
            mainFragment = AAPListContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType());
        } else if (topNode.getType() == Container.TYPE_ALPHABETICAL_LIST) {
            mainFragment = AAPAlphabeticalContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType());
        } else if (topNode.getType() == Container.TYPE_TABS) {
            mainFragment = AAPTabContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType(), this);
            mainFragment.getArguments().putInt("args_tab_selection", topNode.currentTab);
            // Opening a container as content stamps its last-access time; the recently viewed list
            // reads from this column.
            if(showContent) {
                // record access time
                ContainerContentValues recentlyViewedVals = new ContainerContentValues();
                recentlyViewedVals.putLastaccessed(new Date());
                getContentResolver().update(UriMatcher.getUri("container"), recentlyViewedVals.values(), "_id= ?",
                        new String[]{""+topNode.getContainerId()});
            }
            if (!isTablet || !isLandscape) {
                mainFragment.getArguments().putBoolean("args_show_title", true);
            }
        } else if (topNode.getType() == Container.TYPE_FIGURES) {
            mainFragment = AAPFiguresContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType());
        } else if (topNode.getType() == Container.TYPE_HTML_FILE ||
                topNode.getType() == Container.TYPE_TABLES) {
            mainFragment = ContentFragment.newInstance(topNode.getContainerId(), topNode.getBookType(), topNode.filename, topNode.getType());
            if(showContent) {
                // record access time
                ContainerContentValues recentlyViewedVals = new ContainerContentValues();
                recentlyViewedVals.putLastaccessed(new Date());
                getContentResolver().update(UriMatcher.getUri("container"), recentlyViewedVals.values(), "_id= ?",
                        new String[]{""+topNode.getContainerId()});
            }
            if (!isTablet || !isLandscape) {
                mainFragment.getArguments().putBoolean("args_show_title", true);
            }
        } else if (topNode.getType() == Container.TYPE_ONLINE_CONTENT) {
            // online content
            mainFragment = OnlineContentFragment.newInstance(topNode.getContainerId(), topNode.filename, topNode.getWebViewState());
        } else {
            mainFragment = null;
        }
        if(mainFragment != null) {
            mainFragment.getArguments().putBoolean("args_rbo", BookMeta.isRBO(topNode.getBookType()));
        }
        if(fromNavMenuCallback && isTablet && isLandscape) {
            if(mainFragment != null) {
                mainFragment.getArguments().putBoolean("args_in_nav", true);
                mainFragment.getArguments().putInt("args_selection", topNode.getSelectedIndex());
                mainFragment.getArguments().putInt("args_selected_child", topNode.getSelectedChildIndex());
                mainFragment.getArguments().putLong("args_selected_entry_id", topNode.getSelectedEntryId());
                transaction.replace(R.id.main_nav_container, mainFragment, NAV_FRAGMENT_TAG);
            }
        } else {
            if(mainFragment != null) {
                mainFragment.getArguments().putString("args_title", topNode.title);
                // Only real containers show a book subtitle; pseudo nodes (-100, -101) have none.
                if (topNode.title != null &&
                        (topNode.getType() != Container.TYPE_SPECIAL && topNode.getType() != Container.TYPE_MAIN)) {
                    mainFragment.getArguments().putString("args_subtitle", BookMeta.bookTitleFromType(topNode.getBookType(), this));
                }
                mainFragment.getArguments().putBoolean("args_content", true);
                // A back entry before the top enables the up-arrow behaviour in the fragment.
                ContainerNode last = topNode.findLastBackEntry(isTablet, isLandscape);
                if (last != null) {
                    mainFragment.getArguments().putBoolean("args_home_back", true);
                }
                transaction.replace(R.id.main_content_container, mainFragment, CONTENT_FRAGMENT_TAG);
            }
            if (showNav && isTablet && isLandscape) {
                // The current transaction is committed before recursing, because the recursive
                // call opens its own transaction for the nav pane.
                if(topNode.getParent() != null) {
                    transaction.commit();
                    openContainer(topNode.getParent(), false, false, true);
                    return;
                }
                // At the root, the nav pane is the app's home nav list with the top node's
                // selection highlighted.
                AAPFragment topNav;
                if (isRBO()) {
                    topNav = RBOHomeNavFragment.newInstance();
                } else {
                    topNav = PCOHomeNavFragment.newInstance(true, true);
                }
                topNav.getArguments().putInt("args_selection", topNode.getSelectedIndex());
                transaction.replace(R.id.main_nav_container, topNav, NAV_FRAGMENT_TAG);
            }
        }
        transaction.commit();
    }

    /**
     * Stores the state on the top node for both layouts, since the node shown differs between
     * single pane and tablet landscape and either may be restored after rotation.
     */
    @Override
    public void saveWebviewState(Bundle state) {
        headNode.findTop(false, false).setWebViewState(state);
        headNode.findTop(true, true).setWebViewState(state);
    }

    private void clearWebViewState() {
        headNode.findTop(false, false).setWebViewState(null);
        headNode.findTop(true, true).setWebViewState(null);
    }

    /**
     * Loads the meta table in the background and rebuilds bookMap (book type to root container id)
     * from it; an empty result leaves the existing map untouched so lookups made before the load
     * still resolve.
     */
    private class MetaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            MetaSelection selection = new MetaSelection();
            return new CursorLoader(getBaseContext(), UriMatcher.getUri("meta"), MetaColumns.FULL_PROJECTION,
                    selection.sel(), selection.args(),
                    "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            MetaCursor cursor = new MetaCursor(data);
            java.util.List<BookMeta> metas = cursor.getAll();
            if(metas != null && metas.size() > 0) {
                // Cleared only when rows arrived, so a transient empty cursor never wipes the map
                // built in onCreate or restored from state.
                bookMap.clear();
                for (BookMeta m : metas) {
                    bookMap.put(m.booktype, m.rootid);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
    private void logPath(final boolean dumpBackStack, final boolean dumpNodesAndPath) {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SETTINGS_REQUEST_CODE && resultCode == AAPSettingsActivity.RESULT_LOGGED_OUT) {
            Intent i = isRBO() ? new Intent(this, RBOLoginActivity.class) :
                    new Intent(this, PCOLoginActivity.class);
            startActivity(i);
            finish();
        }
    }

}
