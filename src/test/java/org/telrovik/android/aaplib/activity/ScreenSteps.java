package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.provider.container.ContainerSelection;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;
import org.telrovik.android.aaplib.provider.meta.MetaSelection;
import org.telrovik.android.pco.activity.StartupActivity;

/** What a user does on the main screen, for the tests of its jobs. */
class ScreenSteps {
    /**
     * Each instance has its own host, so each test builds a fresh one.
     */
    final AppHost host = new AppHost();
    AAPMainActivity main;

    /** Signs in with the sample content and opens the app from the launcher. */
    ScreenSteps() {
        // The cast below assumes that a signed-in user with content goes straight from startup to
        // the main screen.
        host.signedInWithContent();
        main = (AAPMainActivity) host.launch(StartupActivity.class);
    }

    /**
     * Returns null while no fragment has this tag.
     */
    Fragment content() {
        return main.getSupportFragmentManager().findFragmentByTag("content_fragment");
    }

    Fragment nav() {
        return main.getSupportFragmentManager().findFragmentByTag("nav_fragment");
    }

    /** Taps a view of the content pane and lets what it starts run. */
    void tap(int viewId) {
        // Settling afterwards runs what the click posted, so the next assertion sees its result.
        content().getView().findViewById(viewId).performClick();
        host.settle();
    }

    /** Taps a row of a fragment's list (R.id.list) and lets what it starts run. */
    void tapRow(Fragment fragment, int position) {
        tapRow((ListView) fragment.getView().findViewById(R.id.list), position);
    }

    void tapRow(ListView list, int position) {
        // The row view is built fresh from the adapter, so rows scrolled off screen can be tapped
        // too. The id passed is the adapter's id for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Taps the tab strip of a tabs screen at a tab; returns that tab's page. */
    Fragment tab(Fragment tabs, int position) {
        ((ViewGroup) ((ViewGroup) view(tabs, R.id.tab_list_tabs)).getChildAt(0)).getChildAt(position).performClick();
        host.settle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. The result is null if that page has not been created.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_list_viewPager + ":" + position);
    }

    static MenuItem menuItem(Activity activity, int id) {
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    /** Taps an action bar item of the activity on top; returns the screen then on top. */
    Activity tapMenu(int id) {
        Activity top = host.current();
        // clickMenuItem returns false when the menu has no such item, so a missing item fails
        // here.
        assertTrue(shadowOf(top).clickMenuItem(id));
        return host.settle();
    }

    void back() {
        // This presses Back on whichever activity is on top, which need not be the main screen.
        host.current().onBackPressed();
        host.settle();
    }

    /** The fragment of a FragmentActivity's container view. */
    static Fragment in(Activity activity, int containerId) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The row id of the installed container with this bookmark id. */
    static long id(String bookmarkId) {
        return container(bookmarkId).id;
    }

    /** The row id of the installed root of a book type. */
    static long root(int bookType) {
        MetaCursor meta = new MetaSelection().booktype(bookType).query(RuntimeEnvironment.getApplication().getContentResolver());
        // Only the first meta row of the book type is read.
        assertTrue(meta.moveToFirst());
        long id = meta.getRootid();
        meta.close();
        return id;
    }

    /** The installed container with this bookmark id of the sample content. */
    static Container container(String bookmarkId) {
        ContainerCursor cursor = new ContainerSelection().bookmarkid(bookmarkId)
                .query(RuntimeEnvironment.getApplication().getContentResolver());
        // The bookmark id is the assertion message, so a failure names the missing container.
        assertTrue(bookmarkId, cursor.moveToFirst());
        Container container = new Container(cursor);
        cursor.close();
        return container;
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /** The first text of each row of the fragment's list. */
    static List<String> rows(Fragment fragment) {
        ListView list = list(fragment);
        List<String> rows = new ArrayList<>();
        // Every adapter row is read, not only the ones on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the row of the fragment's list that shows the text. */
    void tap(Fragment fragment, String text) {
        // With duplicate texts, the first matching row is tapped.
        int position = rows(fragment).indexOf(text);
        if (position < 0) throw new AssertionError("no row " + text + " in " + rows(fragment));
        tapRow(fragment, position);
    }

    private static String firstText(View view) {
        // This searches depth first for the first non-empty TextView. It returns null if there is
        // none, so a row can appear in rows() as null.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
