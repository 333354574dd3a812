/*
 * Builds a content Uri by appending path to one of two provider authorities, chosen by the app
 * type from AppTypeSingleton. Any other app type yields null.
 */
package org.telrovik.android.aaplib.provider;

import android.net.Uri;

import org.telrovik.android.aaplib.application.AppTypeSingleton;

public class UriMatcher {

    public static Uri getUri(String path) {
        final int appType = AppTypeSingleton.getInstance().getAppType();
        if (appType == AppTypeSingleton.APP_TYPE_PCO)
            return Uri.parse("content://org.telrovik.android.pco.provider.aap/" + path);
        else if (appType == AppTypeSingleton.APP_TYPE_RBO)
            return Uri.parse("content://com.rbo.android.provider.aap/" + path);
        else return null;
    }
}
