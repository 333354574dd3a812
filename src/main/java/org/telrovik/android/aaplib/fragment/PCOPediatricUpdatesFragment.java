/*
 * Sets up a container list fragment for the pediatric care updates content type and forwards row
 * taps to the host activity. The list is capped at three rows unless the fragment is shown in the
 * nav or as content, in which case the cap is removed. When shown as content, it also reports an
 * analytics screen view.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.PediatricCareUpdatesClickListener;

public class PCOPediatricUpdatesFragment extends AAPListContainerFragment {
    private PediatricCareUpdatesClickListener listener;
    private static final int LIST_LIMIT = 3;

    /**
     * containerId is only stored when it is non-null.
     */
    public static PCOPediatricUpdatesFragment newInstance(Long containerId, boolean listStretch) {
        PCOPediatricUpdatesFragment f = new PCOPediatricUpdatesFragment();
        Bundle args = new Bundle();
        if (containerId != null) {
            args.putLong("args_container_id", containerId);
        }

        args.putInt("args_booktype", ContentService.CONTENT_PEDIATRIC_CARE_UPDATES);
        args.putInt("args_list_limit", LIST_LIMIT);
        args.putBoolean("list_stretch", listStretch);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the three-row limit set in newInstance, and runs after super.onCreate.
        if (inNav || isContent) {
            // no limit on the list
            listLimit = NO_LIMIT;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen view is sent only in content mode.
        if (isContent) {
            AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_pco_updates));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PediatricCareUpdatesClickListener) {
            listener = (PediatricCareUpdatesClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The selection is recorded even when there is no listener. The child at the tapped
        // position is passed along together with the current nav and content flags.
        selectionIndex = position;

        if (listener != null) {
            listener.onPediatricCareUpdateClicked(children.get(position), position, inNav, isContent);
        }
    }
}
