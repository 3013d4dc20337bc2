package com.ixderen.read.novellink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.read.novellink.activity.UserRecommendationActivity;
import com.ixderen.read.novellink.http.OkHttpEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * The host's part under Robolectric: runs the main looper along real time, starts the activities
 * the app asks for and takes finished ones down.
 */
public final class Host {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();

    /** Starts the manifest's launcher activity, after the manifest's content providers on a first launch.
     *  As on a device without Play services, the advertising-id service refuses to bind. */
    @SuppressWarnings("unchecked")
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (controllers.isEmpty()) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
                for (ProviderInfo p : info.providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A fresh install's first start as a user goes through it: launches, closes the book recommendation
     *  a new user gets over the main screen, and lets the main screen reload; returns it. */
    public MainActivity launchNewUser() {
        launch();
        return closeRecommendation();
    }

    /** Waits for the book recommendation a new user gets over the main screen, closes it and lets the main
     *  screen reload; returns it. */
    public MainActivity closeRecommendation() {
        if (!runUntil(() -> current() instanceof UserRecommendationActivity, 60000)) {
            throw new AssertionError("no recommendation for the new user; on screen: " + current());
        }
        current().findViewById(R.id.user_rec_close).performClick();
        runUntil(() -> current() instanceof MainActivity && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        settle();
        return (MainActivity) current();
    }

    /** Starts the app's own activity an intent names, pausing and stopping the one it covers; an intent
     *  with no component goes to another app, as the OS hands it, and is left unstarted. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity covered = current();
            if (covered != null) controllerOf(covered).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (covered != null) {
                controllerOf(covered).stop();
                stopped.add(covered);
            }
            controllers.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity started last that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    public ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) if (c.get() == a) return c;
        return null;
    }

    /** Runs the app until done holds or ms pass; returns done. */
    public boolean runUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) start(next);
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing()) {
                    (stopped.remove(c.get()) ? c : c.pause().stop()).destroy();
                    controllers.remove(c);
                }
            }
            Activity top = current();
            if (top != null && stopped.remove(top)) controllerOf(top).restart().resume();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the app until no request to the server is in flight and the answers have been handled, as a user
     *  who waits for the screen to fill before closing the app. */
    public void settle() {
        Dispatcher calls = OkHttpEngine.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        runUntil(() -> (quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0) > 3, 20000);
    }

    /** Runs the app for ms. */
    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Whether the current activity shows a text view reading text. */
    public boolean shows(String text) {
        return current() != null && shows(current().getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
