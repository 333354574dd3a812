/*
 * Main screen of the app, shared by both app variants, which the subclass picks through isRBO.
 * Navigation is kept as a chain of ContainerNode objects. baseNode is the root and each node links
 * to one child through getChild, down to headNode, the node the user is on. Each click callback
 * grafts new nodes onto this chain, moves headNode and then calls openContainer. openContainer
 * turns the visible part of the chain into fragments, placed in one content pane or, on a tablet
 * in landscape, split between a nav pane and a content pane. The chain, its web view states and
 * bookMap are written to the saved state bundle and rebuilt from it in onCreate.
 */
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
import org.telrovik.android.aaplib.api.content.ContentService;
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

/**
 * Implements every click listener that the screen's fragments call back into, so each fragment
 * changes navigation only by calling one of these methods on the activity.
 */
public abstract class AAPMainActivity extends AAPActivity implements NavClickListener, BookmarkClickListener,
        ContainerClickListener, RecentlyViewedClickListener, PediatricCareUpdatesClickListener,
        SearchResultClickListener, SaveWebViewStateListener, RBOShortcutClickListener,
        RBOReferenceTablesClickListener {

    /**
     * Keys in the saved state bundle. onSaveInstanceState writes them and onCreate reads them
     * back, so both sides must use the same names.
     */
    private final static String BOOK_MAP = "book_map";
    /**
     * Fragment tags. onBackPressed looks up the content fragment by its tag and onNavItemClicked
     * looks up the nav fragment by its tag, so openContainer must keep using them in its replace
     * calls.
     */
    private final static String NAV_FRAGMENT_TAG = "nav_fragment";
    private final static String CONTENT_FRAGMENT_TAG = "content_fragment";

    private final static String NAV_PATH = "nav_path";
    private final static String NAV_STATES = "nav_states";
    /**
     * Request code that onActivityResult checks when a settings screen returns.
     */
    public static int SETTINGS_REQUEST_CODE = 833;

    /**
     * Sentinel container ids for the nodes that stand for nav items and special screens, not for
     * database rows. openContainer compares the node's container id against them to pick a
     * fragment. There it is a primitive long, so == unboxes these Long constants and compares
     * values.
     */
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

    /**
     * headNode is the deepest node of the navigation chain and baseNode its root. Every path
     * change must leave headNode reachable from baseNode through getChild, because onCreate
     * rebuilds headNode by walking that way.
     */
    private ContainerNode headNode;
    private ContainerNode baseNode;

    /**
     * Maps a book type to the root container id of that book, taken from the meta table. Lookups
     * return null when the book is absent, and many callers check for that before using a value.
     */
    private HashMap<Integer, Long> bookMap;

    /**
     * Both flags come from resources, so they follow the current configuration. Only when both are
     * true does the code use the two-pane layout with a separate nav pane.
     */
    private boolean isTablet;
    private boolean isLandscape;

    /**
     * Gson with a custom ContainerNode serializer. It is used to save and restore the navigation
     * chain and to pass Container objects to AAPContainerActivity as JSON strings.
     */
    private Gson gson;

    /**
     * Set by the subclass. It decides the root node, the home fragments, the login screen and
     * several slot indices below.
     */
    public abstract boolean isRBO();

    /**
     * Sets up the layout, the serializer and the layout flags, then either restores the saved
     * navigation chain or builds a fresh one. Both paths end in a single openContainer call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be built before the saved-state branch below, which parses the saved path with it.
        gson = new GsonBuilder()
                .registerTypeAdapter(ContainerNode.class, new ContainerNodeSerializer())
                .create();

        isTablet = getResources().getBoolean(R.bool.isTablet);
        isLandscape = getResources().getBoolean(R.bool.isLandscape);

        // Loader 0 keeps bookMap in step with the meta table. If the loader already exists, as
        // after a configuration change, it is restarted so the query runs again with new callbacks
        // bound to this activity instance.
        if(getSupportLoaderManager().getLoader(0) == null) {
            getSupportLoaderManager().initLoader(0, null, new MetaLoaderCallbacks());
        } else {
            getSupportLoaderManager().restartLoader(0, null, new MetaLoaderCallbacks());
        }

        // Restore path. The JSON from NAV_PATH rebuilds the chain from baseNode down, and headNode
        // is found by following getChild until it returns null.
        if(savedInstanceState != null) {
            bookMap = (HashMap)savedInstanceState.getSerializable(BOOK_MAP);

            baseNode = gson.fromJson(savedInstanceState.getString(NAV_PATH), ContainerNode.class);
            headNode = baseNode;
            while(headNode.getChild() != null) {
                headNode = headNode.getChild();
            }
            // The saved states come in chain order, one per node and possibly null, as written by
            // onSaveInstanceState. They are handed back by position. The loop stops early if the
            // chain is shorter than the list, and a null entry leaves that node's state unset.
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
            // openContainer's showContent flag only decides whether the last-accessed time is
            // written for a tab or HTML node. The time is not written again when the restored head
            // is the base node or sits directly under the recently viewed node.
            boolean openContent = headNode.getParent() != null &&
                                    headNode.getParent().getContainerId() != NODE_ID_RECENTLY_VIEWED;
            openContainer(headNode, true, openContent, false);
            return;
        }

        // Fresh start. bookMap is filled by a synchronous query so the first openContainer call
        // can already look up book roots. The loader above refreshes it later.
        bookMap = new HashMap<>();

        MetaCursor cursor = new MetaCursor(getContentResolver().query(UriMatcher.getUri("meta"), MetaColumns.FULL_PROJECTION, null, null, null));
        List<BookMeta> metas = cursor.getAll();
        cursor.close();
        // With no meta rows, bookMap stays empty and lookups later return null.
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
            // The root node is of type main and starts on the variant's home item. In tablet
            // landscape, openContainer turns that selected index into a nav item screen.
            baseNode = new ContainerNode(NODE_ID_RBO_MAIN, Container.TYPE_MAIN, ContentService.CONTENT_REDBOOK);
            baseNode.setSelectedIndex(NavClickListener.RBO_HOME);
        } else {
            baseNode = new ContainerNode(NODE_ID_PCO_MAIN, Container.TYPE_MAIN, ContentService.CONTENT_PCO);
            baseNode.setSelectedIndex(NavClickListener.PCO_HOME);
        }
        headNode = baseNode;
        openContainer(headNode, true, true, false);

    }


    /**
     * Saves bookMap as a Serializable, the chain as JSON, and each node's web view state in a
     * separate list, which onCreate pairs back with nodes by position.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(BOOK_MAP, bookMap);
        savedInstanceState.putString(NAV_PATH, gson.toJson(baseNode));
        // One entry is added per node from baseNode down, including nulls, so the list's positions
        // match the chain's depth.
        ArrayList<Bundle> webViewStates = new ArrayList<>();
        ContainerNode curNode = baseNode;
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
            // Set only by the three branches below. Any other position leaves it false and falls
            // through to the normal path building.
            Long containerId = null;
            boolean rboOnlineSection = false;
            // Each nav position maps to a book type key in bookMap, e.g. position 20 uses book
            // type 1007. If that type has no root id, nothing is launched, but the method still
            // returns because rboOnlineSection is set.
            if(nodePos == NavClickListener.RBO_IMMUNIZATIONS) {//RBO Immunizations
                containerId = bookMap.get(ContentService.CONTENT_ONLINE_RBO_IMMUNIZATIONS);
                rboOnlineSection = true;
            } else if(nodePos == NavClickListener.RBO_NEWS) {//RBO News
                containerId = bookMap.get(ContentService.CONTENT_ONLINE_RBO_NEWS);
                rboOnlineSection = true;
            } else if(nodePos == NavClickListener.RBO_RESOURCES) {//RBO Resources
                containerId = bookMap.get(ContentService.CONTENT_ONLINE_RBO_RESOURCES);
                rboOnlineSection = true;
            }
            // Looks up the container row by id and, if it exists, opens it in AAPContainerActivity
            // with its JSON form and title as extras.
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
        // Builds the path for the nav item and drops the saved web view state of the visible node,
        // so the new screen starts fresh instead of reusing the old page's state.
        setPathToNavItem(nodePos);
        clearWebViewState();
        // When the click came from the nav list, the nav pane already shows the new selection, so
        // showNav is false and only the content pane is replaced.
        openContainer(headNode, !fromNavList, true, false);

        // update nav list
        Fragment navFrag = getSupportFragmentManager().findFragmentByTag(NAV_FRAGMENT_TAG);
        // Tells the nav fragment about the new position with fromNavList false, so it updates its
        // highlight. The null and type checks cover layouts with no nav fragment.
        if(navFrag != null && navFrag instanceof NavClickListener) {
            ((NavClickListener) navFrag).onNavItemClicked(nodePos, false);
        }
    }

    /**RBOShortcutClickListener callback**/
    @Override
    public void onShortcutClicked(int shortcutId) {
        // Every shortcut first builds the book's table-of-contents path. In tablet landscape
        // setPathToNavItem hangs a first-chapter node below the TOC node and moves headNode there,
        // so the parent is the TOC node. Otherwise headNode is the TOC node itself. Either way the
        // TOC node gets shouldSkip.
        setPathToNavItem(NavClickListener.RBO_BOOK);
        if(isTablet && isLandscape) {
            headNode.getParent().shouldSkip = true;
        } else {
            headNode.shouldSkip = true;
        }

        // The shortcut is treated like a click in the nav pane only in the two-pane layout.
        boolean inNav = isLandscape && isTablet;

        // Without a book root there are no chapters to open, so the method returns before any
        // fragment changes.
        if(bookMap.get(ContentService.CONTENT_REDBOOK) == null) {
            return;
        }
        // The book's chapters, used both to open a chapter and to place the updates and errata
        // entries after them.
        List<Container> children = getChildContainers(this, bookMap.get(ContentService.CONTENT_REDBOOK));
        // The section-3 shortcut opens the third chapter, index 2, at slot level 2, with tab 0 and
        // no selected child.
        if(shortcutId == SHORTCUT_SECTION_3) {
            if(bookMap.get(ContentService.CONTENT_REDBOOK) != null && children.size() > 3) {
                onContainerClicked(children.get(2), 0, 2, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_UPDATES) {
            if(bookMap.get(ContentService.CONTENT_REDBOOK_UPDATES) == null) {
                return;
            }
            // Updates and errata are placed after the book's chapters. With 10 chapters, updates
            // go to slot 11 and errata to slot 12.
            Container container = getContainer(this, bookMap.get(ContentService.CONTENT_REDBOOK_UPDATES));
            if(container != null) {
                onContainerClicked(container, 0, children.size() + 1, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_ERRATA) {
            if(bookMap.get(ContentService.CONTENT_REDBOOK_ERRATA) == null) {
                return;
            }
            Container container = getContainer(this, bookMap.get(ContentService.CONTENT_REDBOOK_ERRATA));
            if(container != null) {
                onContainerClicked(container, 0, children.size() + 2, -1, inNav);
            }
        } else if (shortcutId == SHORTCUT_OUTBREAKS) {
            // Outbreaks is not in the local book. An online container is built from string
            // resources and shown in AAPContainerActivity, and the method returns before
            // openContainer.
            String title = getString(R.string.rbo_outbreaks_title);
            String url = getString(R.string.rbo_outbreaks_url);
            Container container = new Container(title, 1, url, Container.TYPE_ONLINE_CONTENT, ContentService.CONTENT_REDBOOK);
            Intent intent = new Intent(this, AAPContainerActivity.class);
            intent.putExtra("args_title", title);
            intent.putExtra("args_container", gson.toJson(container));
            startActivity(intent);
            return;
        } else {
            return;
        }
        // Reached only after the section-3, updates or errata branch. showContent is false, so no
        // access time is written here.
        openContainer(headNode, true, false, false);
    }

    /**RBOReferenceTablesClickListener callback**/
    @Override
    public void onReferenceTablesClicked(int slotLevel, boolean inNav) {
        // The reference tables node uses book type 22 and hangs off the table of contents at the
        // given slot: the current head, or from the nav pane, as in onContainerClicked, the parent
        // of the node shown beside it. openContainer maps its id to RBOReferenceTablesFragment.
        ContainerNode refTablesNode = new ContainerNode(NODE_ID_RBO_REF_TABLES, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK_REFERENCE_TABLES);
        refTablesNode.title = BookMeta.bookTitleFromType(22, this);
        if(inNav) {
            headNode.findTop(isTablet, isLandscape).getParent().attachChildAt(slotLevel, refTablesNode);
        } else {
            headNode.attachChildAt(slotLevel, refTablesNode);
        }
        // The new node becomes the head, so back navigation later returns to the node it was
        // attached under.
        headNode = refTablesNode;
        openContainer(headNode, true, false, false);
    }

    /**RecentlyViewedClickListener callback**/
    @Override
    public void onRecentlyViewedClicked(Container container, int slotLevel, boolean inNav) {
        // In the nav pane the container replaces the content beside the recently viewed list. On a
        // handset a recently viewed node is put in between, so back returns to the list.
        ContainerNode containerNode = new ContainerNode(container);
        if(inNav) {
            headNode.getParent().attachChildAt(slotLevel, containerNode);
        } else {
            // shouldSkip is set on this node. The restore logic in onCreate also checks for this
            // id and skips writing the access time when reopening an item under it.
            ContainerNode recentlyViewed = new ContainerNode(NODE_ID_RECENTLY_VIEWED, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
            recentlyViewed.shouldSkip = true;
            // The recently viewed node is attached at the current head's selected index.
            int curLevel = headNode.getSelectedIndex();
            headNode.attachChildAt(curLevel, recentlyViewed);
            headNode = recentlyViewed;
            headNode.attachChildAt(slotLevel, containerNode);
        }
        // The state is cleared after headNode moves, so clearWebViewState resets the nodes found
        // from the new head.
        headNode = containerNode;
        clearWebViewState();
        openContainer(headNode, !inNav, false, false);
    }

    /**PediatricCareUpdatesClickListener callback**/
    @Override
    public void onPediatricCareUpdateClicked(Container container, int slotLevel, boolean inNav, boolean showContent) {
        // A click from the nav pane, or one that should go straight to content, is handled as a
        // plain container click with tab 0 and selected child 0.
        if(inNav || showContent) {
            onContainerClicked(container, 0, slotLevel, 0, inNav);
            return;
        }
        // Otherwise the full path is rebuilt. It takes the first child of the updates root by
        // ordinal, and nothing happens if there is none or the updates root is not in bookMap.
        ContainerCursor c = new ContainerCursor(getContentResolver()
                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES)}, "ordinal"));
        if(c.moveToFirst()) {
            int entryLevel = NavClickListener.PCO_PEDIATRIC_CARE_UPDATES;
            setPathToNavItem(entryLevel);
            // restore pedi update selected list path
            ContainerNode pediUpdatesList = new ContainerNode(new Container(c));
            // The list node sits at slot 0 under the updates nav node, and the clicked update is
            // then attached below it through onContainerClicked.
            headNode.attachChildAt(0, pediUpdatesList);
            headNode = pediUpdatesList;
            onContainerClicked(container, 0, slotLevel, 0, false);
        }
        c.close();
    }

    /**BookmarkClickListener callback**/
    @Override
    public void onBookmarkClicked(BookmarkModel bookmark, int slotLevel, boolean inNav) {
        // The node is built from the bookmark's stored fields, not from a database row, so it
        // needs no query.
        ContainerNode containerNode = new ContainerNode(bookmark.containerid, bookmark.containertype, bookmark.booktype);
        containerNode.title = bookmark.title;
        containerNode.filename = bookmark.filename;
        // In the nav pane the bookmark opens beside the bookmarks list. On a handset a bookmarks
        // node is attached under the base at the base's selected index, not at the fixed slot
        // setPathToNavItem uses.
        if(inNav) {
            headNode.getParent().attachChildAt(slotLevel, containerNode);
        } else {
            ContainerNode bookmarks = new ContainerNode(NODE_ID_BOOKMARKS, Container.TYPE_SPECIAL, isRBO() ? ContentService.CONTENT_REDBOOK : ContentService.CONTENT_PCO);
            bookmarks.handsetOnly = true;
            // The base's selected index is the nav item the user is on, so the bookmarks node
            // lands at that slot.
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
        // A negative tab position is clamped to 0, so the tab stored on the node is never
        // negative.
        if(tabPosition < 0) {
            tabPosition = 0;
        }
        ContainerNode containerNode = new ContainerNode(container);
        // HTML file nodes carry their section title and file name, because openContainer passes
        // the file name to ContentFragment and the title becomes the screen title.
        if(container.getContainerType() == Container.TYPE_HTML_FILE) {
            containerNode.title = container.getSectionTitle();
            containerNode.filename = container.getFileName();
        }
        // A click inside the nav pane attaches the node under the parent of the visible top node.
        // It also saves the tab, selected child and selected entry there, so the nav fragment can
        // restore its highlight when it is recreated.
        if(inNav) {
            headNode.findTop(isTablet, isLandscape).getParent().attachChildAt(slotLevel, containerNode);
            headNode.findTop(isTablet, isLandscape).getParent().currentTab = tabPosition;
            headNode.findTop(isTablet, isLandscape).getParent().setSelectedChildIndex(selectionIndex);
            // An expandable child records its parent's id as the selected entry, so the group row
            // stays marked rather than the child.
            headNode.findTop(isTablet, isLandscape).getParent().setSelectedEntryId(container.isExpandableChild() ? container.parentId : container.id);
            headNode = containerNode;
            // showNav is false because the nav pane already shows the list the click came from.
            // Only the content pane is replaced.
            openContainer(headNode, false, true, false);
        } else {
            // A content-pane or handset click grows the chain below the current head and records
            // the same selection data on it.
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
        // Rebuilds the whole chain that leads to the result's container. A null container is
        // ignored.
        setPathToContent(container);
    }

    /**
     * Back first collapses an open search view in the content fragment. Then it moves up to the
     * last back entry of the visible node, or leaves the activity when there is none.
     */
    @Override
    public void onBackPressed() {
        // The content fragment is assumed to exist whenever back is pressed.
        AAPFragment f = (AAPFragment)getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if(f.collapseSearchView()) {
            return;
        }
        // findLastBackEntry works from the visible top node, so nodes that are not shown in the
        // current layout are not back targets.
        ContainerNode top = headNode.findTop(isTablet, isLandscape);
        ContainerNode backEntryNode = top.findLastBackEntry(isTablet, isLandscape);
        if(backEntryNode == null) {
            super.onBackPressed();
        } else {
            headNode = backEntryNode;
            headNode.detachChild();
            // In tablet landscape the base node stands for the selected nav item. Returning to it
            // rebuilds that item's path, so the nav pane and content pane show it again.
            if(isLandscape && isTablet && headNode == baseNode) {
                int curNav = headNode.getSelectedIndex();
                setPathToNavItem(curNav);
            }
            // showContent is false, so going back does not write an access time.
            openContainer(headNode, true, false, false);
        }
    }

    /**
     * Builds the fixed path for a nav entry. Each case creates a sentinel node, attaches it under
     * baseNode at that entry's slot and moves headNode to it. An unknown entry level changes
     * nothing.
     */
    private void setPathToNavItem(int entryLevel) {
        switch (entryLevel) {
            // The home entries reset the chain to the base alone and select the home index.
            // Everything below the base is detached.
            case NavClickListener.PCO_HOME:
                headNode = baseNode;
                headNode.detachChild();
                headNode.setSelectedIndex(NavClickListener.PCO_HOME);
                break;
            case NavClickListener.BOOKMARKS:
                // The book type matches the variant, so the bookmarks node belongs to the right
                // book.
                ContainerNode bookmarks = new ContainerNode(NODE_ID_BOOKMARKS, Container.TYPE_SPECIAL, isRBO() ? ContentService.CONTENT_REDBOOK : ContentService.CONTENT_PCO);
                bookmarks.handsetOnly = true;
                // handsetOnly is set on each sentinel node here. The slot numbers used with
                // attachChildAt must match the selection indices openContainer reads back from the
                // base.
                baseNode.attachChildAt(2, bookmarks);
                headNode = bookmarks;
                break;
            case NavClickListener.PCO_QUICK_REF:
                ContainerNode quickRefNode = new ContainerNode(NODE_ID_QUICK_REF, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                quickRefNode.handsetOnly = true;
                baseNode.attachChildAt(3, quickRefNode);
                headNode = quickRefNode;
                break;
            case NavClickListener.PCO_WELL_CHILD:
                ContainerNode wellChildNode = new ContainerNode(NODE_ID_WELL_CHILD, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                wellChildNode.handsetOnly = true;
                baseNode.attachChildAt(4, wellChildNode);
                headNode = wellChildNode;
                break;
            case NavClickListener.PCO_DRUG_LOOKUP:
                ContainerNode drugLookupNode = new ContainerNode(NODE_ID_DRUG_LOOKUP, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                drugLookupNode.handsetOnly = true;
                baseNode.attachChildAt(5, drugLookupNode);
                headNode = drugLookupNode;
                break;
            // Red Book home inside the other app hangs under the base at slot 6. Several Red Book
            // entries below first rebuild this node, so their own nodes sit beneath it.
            case NavClickListener.PCO_RED_BOOK:
                ContainerNode rboHomeNode = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboHomeNode.handsetOnly = true;
                baseNode.attachChildAt(6, rboHomeNode);
                headNode = rboHomeNode;
                break;
            // Pediatric care updates sit at slot 1 under the base.
            case NavClickListener.PCO_PEDIATRIC_CARE_UPDATES:
                ContainerNode updatesNode = new ContainerNode(NODE_ID_PEDIATRIC_UPDATES, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                updatesNode.handsetOnly = true;
                baseNode.attachChildAt(1, updatesNode);
                headNode = updatesNode;
                break;
            case NavClickListener.PCO_ONLINE_AAP_TEXTBOOK:
                ContainerNode onlinePcoNode = new ContainerNode(NODE_ID_ONLINE_AAP_TEXTBOOK, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoNode.handsetOnly = true;
                baseNode.attachChildAt(8, onlinePcoNode);
                headNode = onlinePcoNode;
                break;
            case NavClickListener.PCO_ONLINE_POLICY:
                ContainerNode policyNode = new ContainerNode(NODE_ID_ONLINE_POLICY, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                policyNode.handsetOnly = true;
                baseNode.attachChildAt(9, policyNode);
                headNode = policyNode;
                break;
            case NavClickListener.PCO_ONLINE_VIDEOS:
                ContainerNode onlinePcoVideosNode = new ContainerNode(NODE_ID_ONLINE_VIDEOS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoVideosNode.handsetOnly = true;
                baseNode.attachChildAt(11, onlinePcoVideosNode);
                headNode = onlinePcoVideosNode;
                break;
            case NavClickListener.PCO_ONLINE_WEBINARS:
                ContainerNode onlinePcoWebinarsNode = new ContainerNode(NODE_ID_ONLINE_WEBINARS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoWebinarsNode.handsetOnly = true;
                baseNode.attachChildAt(12, onlinePcoWebinarsNode);
                headNode = onlinePcoWebinarsNode;
                break;
            case NavClickListener.PCO_ONLINE_NEWS:
                ContainerNode onlinePcoNewsNode = new ContainerNode(NODE_ID_ONLINE_NEWS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoNewsNode.handsetOnly = true;
                baseNode.attachChildAt(13, onlinePcoNewsNode);
                headNode = onlinePcoNewsNode;
                break;
            case NavClickListener.PCO_ONLINE_PPE:
                ContainerNode onlinePcoPPENode = new ContainerNode(NODE_ID_ONLINE_PPE, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoPPENode.handsetOnly = true;
                baseNode.attachChildAt(14, onlinePcoPPENode);
                headNode = onlinePcoPPENode;
                break;
            // Does nothing when the book root is missing, leaving headNode unchanged. Callers such
            // as onShortcutClicked then act on the old head.
            case NavClickListener.RBO_BOOK:
                if(bookMap.get(ContentService.CONTENT_REDBOOK) != null) {
                    Long rootId = bookMap.get(ContentService.CONTENT_REDBOOK);
                    ContainerNode tocNode = new ContainerNode(NODE_ID_RBO_TOC, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                    tocNode.handsetOnly = true;
                    // In the Red Book app the TOC node sits under the base at slot 16. In the
                    // other app it sits under a Red Book home node at slot 6, with the TOC node at
                    // slot 6 below that.
                    if (isRBO()) {
                        baseNode.attachChildAt(16, tocNode);
                        headNode = tocNode;
                    } else {
                        // restore RBO home
                        ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                        rboHome.handsetOnly = true;
                        rboHome.attachChildAt(6, tocNode);
                        baseNode.attachChildAt(6, rboHome);
                        headNode = tocNode;
                    }
                    // The two-pane layout needs content beside the TOC. The chapter with the
                    // lowest ordinal is attached at slot 0 and becomes the head.
                    if (isLandscape && isTablet) {
                        // restore content
                        ContainerCursor c = new ContainerCursor(getContentResolver()
                                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + rootId}, "ordinal"));
                        // The cursor is closed in a finally block, so a failure in the Container
                        // constructor does not leak it.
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
            // Same as the other home case, but selects the Red Book home index.
            case NavClickListener.RBO_HOME:
                headNode = baseNode;
                headNode.detachChild();
                headNode.setSelectedIndex(NavClickListener.RBO_HOME);
                break;
            case NavClickListener.RBO_REDBOOK_TOC:
                ContainerNode rboTocNode = new ContainerNode(NODE_ID_RBO_TOC, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboTocNode.handsetOnly = true;
                baseNode.attachChildAt(17, rboTocNode);
                headNode = rboTocNode;
                break;
            // In the Red Book app immunizations sit under the base at slot 20. In the other app
            // they sit at slot 20 under a Red Book home node placed at slot 6.
            case NavClickListener.RBO_IMMUNIZATIONS:
                ContainerNode rboImmunizationsNode = new ContainerNode(NODE_ID_RBO_IMMUNIZATIONS, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboImmunizationsNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(20, rboImmunizationsNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(20, rboImmunizationsNode);
                }
                headNode = rboImmunizationsNode;
                break;
            // In the other app, tablet landscape also opens the first visual library entry by
            // ordinal. It breaks out early when the library root is not in bookMap, leaving the
            // head on the library node.
            case NavClickListener.RBO_VISUAL_LIBRARY:
                ContainerNode rboVisualLibraryNode = new ContainerNode(NODE_ID_RBO_VISUAL_LIB, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboVisualLibraryNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(18, rboVisualLibraryNode);
                    headNode = rboVisualLibraryNode;
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                    rboHome.handsetOnly = true;
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(18, rboVisualLibraryNode);
                    headNode = rboVisualLibraryNode;

                    // restore content
                    if (isLandscape && isTablet) {
                        if(bookMap.get(ContentService.CONTENT_RBO_VISUAL_LIBRARY) == null) {
                            break;
                        }
                        ContainerCursor c = new ContainerCursor(getContentResolver()
                                .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?", new String[]{"" + bookMap.get(ContentService.CONTENT_RBO_VISUAL_LIBRARY)}, "ordinal"));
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
            case NavClickListener.RBO_NEWS:
                ContainerNode rboNewsNode = new ContainerNode(NODE_ID_RBO_NEWS, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboNewsNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(19, rboNewsNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(19, rboNewsNode);
                }
                headNode = rboNewsNode;
                break;
            case NavClickListener.RBO_RESOURCES:
                ContainerNode rboResourcesNode = new ContainerNode(NODE_ID_RBO_RESOURCES, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                rboResourcesNode.handsetOnly = true;
                if (isRBO()) {
                    baseNode.attachChildAt(21, rboResourcesNode);
                } else {
                    // restore RBO Home
                    ContainerNode rboHome = new ContainerNode(NODE_ID_RBO_HOME, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
                    baseNode.attachChildAt(6, rboHome);
                    rboHome.attachChildAt(21, rboResourcesNode);
                }
                headNode = rboResourcesNode;
                break;
            // The online algorithms, calculators and forms entries sit under the base at slots 22,
            // 23 and 24.
            case NavClickListener.PCO_ONLINE_ALGORITHMS:
                ContainerNode onlinePcoAlgorithmsNode = new ContainerNode(NODE_ID_ONLINE_ALGORITHMS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoAlgorithmsNode.handsetOnly = true;
                baseNode.attachChildAt(22, onlinePcoAlgorithmsNode);
                headNode = onlinePcoAlgorithmsNode;
                break;
            case NavClickListener.PCO_ONLINE_CALCULATORS:
                ContainerNode onlinePcoCalculatorsNode = new ContainerNode(NODE_ID_ONLINE_CLINICAL_CALCULATORS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoCalculatorsNode.handsetOnly = true;
                baseNode.attachChildAt(23, onlinePcoCalculatorsNode);
                headNode = onlinePcoCalculatorsNode;
                break;
            case NavClickListener.PCO_ONLINE_FORMS_TOOLS:
                ContainerNode onlinePcoFormsNode = new ContainerNode(NODE_ID_ONLINE_FORMS_TOOLS, Container.TYPE_SPECIAL, ContentService.CONTENT_PCO);
                onlinePcoFormsNode.handsetOnly = true;
                baseNode.attachChildAt(24, onlinePcoFormsNode);
                headNode = onlinePcoFormsNode;
                break;
        }
    }


    /**
     * Walks upward from the container through parentId. Each non-tab, non-expandable ancestor
     * becomes a node, attached from the bottom up. The finished sub-chain is then grafted under
     * the nav item path for the container's book.
     */
    private void setPathToContent(final Container container) {
        if(container == null) {
            return;
        }

        // build container path leading to content
        Long nextEntryId = container.id;

        // This local headNode hides the field. Below, headNode means the top of the sub-chain
        // being built, while this.headNode is the activity's head as changed by setPathToNavItem.
        ContainerNode headNode = null;
        Integer newBackTab = null;
        Integer newSelChild = null;
        // newBackTab, newSelChild and selChildEntryId carry facts about the previous row up to the
        // next node. Tab rows and expandable items set them, and each node consumes them and
        // resets the first two.
        long selChildEntryId = -1l;
        ContainerNode contentNode = null;
        int contentTab = -1;

        // Example: an HTML container C with ordinal 3, in list L with ordinal 2, under root R with
        // no parent. C becomes the content node and sets contentTab to 2. L attaches C at 2,
        // records C's id as its selected entry, and sets contentTab to 1. R then attaches L at 1.
        while(nextEntryId != null) {
            ContainerCursor c = new ContainerCursor(getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "_id=?", new String[]{"" + nextEntryId}, null));
            Container nextParentContainer = null;
            if (c.moveToFirst()) {
                nextParentContainer = new Container(c);
            }
            c.close();
            // A missing row ends the walk. Whatever was built so far is still grafted.
            if(nextParentContainer == null) {
                break;
            }
            // A tab row makes no node of its own. Its ordinal minus one becomes the current tab of
            // the next ancestor node.
            if(nextParentContainer.isTab()) {
                newBackTab = nextParentContainer.getOrdinal() - 1;
            } else if(nextParentContainer.getContainerType().equals(Container.TYPE_EXPANDABLE_LIST_ITEM)) {
                // An expandable list item makes no node either. Its position and id become the
                // slot and selected entry of the node above it.
                contentTab = nextParentContainer.getOrdinal() - 1;
                selChildEntryId = nextParentContainer.id;
            } else {
                // Nodes are created from the content upward, so the first one made is the content
                // node that will be opened.
                ContainerNode cNode = new ContainerNode(nextParentContainer);
                if(newBackTab != null) {
                    cNode.currentTab = newBackTab;
                }
                if(newSelChild != null) {
                    cNode.setSelectedChildIndex(newSelChild);
                }
                // selChildEntryId starts at -1, so the content node records -1 as its selected
                // entry.
                cNode.setSelectedEntryId(selChildEntryId);
                if(contentNode == null) {
                    contentNode = cNode;
                }
                // Both branches store this row's position and id for the next ancestor. Only nodes
                // after the first have a child below them to attach.
                if(headNode == null) {
                    contentTab = nextParentContainer.getOrdinal() - 1;
                    selChildEntryId = nextParentContainer.id;
                } else {
                    cNode.attachChildAt(contentTab, headNode);
                    contentTab = nextParentContainer.getOrdinal() - 1;
                    selChildEntryId = nextParentContainer.id;
                }
                newBackTab = null;
                newSelChild = null;
                headNode = cNode;
            }
            // An expandable child gives its position to the next node as the selected child index.
            if(nextParentContainer.isExpandableChild()) {
                newSelChild = nextParentContainer.getOrdinal() - 1;
            }

            // A null parentId ends the walk at the book root.
            nextEntryId = nextParentContainer.parentId;
        }
        // With no node built, nothing is opened and the current path stays as it was.
        if(headNode == null) {
            return;
        }

        //attach container path to nav items
        if(container.bookType.equals(ContentService.CONTENT_REDBOOK) || container.bookType.equals(ContentService.CONTENT_RBO_VISUAL_LIBRARY)) {
            // Redbook guidelines or visual library
            ContainerNode rboNode;
            // The book root itself is dropped. Its child is moved under a TOC or visual library
            // sentinel at the index the root recorded.
            if(container.bookType.equals(ContentService.CONTENT_REDBOOK)) {
                rboNode = new ContainerNode(NODE_ID_RBO_TOC, Container.TYPE_SPECIAL, ContentService.CONTENT_REDBOOK);
            } else {
                rboNode = new ContainerNode(NODE_ID_RBO_VISUAL_LIB, Container.TYPE_SPECIAL, ContentService.CONTENT_RBO_VISUAL_LIBRARY);
            }
            rboNode.attachChildAt(headNode.getSelectedIndex(), headNode.getChild());
            rboNode.handsetOnly = true;
            // In the other app the sentinel goes at slot 15 under the Red Book home node. In the
            // Red Book app the sentinel's child is moved under the nav item node that
            // setPathToNavItem created.
            if (!isRBO()) {
                setPathToNavItem(NavClickListener.PCO_RED_BOOK);
                this.headNode.attachChildAt(15, rboNode);
            } else {
                if(container.bookType.equals(ContentService.CONTENT_REDBOOK)) {
                    setPathToNavItem(NavClickListener.RBO_REDBOOK_TOC);
                } else {
                    setPathToNavItem(NavClickListener.RBO_VISUAL_LIBRARY);
                }
                this.headNode.attachChildAt(rboNode.getSelectedIndex(), rboNode.getChild());
            }
        } else if(container.bookType.equals(ContentService.CONTENT_PCO_QUICK_REFERENCE)) {
            // The quick reference root is replaced by the quick reference nav node. That node
            // takes over the root's selected child, tab, selected entry and child, so the tab
            // container reopens on the same tab.
            setPathToNavItem(NavClickListener.PCO_QUICK_REF);
            this.headNode.setSelectedChildIndex(headNode.getSelectedChildIndex());
            this.headNode.currentTab = headNode.currentTab;
            this.headNode.setSelectedEntryId(headNode.getSelectedEntryId());
            this.headNode.attachChildAt(headNode.getSelectedIndex(), headNode.getChild());

        } else if (container.bookType.equals(ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE) || container.bookType.equals(ContentService.CONTENT_PCO_DRUG_LOOKUP)) {
            // Drug lookup items
            setPathToNavItem(NavClickListener.PCO_DRUG_LOOKUP);
            // Drug lookup content goes at slot 0 and antimicrobial therapy content at slot 1. The
            // outer condition lets only these two book types in, so the -1 fallback is not reached
            // here.
            int level = container.bookType.equals(ContentService.CONTENT_PCO_DRUG_LOOKUP) ? 0 :
                                    container.bookType.equals(ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE) ? 1 : -1;
            this.headNode.attachChildAt(level, headNode);
        } else if (container.bookType.equals(ContentService.CONTENT_BRIGHT_FUTURES_ALL) || container.bookType.equals(ContentService.CONTENT_PREVENTATIVE_SERVICES) || container.bookType.equals(ContentService.CONTENT_BRIGHT_FUTURES_POCKET_GUIDE)
                || container.bookType.equals(ContentService.CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE) || container.bookType.equals(ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE)) {
            // Well child sub items
            setPathToNavItem(NavClickListener.PCO_WELL_CHILD);
            // Each well-child book type has its own slot, for example the pocket guide at 1 and
            // the questionnaire at 6. The whole sub-chain, with its book root, is attached there.
            int level = container.bookType.equals(ContentService.CONTENT_BRIGHT_FUTURES_ALL) ? 0 :
                    container.bookType.equals(ContentService.CONTENT_BRIGHT_FUTURES_POCKET_GUIDE) ? 1 :
                            container.bookType.equals(ContentService.CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE) ? 2 :
                                    container.bookType.equals(ContentService.CONTENT_PREVENTATIVE_SERVICES) ? 3 :
                                            container.bookType.equals(ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE) ? 6 : -1;
            this.headNode.attachChildAt(level, headNode);
        }
        // The field head is set to the deepest node found, and that node is opened with both panes
        // and its access time written. A book type matching no branch above is still opened this
        // way, without a nav path.
        this.headNode = contentNode;
        openContainer(contentNode, true, true, false);
    }

    /**
     * Fragment navigation/creation
     */
    private void openContainer(ContainerNode node, boolean showNav, boolean showContent, boolean fromNavMenuCallback) {
        // Builds the fragment for the visible top node and sets its arguments. It puts the
        // fragment in the content pane, or in the nav pane when called recursively, then commits.
        // In the two-pane layout it may call itself for the parent node to fill the nav pane.
        logPath(false, false);

        // In the recursive nav-pane call the given node is used as is. Otherwise findTop picks the
        // node shown for the current layout.
        ContainerNode topNode;
        if(fromNavMenuCallback) {
            topNode = node;
        } else {
            topNode = node.findTop(isTablet, isLandscape);
        }
        // Outside the two-pane layout the top node's selected index is reset to the variant's home
        // entry.
        if (!isTablet || !isLandscape) {
            if (isRBO()) {
                topNode.setSelectedIndex(NavClickListener.RBO_HOME);
            } else {
                topNode.setSelectedIndex(NavClickListener.PCO_HOME);
            }
        }

        AAPFragment mainFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // selectedNodeType and selectedId choose the fragment. The tablet-landscape branch below
        // can replace both when the top node is the base.
        int selectedNodeType = topNode.getType();
        long selectedId = topNode.getContainerId();

        // on tablet landscape the base node stands for the selected nav item
        if (selectedNodeType == Container.TYPE_MAIN && isTablet && isLandscape) {
            // An index with no case here leaves selectedId as the base's own id. The node is still
            // handled as special, and a null fragment results unless that id is matched below.
            switch (topNode.getSelectedIndex()) {
                case NavClickListener.PCO_HOME:
                    selectedId = NODE_ID_PCO_MAIN;
                    break;
                case NavClickListener.BOOKMARKS:
                    selectedId = NODE_ID_BOOKMARKS;
                    break;
                case NavClickListener.PCO_QUICK_REF:
                    selectedId = NODE_ID_QUICK_REF;
                    break;
                case NavClickListener.PCO_WELL_CHILD:
                    selectedId = NODE_ID_WELL_CHILD;
                    break;
                case NavClickListener.PCO_DRUG_LOOKUP:
                    selectedId = NODE_ID_DRUG_LOOKUP;
                    break;
                case NavClickListener.PCO_RED_BOOK:
                    selectedId = NODE_ID_RBO_HOME;
                    break;
                case NavClickListener.PCO_ONLINE_AAP_TEXTBOOK:
                    selectedId = NODE_ID_ONLINE_AAP_TEXTBOOK;
                    break;
                case NavClickListener.PCO_ONLINE_POLICY:
                    selectedId = NODE_ID_ONLINE_POLICY;
                    break;
                case NavClickListener.PCO_ONLINE_VIDEOS:
                    selectedId = NODE_ID_ONLINE_VIDEOS;
                    break;
                case NavClickListener.PCO_ONLINE_WEBINARS:
                    selectedId = NODE_ID_ONLINE_WEBINARS;
                    break;
                case NavClickListener.PCO_ONLINE_NEWS:
                    selectedId = NODE_ID_ONLINE_NEWS;
                    break;
                case NavClickListener.PCO_ONLINE_PPE:
                    selectedId = NODE_ID_ONLINE_PPE;
                    break;
                case NavClickListener.RBO_HOME:
                    selectedId = NODE_ID_RBO_HOME;
                    break;
                case NavClickListener.RBO_REDBOOK_TOC:
                    selectedId = NODE_ID_RBO_TOC;
                    break;
                case NavClickListener.RBO_VISUAL_LIBRARY:
                    selectedId = NODE_ID_RBO_VISUAL_LIB;
                    break;
                case NavClickListener.RBO_NEWS:
                    selectedId = NODE_ID_RBO_NEWS;
                    break;
                case NavClickListener.RBO_IMMUNIZATIONS:
                    selectedId = NODE_ID_RBO_IMMUNIZATIONS;
                    break;
                case NavClickListener.RBO_RESOURCES:
                    selectedId = NODE_ID_RBO_RESOURCES;
                    break;
                case NavClickListener.PCO_ONLINE_ALGORITHMS:
                    selectedId = NODE_ID_ONLINE_ALGORITHMS;
                    break;
                case NavClickListener.PCO_ONLINE_CALCULATORS:
                    selectedId = NODE_ID_ONLINE_CLINICAL_CALCULATORS;
                    break;
                case NavClickListener.PCO_ONLINE_FORMS_TOOLS:
                    selectedId = NODE_ID_ONLINE_FORMS_TOOLS;
                    break;
            }
            // The base is handled as a special node, so a selected bookmarks entry, for example,
            // shows BookmarksFragment in the content pane instead of the home screen.
            selectedNodeType = Container.TYPE_SPECIAL;
        }

        // Main type is only reached outside the two-pane layout, where the home fragment fills the
        // single pane.
        if (selectedNodeType == Container.TYPE_MAIN) {
            if (isRBO()) {
                mainFragment = RBOHomeFragment.newInstance(false);
                topNode.title = getString(R.string.actionbar_rbo_title);
            } else {
                mainFragment = PCOHomeFragment.newInstance(bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES));
                topNode.title = getString(R.string.actionbar_pco_title);
            }
        } else if (selectedNodeType == Container.TYPE_SPECIAL) {
            // The last argument tells the bookmarks fragment whether it is being built for the nav
            // pane.
            if (selectedId == NODE_ID_BOOKMARKS) { // Bookmarks
                mainFragment = BookmarksFragment.newInstance(BookmarksFragment.NO_LIMIT, false, fromNavMenuCallback);
                topNode.title = getString(R.string.bookmarks_actionbar_title);
            } else if (selectedId == NODE_ID_PCO_MAIN) {
                long containerId;
                // In the two-pane layout the home screen gets the id of the first pediatric update
                // by ordinal, falling back to the updates root id when it has none. Elsewhere it
                // gets the root id directly.
                if(isTablet && isLandscape) {
                    // open the first pediatric update
                    ContainerCursor c = new ContainerCursor(getContentResolver()
                            .query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION, "parentid=?",
                                    new String[]{"" + bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES)}, "ordinal"));
                    if(c.moveToFirst()) {
                        containerId = new Container(c).id;
                    } else {
                        containerId = bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES);
                    }
                    c.close();
                } else {
                    containerId = bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES);
                }
                mainFragment = PCOHomeFragment.newInstance(containerId);
                topNode.title = getString(R.string.actionbar_pco_title);
            } else if (selectedId == NODE_ID_RBO_HOME) {
                mainFragment = RBOHomeFragment.newInstance(!isRBO());
                topNode.title = getString(R.string.rbo_home_redbook_title);
            } else if (selectedId == NODE_ID_RECENTLY_VIEWED) {
                mainFragment = RecentlyViewedFragment.newInstance();
            } else if (selectedId == NODE_ID_QUICK_REF) {
                // The tab container is opened on the tab stored on the node, so returning here
                // restores the user's tab. A screen-view analytics event is also sent.
                mainFragment = AAPTabContainerFragment.newInstanceFromId(bookMap.get(ContentService.CONTENT_PCO_QUICK_REFERENCE), ContentService.CONTENT_PCO_QUICK_REFERENCE, this);
                AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_quick_ref));
                topNode.title = getString(R.string.pco_quick_reference_title);
                mainFragment.getArguments().putInt("args_tab_selection", topNode.currentTab);
            } else if (selectedId == NODE_ID_RBO_TOC) {
                mainFragment = RBOTocFragment.newInstanceFromIds(bookMap.get(ContentService.CONTENT_REDBOOK),
                        bookMap.get(ContentService.CONTENT_REDBOOK_UPDATES),
                        bookMap.get(ContentService.CONTENT_REDBOOK_ERRATA),
                        bookMap.get(ContentService.CONTENT_REDBOOK_REFERENCE_TABLES));
                topNode.title = getString(R.string.rbo_home_redbook_title);
            } else if (selectedId == NODE_ID_DRUG_LOOKUP) {
                mainFragment = PCODrugLookupFragment.newInstanceFromIds(bookMap.get(ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE),
                        bookMap.get(ContentService.CONTENT_PCO_DRUG_LOOKUP));
                topNode.title = getString(R.string.pco_home_nav_drug_lookup_title);
            } else if (selectedId == NODE_ID_WELL_CHILD) {
                mainFragment = PCOWellChildFragment.newInstanceFromIds(bookMap.get(ContentService.CONTENT_BRIGHT_FUTURES_ALL),
                        bookMap.get(ContentService.CONTENT_BRIGHT_FUTURES_POCKET_GUIDE),
                        bookMap.get(ContentService.CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE),
                        bookMap.get(ContentService.CONTENT_PREVENTATIVE_SERVICES),
                        bookMap.get(ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE));
                topNode.title = getString(R.string.pco_home_nav_well_child_title);
            } else if (selectedId == NODE_ID_PEDIATRIC_UPDATES) {
                mainFragment = PCOPediatricUpdatesFragment.newInstance(bookMap.get(ContentService.CONTENT_PEDIATRIC_CARE_UPDATES), false);
                topNode.title = getString(R.string.pco_pediatric_care_updates_title);
            } else if (selectedId == NODE_ID_ONLINE_AAP_TEXTBOOK) {
                // The online screens pass the node's saved web view state, so a restored or
                // back-navigated page can resume where it was.
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_aap_textbook_title);
            } else if (selectedId == NODE_ID_ONLINE_POLICY) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_POLICY), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_policy_title);
            } else if (selectedId == NODE_ID_ONLINE_ALGORITHMS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_ALGORITHMS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_algorithms_title);
            } else if (selectedId == NODE_ID_ONLINE_CLINICAL_CALCULATORS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_calculators_title);
            } else if (selectedId == NODE_ID_ONLINE_FORMS_TOOLS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_FORMS_TOOLS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_forms_tools_title);
            } else if (selectedId == NODE_ID_ONLINE_VIDEOS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_VIDEOS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_videos_title);
            } else if (selectedId == NODE_ID_ONLINE_WEBINARS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_WEBINARS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_webinars_title);
            } else if (selectedId == NODE_ID_ONLINE_NEWS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_NEWS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.pco_online_content_news_title);
            } else if (selectedId == NODE_ID_ONLINE_PPE) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_PCO_PPE), null, topNode.getWebViewState());
                // Only the PPE screen sets this extra flag on top of the shared online content
                // arguments.
                mainFragment.getArguments().putBoolean("args_ppe", true);
                topNode.title = getString(R.string.pco_online_content_ppe_title);
            } else if (selectedId == NODE_ID_RBO_VISUAL_LIB) {
                mainFragment = AAPAlphabeticalContainerFragment.newInstanceFromId(bookMap.get(ContentService.CONTENT_RBO_VISUAL_LIBRARY), ContentService.CONTENT_RBO_VISUAL_LIBRARY);
                topNode.title = getString(R.string.rbo_visual_library_title);
            } else if (selectedId == NODE_ID_RBO_NEWS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_RBO_NEWS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_news);
            } else if (selectedId == NODE_ID_RBO_IMMUNIZATIONS) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_RBO_IMMUNIZATIONS), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_immunizations);
            } else if (selectedId == NODE_ID_RBO_RESOURCES) {
                mainFragment = OnlineContentFragment.newInstance(bookMap.get(ContentService.CONTENT_ONLINE_RBO_RESOURCES), null, topNode.getWebViewState());
                topNode.title = getString(R.string.rbo_home_nav_resources);
            } else if (selectedId == NODE_ID_RBO_REF_TABLES) {
                // The reference tables screen sets no title here, so args_title is whatever the
                // node carries, which onReferenceTablesClicked sets from the book meta.
                mainFragment = RBOReferenceTablesFragment.newInstance();
            } else {
                mainFragment = null;
            }
        } else if (topNode.getType() == Container.TYPE_NORMAL_LIST || topNode.getType() == Container.TYPE_EXPANDABLE_LIST_ITEM) {
            // Database-backed nodes choose their fragment by container type and load by container
            // id and book type.
            mainFragment = AAPListContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType());
        } else if (topNode.getType() == Container.TYPE_ALPHABETICAL_LIST) {
            mainFragment = AAPAlphabeticalContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType());
        } else if (topNode.getType() == Container.TYPE_TABS) {
            // Tab containers open on the stored tab, and handset layouts also show the title
            // inside the fragment.
            mainFragment = AAPTabContainerFragment.newInstanceFromId(topNode.getContainerId(), topNode.getBookType(), this);
            mainFragment.getArguments().putInt("args_tab_selection", topNode.currentTab);
            // Only when showContent is true is the current time written to this container's
            // last-accessed column. Back navigation and some restores skip it.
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
            // HTML files and tables share ContentFragment, which gets the file name stored on the
            // node.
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
        // Every created fragment is told whether its book belongs to the Red Book family, judged
        // by the node's book type.
        if(mainFragment != null) {
            mainFragment.getArguments().putBoolean("args_rbo", BookMeta.isRBO(topNode.getBookType()));
        }
        // The recursive nav-pane call puts the fragment in the nav container. It passes the node's
        // selected index, selected child and selected entry so the list highlights the path
        // already opened beside it.
        if(fromNavMenuCallback && isTablet && isLandscape) {
            if(mainFragment != null) {
                mainFragment.getArguments().putBoolean("args_in_nav", true);
                mainFragment.getArguments().putInt("args_selection", topNode.getSelectedIndex());
                mainFragment.getArguments().putInt("args_selected_child", topNode.getSelectedChildIndex());
                mainFragment.getArguments().putLong("args_selected_entry_id", topNode.getSelectedEntryId());
                transaction.replace(R.id.main_nav_container, mainFragment, NAV_FRAGMENT_TAG);
            }
        } else {
            // For the content pane a subtitle with the book title is added only for
            // database-backed nodes that have a title. A back-to-home flag is added when there is
            // an earlier back entry.
            if(mainFragment != null) {
                mainFragment.getArguments().putString("args_title", topNode.title);
                if (topNode.title != null &&
                        (topNode.getType() != Container.TYPE_SPECIAL && topNode.getType() != Container.TYPE_MAIN)) {
                    mainFragment.getArguments().putString("args_subtitle", BookMeta.bookTitleFromType(topNode.getBookType(), this));
                }
                mainFragment.getArguments().putBoolean("args_content", true);
                // findLastBackEntry is asked from the top node with the current layout flags, the
                // same test onBackPressed uses, so the flag matches what back will do.
                ContainerNode last = topNode.findLastBackEntry(isTablet, isLandscape);
                if (last != null) {
                    mainFragment.getArguments().putBoolean("args_home_back", true);
                }
                transaction.replace(R.id.main_content_container, mainFragment, CONTENT_FRAGMENT_TAG);
            }
            // Any null fragment is skipped. In the two-pane layout with showNav, a node that has a
            // parent gets that parent rendered into the nav pane. Otherwise the variant's home nav
            // list is shown.
            if (showNav && isTablet && isLandscape) {
                // The content transaction is committed first, then the recursion opens its own
                // transaction for the nav pane. The early return keeps this transaction from being
                // committed twice.
                if(topNode.getParent() != null) {
                    transaction.commit();
                    openContainer(topNode.getParent(), false, false, true);
                    return;
                }
                // At the base there is no parent node to show, so the home nav fragment is used,
                // with the base's selected index as its highlighted item.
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
        // One commit covers the content pane and, at the base, the home nav list.
        transaction.commit();
    }

    /**
     * The same state is stored on the top node for the handset layout and the one for tablet
     * landscape. openContainer then finds it whichever layout applies after a rotation.
     */
    @Override
    public void saveWebviewState(Bundle state) {
        headNode.findTop(false, false).setWebViewState(state);
        headNode.findTop(true, true).setWebViewState(state);
    }

    /**
     * Clears the saved web view state on both layout tops, so the next screen does not restore a
     * page left by the previous one.
     */
    private void clearWebViewState() {
        headNode.findTop(false, false).setWebViewState(null);
        headNode.findTop(true, true).setWebViewState(null);
    }

    /**
     * Keeps bookMap in sync with the meta table. It reads the whole table ordered by id and
     * rebuilds the map each time the loader delivers rows.
     */
    private class MetaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Queries with the selection and arguments of an empty MetaSelection, so every meta row is
         * returned.
         */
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
            // An empty or missing result keeps the existing map, so a transient empty load does
            // not wipe the book roots. A non-empty one replaces the map fully.
            if(metas != null && metas.size() > 0) {
                bookMap.clear();
                for (BookMeta m : metas) {
                    bookMap.put(m.booktype, m.rootid);
                }
            }
        }

        /**
         * Nothing to release, because the map holds copied values and no reference to the cursor.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
    /**
     * Called at the start of openContainer with both flags false.
     */
    private void logPath(final boolean dumpBackStack, final boolean dumpNodesAndPath) {
    }



    /**
     * If the settings screen reports a logout, the variant's login screen is started and this
     * activity finishes, so back does not return to content.
     */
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
