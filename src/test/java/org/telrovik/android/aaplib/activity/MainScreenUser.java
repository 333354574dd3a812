package org.telrovik.android.aaplib.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;

/** Does what a user does on the main screen: taps tiles, list rows and menu items, goes back. */
class MainScreenUser {
    final AppHost host;
    final AAPMainActivity main;

    MainScreenUser(AppHost host, AAPMainActivity main) {
        this.host = host;
        this.main = main;
    }

    Fragment content() {
        return main.getSupportFragmentManager().findFragmentByTag("content_fragment");
    }

    Fragment nav() {
        return main.getSupportFragmentManager().findFragmentByTag("nav_fragment");
    }

    /** Taps a view of the content pane. */
    void click(int id) {
        content().getView().findViewById(id).performClick();
        host.settle();
    }

    /** Chooses an item of the main screen's options menu (action bar or overflow); returns the screen on top. */
    Activity menu(int id) {
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
        return host.settle();
    }

    void back() {
        main.onBackPressed();
        host.settle();
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /** The first text of each row of the fragment's list. */
    static List<String> rows(Fragment fragment) {
        ListView list = list(fragment);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the row of the fragment's list that shows the text. */
    void tap(Fragment fragment, String text) {
        int position = rows(fragment).indexOf(text);
        ListView list = list(fragment);
        if (position < 0) throw new AssertionError("no row " + text + " in " + rows(fragment));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        host.settle();
    }

    private static String firstText(View view) {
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
