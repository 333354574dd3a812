/*
 * Sets up process-wide services at app start: it sets the shared app-type singleton to the PCO
 * type and starts analytics through it.
 */
package org.telrovik.android.pco.application;

import android.app.Application;

import com.bugsnag.android.Bugsnag;

import org.telrovik.android.aaplib.application.AppTypeSingleton;

public class MainApp extends Application {
    @Override
    public void onCreate () {
        super.onCreate();

        // singleton that has app specific info
        AppTypeSingleton.setInstance(AppTypeSingleton.APP_TYPE_PCO);
        // This must follow setInstance, because analytics runs on the instance chosen above.
        AppTypeSingleton.getInstance().initGoogleAnalytics(this, "UA-00000000-0");

        Bugsnag.init(this);
    }
}
