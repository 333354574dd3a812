/*
 * Shows a web page from one of three sources: a saved WebView state, a given URL, or a container
 * looked up by id, whose file name becomes the URL. Pages on telrovik.org hosts are not loaded at
 * once. load() asks ContentService for a user token, and AuthTokenReceiver, registered only
 * between onResume and onPause, either posts the token to the page or falls back to a plain load.
 * After each finished page, the WebView state goes to a host activity that implements
 * SaveWebViewStateListener. The back, forward and refresh menu items are then updated from the
 * WebView history.
 */
package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.activity.AAPActivity;
import org.telrovik.android.aaplib.activity.AAPDownloadActivity;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.SaveWebViewStateListener;
import org.telrovik.android.aaplib.model.content.Container;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.container.ContainerColumns;
import org.telrovik.android.aaplib.provider.container.ContainerCursor;
import org.telrovik.android.aaplib.view.AAPOnlineWebView;

/**
 * Represents a fragment which is used to show content from an online source
 * in a web view.
 */
public class OnlineContentFragment extends AAPFragment {

    private AAPOnlineWebView webView;
    /**
     * Created in onViewCreated, so it already exists when onResume registers it.
     */
    private AuthTokenReceiver receiver;
    private SaveWebViewStateListener listener;

    /**
     * Shared by load() and AuthTokenReceiver. It is set from the source argument or the
     * container's file name, and stays null when the view is restored from a saved WebView state.
     */
    private String baseUrl;
    /**
     * Set only on the container-id path, so onBookmark does nothing for fragments opened from a
     * URL or a saved state.
     */
    private Container onlineContentContainer;

    public static final String ARGS_URL = "args_source";
    public static final String ARGS_WEBVIEW_STATE = "args_webview_state";

    /**
     * @param containerId a container id if known, otherwise should be null
     * @param source the webview source url
     * @param webViewState the saved webview bundle, or null if none
     * @return a new instance of this fragment from the given id, source and state
     */
    public static OnlineContentFragment newInstance(Long containerId, String source,
                                                    Bundle webViewState) {

        OnlineContentFragment fragment = new OnlineContentFragment();
        Bundle args = new Bundle();
        // The id is put only when non-null, so a missing key means no container is known.
        if (containerId != null) {
            args.putLong("args_container_id", containerId);
        }
        args.putString(ARGS_URL, source);
        // A null state is stored as is, and onViewCreated then falls back to the source URL.
        args.putBundle(ARGS_WEBVIEW_STATE, webViewState);
        // Boolean flags under their keys; search is the only one switched off.
        args.putBoolean("args_content", true);
        args.putBoolean("args_share", true);
        args.putBoolean("args_back_and_forward", true);
        args.putBoolean("args_refresh", true);
        args.putBoolean("args_search", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so token replies are handled only while the
        // fragment is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Token replies arrive on this local broadcast action, and the receiver filters them
        // further by request type.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("broadcast.download_progress_fragment"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onPageFinished stops handing state to an activity that is gone.
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that do not implement the listener leave it null, and then no state is saved.
        if (activity instanceof SaveWebViewStateListener) {
            listener = (SaveWebViewStateListener) activity;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_online_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        webView = (AAPOnlineWebView) view.findViewById(R.id.online_content_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Always resends the form data instead of the default of not resending. Reloading
                // or going back to a POSTed page, such as one loaded with the user token,
                // therefore repeats the POST.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // getString needs an attached fragment, so the analytics call is skipped after
                // detach. The screen name is the webview screen string followed by the URL.
                if (isAdded()) {
                    AppTypeSingleton.getInstance().getAapTools()
                            .sendAnalyticsScreenView(getString(R.string.tm_screen_webview) + url);
                }

                if (listener != null) {
                    // A fresh bundle each time, so the listener always gets the state of the page
                    // that just finished.
                    Bundle bundle = new Bundle();
                    webView.saveState(bundle);
                    listener.saveWebviewState(bundle);
                }

                // Navigation arrows are updated once the page has finished loading.
                if (mMenu != null) {
                    // This also restores the refresh icon that refresh() greyed out.
                    activateNavigationArrows();
                }
            }
        });

        String source = getArguments().getString(ARGS_URL);
        Bundle webviewState = getArguments().getBundle(ARGS_WEBVIEW_STATE);

        // Precedence is saved WebView state, then source URL, then the container lookup. The
        // lookup runs only on a first creation, not when savedInstanceState is non-null.
        if (webviewState != null) {
            webView.restoreState(webviewState);
        } else if (source != null) {
            baseUrl = source;
            load();
        }
        // Retrieve the content container corresponding to the given container id.
        else if (savedInstanceState == null) {
            // Queries the container whose _id matches. If no row matches, nothing is loaded and
            // baseUrl stays null.
            ContainerCursor onlineContentCursor = new ContainerCursor(getActivity()
                    .getContentResolver().query(UriMatcher.getUri("container"), ContainerColumns.FULL_PROJECTION,
                            "_id=?",
                            new String[]{"" + containerId}, null));

            if (onlineContentCursor.moveToFirst()) {
                onlineContentContainer = new Container(onlineContentCursor);
                baseUrl = onlineContentContainer.getFileName();
                load();
            }
            // Closed whether or not a row was found.
            onlineContentCursor.close();
        }
        receiver = new AuthTokenReceiver();
    }

    /**
     * Starts loading baseUrl either directly or through the token request, whose path ends in
     * AuthTokenReceiver.onReceive.
     */
    private void load() {

        // Only hosts under telrovik.org go through the token request; every other url, or a detached
        // fragment, loads directly.
        if (isAapUrl(baseUrl) && isAdded()) {
            // Requests an auth token first; the page is loaded once the token arrives.
            Intent intent = new Intent(getActivity(), ContentService.class);
            intent.putExtra("request_type", ContentService.REQUEST_USER_TOKEN);
            // Password and user name are added only for an AAPActivity host; other hosts start the
            // request without them.
            if (getActivity() instanceof AAPActivity) {
                intent.putExtra("args_password",
                        ((AAPActivity) getActivity()).getPassword());
                intent.putExtra("args_username",
                        ((AAPActivity) getActivity()).getUserName());
            }
            // The reply comes back as a broadcast, and AuthTokenReceiver then loads the page.
            getActivity().startService(intent);

        } else {
            webView.loadUrl(baseUrl);
        }
    }

    private static boolean isAapUrl(String url) {
        if (url == null) {
            return false;
        }
        // A url with no host, such as a relative or malformed one, is treated as not a telrovik.org
        // url.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale.
        host = host.toLowerCase(Locale.US);
        return host.equals("telrovik.org") || host.endsWith(".telrovik.org");
    }

    @Override
    protected void onBookmark() {
        if (onlineContentContainer == null) {
            return;
        }
        bookmark(onlineContentContainer.id, onlineContentContainer.bookType,
                onlineContentContainer.getTitle(), onlineContentContainer.getFileName(),
                Container.TYPE_ONLINE_CONTENT);
    }

    /**
     * Receives the request responses sent by the ContentService.
     * This specifically receives the AAP Authentication Token from the
     * ContentService.
     */
    private class AuthTokenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Other request types on the same action are ignored; a missing type reads as -1.
            int type = intent.getIntExtra("request_type", -1);
            if (type != ContentService.REQUEST_USER_TOKEN) {
                return;
            }

            // A missing progress extra counts as failed, which leads to the plain load below.
            int result = intent.getIntExtra("request_progress", AAPDownloadActivity.REQUEST_FAILED);
            String token = intent.getStringExtra("request_user_token");

            // Posts the user token along with the request.
            if ((result == AAPDownloadActivity.REQUEST_COMPLETE) && (token != null) && isAapUrl(baseUrl)) {
                // The token is sent as the form body "UserToken=<token>", turned into bytes by
                // getBytes() with the platform default charset.
                String data = "UserToken=" + token;
                webView.postUrl(baseUrl, data.getBytes());

            } else {    // Loads the page without a user token.
                // A failure, a missing token or a non-telrovik URL still shows the page, just
                // without the token.
                webView.loadUrl(baseUrl);
            }
        }
    }

    private void activateNavigationArrows() {

        // Reached from onPageFinished, which can run after detach, when getResources would throw.
        if (!isAdded()) {
            return;
        }

        // Each item is looked up separately and skipped if the menu lacks it.
        MenuItem menuItem = mMenu.findItem(R.id.menu_item_back);
        if (menuItem != null) {
            // Back is enabled only when the WebView has history behind the current page; otherwise
            // it gets the inactive icon and is disabled.
            if (webView.canGoBack()) {
                menuItem.setIcon(ppe ? R.drawable.ic_webview_backward_ppe_active
                        : R.drawable.ic_webview_backward_active);
                menuItem.setEnabled(true);
                // With isRBO, active icons are tinted red over their own colours using SRC_ATOP.
                if (isRBO) {
                    menuItem.getIcon().setColorFilter(getResources().getColor(R.color.rbo_red),
                            PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                menuItem.setIcon(R.drawable.ic_webview_backward_inactive);
                menuItem.setEnabled(false);
            }
        }

        menuItem = mMenu.findItem(R.id.menu_item_forward);
        if (menuItem != null) {
            if (webView.canGoForward()) {
                menuItem.setIcon(ppe ? R.drawable.ic_webview_forward_ppe_active
                        : R.drawable.ic_webview_forward_active);
                menuItem.setEnabled(true);
                if (isRBO) {
                    menuItem.getIcon().setColorFilter(getResources().getColor(R.color.rbo_red),
                            PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                menuItem.setIcon(R.drawable.ic_webview_forward_inactive);
                menuItem.setEnabled(false);
            }
        }

        menuItem = mMenu.findItem(R.id.menu_item_refresh);
        if (menuItem != null) {
            // Setting the icon here undoes the inactive icon from refresh() once the reloaded page
            // finishes.
            menuItem.setIcon(ppe ? R.drawable.ic_webview_refresh_purple
                    : R.drawable.ic_webview_refresh);
            if (isRBO) {
                menuItem.getIcon().setColorFilter(getResources().getColor(R.color.rbo_red),
                        PorterDuff.Mode.SRC_ATOP);
            }
            menuItem.setVisible(true);
        }
    }

    @Override
    protected void back() {
        webView.goBack();
    }

    @Override
    protected void forward() {
        webView.goForward();
    }

    @Override
    protected void refresh() {
        // mMenu may still be null before the options menu exists; the reload happens regardless.
        if (mMenu != null) {
            MenuItem refreshMenuItem = mMenu.findItem(R.id.menu_item_refresh);
            if (refreshMenuItem != null) {
                // Stays greyed out until onPageFinished calls activateNavigationArrows.
                refreshMenuItem.setIcon(R.drawable.ic_webview_refresh_inactive);
            }
        }
        webView.reload();
    }
}
