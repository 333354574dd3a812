/*
 * Drives the tablet home screen through ScreenSteps to check the recently viewed history. Pages
 * opened from the drug lookup lists show in the home preview newest first. A preview row or the
 * view-all button opens a page in the content pane, and view-all also puts the full list in the
 * nav pane. Clearing history in settings empties the preview and hides view-all. Each ScreenSteps
 * tap settles the host before the next assertion reads fragments.
 */
package org.telrovik.android.aaplib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.fragment.ContentFragment;
import org.telrovik.android.aaplib.fragment.PCOHomeFragment;
import org.telrovik.android.aaplib.fragment.RecentlyViewedFragment;

/** Recently viewed, on the tablet home: the preview, the full list beside a page, and clearing the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class RecentlyViewedTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private ScreenSteps user;

    /**
     * Only valid while the home fragment fills the content pane; the assertion fails early instead
     * of looking up a child container that another fragment lacks.
     */
    private Fragment preview() {
        assertEquals(PCOHomeFragment.class, user.content().getClass());
        return user.content().getChildFragmentManager().findFragmentById(R.id.pco_home_recently_viewed_fragment_container);
    }

    private void assertShows(String title) {
        assertEquals(ContentFragment.class, user.content().getClass());
        assertEquals(title, user.content().getArguments().getString("args_title"));
    }

    @Test
    public void openedPagesAreListedMostRecentFirstUntilHistoryIsCleared() {
        user = new ScreenSteps();
        user.tap(R.id.pco_home_drug_lookup);
        user.tap(user.content(), RuntimeEnvironment.getApplication().getString(R.string.pco_pediatric_drug_lookup_title));
        user.tap(user.content(), "Corvaline");
        // Corvaline was opened first, so history newest first becomes Lumacort, Ferrotide,
        // Delmaxin, Corvaline; the home preview is checked for the first three and the view-all
        // list for all four.
        for (String drug : new String[] {"Delmaxin", "Ferrotide", "Lumacort"}) {
            user.tap(user.nav(), drug);
        }
        user.back();
        user.back();
        user.tap(user.nav(), RuntimeEnvironment.getApplication().getString(R.string.pco_home_nav_home));
        assertEquals(List.of("Lumacort", "Ferrotide", "Delmaxin"), ScreenSteps.rows(preview()));

        user.tap(preview(), "Ferrotide");
        assertShows("Ferrotide");
        user.back();
        // view all: the most recent page beside the full list
        user.tap(R.id.pco_home_recently_viewed_view_all);
        assertShows("Lumacort");
        assertEquals(RecentlyViewedFragment.class, user.nav().getClass());
        assertEquals(List.of("Lumacort", "Ferrotide", "Delmaxin", "Corvaline"), ScreenSteps.rows(user.nav()));
        user.tap(user.nav(), "Corvaline");
        assertShows("Corvaline");

        user.back();
        Activity settings = user.tapMenu(R.id.menu_item_pco_settings);
        settings.findViewById(R.id.pco_settings_clear_recent).performClick();
        settings.onBackPressed();
        // settle must return the main activity, proving that leaving settings put the main screen
        // back on top before the preview is read again.
        assertEquals(user.main, user.host.settle());
        assertTrue(ScreenSteps.rows(preview()).isEmpty());
        assertEquals(View.INVISIBLE, user.content().getView().findViewById(R.id.pco_home_recently_viewed_view_all).getVisibility());
    }
}
