package org.telrovik.android.aaplib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSystemClock;
import org.telrovik.android.aaplib.activity.AAPActivity;
import org.telrovik.android.aaplib.activity.AAPDownloadActivity;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.provider.EncryptedSharedPreferences;
import org.telrovik.android.aaplib.provider.user.UserContentValues;

/**
 * Does the host's part under Robolectric, which starts nothing by itself: runs each IntentService
 * and activity the app starts, in turn, hands results back to the activity that asked for them,
 * and idles the main looper, where Retrofit and the broadcasts deliver.
 */
public class AppHost {
    /** An account of stubs/server/accounts.txt. */
    public static final String USER = "jdoe";
    public static final String PASSWORD = "heron-57";
    public static final String CUSTOMER_KEY = "6f1c2a3b-0000-4000-8000-000000000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What the app asked other apps to do (web pages, mail, the store), in order. */
    public final List<Intent> external = new ArrayList<>();
    /** Told of each screen when it comes to the front. */
    public Consumer<Activity> onShown = activity -> { };
    private long clock = System.currentTimeMillis();

    public AppHost() {
        // the support library's broadcast manager outlives Robolectric's app of an earlier test,
        // with that test's screens still registered on it
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // a device has room for the downloads; Robolectric reports none
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        // on Wi-Fi; Robolectric's default network is a cellular one
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts an activity as the launcher would and lets everything it starts run. */
    public Activity launch(Class<? extends Activity> activity) {
        push(new Intent(app, activity));
        return settle();
    }

    /**
     * Leaves the app as a finished sign-in does: the sample content of stubs/server downloaded by
     * ContentService as the download screen asks for it, the user row and the stored credentials.
     * Needs the stand-in server running (StubServerRule).
     */
    public void signedInWithContent() {
        final boolean[] done = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] |= intent.getIntExtra("request_progress", 0) >= 3;
            }
        }, new IntentFilter(AAPDownloadActivity.REQUEST_PROGRESS_ACTION));
        app.startService(new Intent(app, ContentService.class)
                .putExtra(ContentService.REQUEST_TYPE, ContentService.REQUEST_DOWNLOAD_CONTENT)
                .putExtra(ContentService.CONTENT_TYPES, AAPActivity.addPCOProductIds())
                .putExtra(ContentService.ONLINE_CONTENT_TYPES, AAPActivity.addPCOOnlineContentIds())
                .putExtra(ContentService.ARGS_USERNAME, USER).putExtra(ContentService.ARGS_PASSWORD, PASSWORD));
        for (long end = System.currentTimeMillis() + 30000; !done[0] && System.currentTimeMillis() < end; ) {
            if (!step()) sleep();
        }
        new UserContentValues().putCstidkey(CUSTOMER_KEY).putAccessrights(1).insert(app.getContentResolver());
        EncryptedSharedPreferences data = new EncryptedSharedPreferences(app, PreferenceManager.getDefaultSharedPreferences(app));
        data.putUserName(USER);
        data.putPassword(PASSWORD);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Destroys the activity on top and creates it again from its saved state, as a rotation does. */
    public Activity recreate() {
        stack.peek().recreate();
        return settle();
    }

    private void push(Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup());
            shadowOf(Looper.getMainLooper()).idle();
            onShown.accept(current());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs started services and activities, closes finished activities and idles the main looper
     * until nothing has happened for a while; returns the activity on top.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else {
                if (requestInFlight()) quietSince = System.currentTimeMillis();
                sleep();
            }
        }
        return current();
    }

    /** One round of the host's work; true when anything ran. */
    private boolean step() {
        // the device's clock runs with real time, so delayed work (Picasso's batches) comes due
        long now = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(now - clock));
        clock = now;
        boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            runService(service);
            return true;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                push(next);
            } else {
                external.add(next);
            }
            return true;
        }
        for (ActivityController<? extends Activity> below : stack) {
            if (below != stack.peek() && below.get().isFinishing()) {
                // finished while another screen was in front: nothing to hand back to
                stack.remove(below);
                below.destroy();
                return true;
            }
        }
        if (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                ShadowActivity caller = shadowOf(current());
                ShadowActivity.IntentForResult request = caller.getNextStartedActivityForResult();
                if (request != null) {
                    caller.receiveResult(request.intent, shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                stack.peek().restart().resume();
                onShown.accept(current());
            }
            return true;
        }
        return ran;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Retrofit names its worker thread after the request it runs, and "Retrofit-Idle" between requests. */
    private static boolean requestInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle")) return true;
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
