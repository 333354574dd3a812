/*
 * Wraps a Google Analytics Tracker for screen views, events and custom fields. Every send or set
 * method checks the tracker first, so calls made before initGoogleAnalytics are silently dropped
 * instead of failing.
 */
package org.telrovik.android.aaplib.application;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AapTools
{   
    private Tracker googleTracker;
    
    public void sendAnalyticsScreenView(String screenName)
    {
        if (googleTracker != null)
        {
            // The screen name is stored on the tracker, so it also applies to later hits until it
            // is set again.
            googleTracker.setScreenName(screenName);
            googleTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendAnalyticsEvent(String action)
    {
        if (googleTracker != null)
        {
            googleTracker.send(new HitBuilders.EventBuilder()
                    .setAction(action)
                    .setCategory("Events")
                    .build());
        }
    }

    /**
     * Sends one hit per map entry, with the key as the action and the value as the label. An empty
     * map sends nothing, and HashMap iteration gives the hits no fixed order.
     */
    public void sendAnalyticsEvent(String category, HashMap<String, String> eventsActionLabel)
    {
        if (googleTracker != null)
        {
            for (String key : eventsActionLabel.keySet())
            {
                googleTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(key)
                        .setLabel(eventsActionLabel.get(key))
                        .build());
            }
        }
    }

    public void setAnalyticsField(String field, String value)
    {
        if (googleTracker != null)
        {
            googleTracker.set(field, value);
        }
    }
    
    /**
     * Calling this again replaces the tracker, so later hits go to the new tracking id.
     */
    public void initGoogleAnalytics(Context context, String trackingId)
    {
    	googleTracker = GoogleAnalytics.getInstance(context)
                .newTracker(trackingId);
    }
}
