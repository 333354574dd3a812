/*
 * Shows a fixed four-row shortcut list on the RBO home screen. Some row labels depend on aap_prefs
 * flags. A tap is mapped by its row position to an RBOShortcutClickListener constant and passed to
 * the activity, so the order built in getShortcuts must match the position checks in
 * listItemClicked.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.NormalListAdapter;
import org.telrovik.android.aaplib.listener.RBOShortcutClickListener;
import org.telrovik.android.aaplib.model.ListItemModel;

public class RBOShortcutsFragment extends AAPListFragment
{
    /**
     * Null when the activity does not implement RBOShortcutClickListener or after detach; taps are
     * then ignored.
     */
    private RBOShortcutClickListener listener;
    List<ListItemModel> shortcuts;

    public static RBOShortcutsFragment newInstance()
    {
        RBOShortcutsFragment fragment = new RBOShortcutsFragment();

        Bundle b = new Bundle();
        b.putBoolean("args_rbo", true);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof RBOShortcutClickListener)
            this.listener = (RBOShortcutClickListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        shortcuts = getShortcuts();

        // The adapter gets a newly built list, and the item count, four, is passed as its limit
        // argument.
        listView.setAdapter(new NormalListAdapter(getShortcuts(), true, shortcuts.size(), isRBO));
    }

    @Override
    protected void listItemClicked(int position)
    {
        if (listener == null)
            return;

        // Positions follow the getShortcuts order: 0 section three, 1 updates, 2 errata, 3
        // outbreaks; any other position does nothing.
        if (position == 0)
            listener.onShortcutClicked(RBOShortcutClickListener.SHORTCUT_SECTION_3);
        else if (position == 1)
            listener.onShortcutClicked(RBOShortcutClickListener.SHORTCUT_UPDATES);
        else if (position == 2)
            listener.onShortcutClicked(RBOShortcutClickListener.SHORTCUT_ERRATA);
        else if (position == 3)
            listener.onShortcutClicked(RBOShortcutClickListener.SHORTCUT_OUTBREAKS);
    }

    public List<ListItemModel> getShortcuts()
    {
        List<ListItemModel> items = new ArrayList<>();

        ListItemModel sectionThree = new ListItemModel("Section 3: Summaries of Infectious Diseases");
        items.add(sectionThree);

        // Saved preference telling whether there are updates to show.
        boolean hasUpdates = getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_updates", false);

        // With has_updates true the label is the action-bar title plus " Updates"; otherwise it is
        // the no-updates string. The row still fires SHORTCUT_UPDATES either way.
        ListItemModel currentUpdates = new ListItemModel((hasUpdates ? getString(R.string.actionbar_rbo_title) + " Updates" : getString(R.string.rbo_no_current_updates)));
        items.add(currentUpdates);

        // Same pattern for errata: a true flag shows the errata title, and a false one shows the
        // no-errata string.
        boolean hasErrata = getActivity().getSharedPreferences("aap_prefs", Context.MODE_PRIVATE).getBoolean("has_errata", false);

        ListItemModel errata = new ListItemModel((hasErrata ? getString(R.string.rbo_errata_title) : getString(R.string.rbo_home_no_errata)));
        items.add(errata);

        ListItemModel outbreaks = new ListItemModel(getString(R.string.rbo_outbreaks_title));
        items.add(outbreaks);

        return items;
    }
}
