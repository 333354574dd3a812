package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view with JavaScript enabled that does not load from the cache on newer platforms.
 */
public class AAPOnlineWebView extends WebView {
    public AAPOnlineWebView(android.content.Context context) {
        super(context);
        init();
    }
    public AAPOnlineWebView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public AAPOnlineWebView(android.content.Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set up the usual web kit settings used by this class.
     */
    private void init() {
        // Pages shown here rely on scripts, so JavaScript is turned on for every constructor.
        getSettings().setJavaScriptEnabled(true);
        // The cache mode is changed only above API level 18; older platforms keep the default
        // caching.
        if (18 < Build.VERSION.SDK_INT) {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }
}
