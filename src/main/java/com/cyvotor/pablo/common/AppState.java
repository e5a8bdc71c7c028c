/*
 * Counts the application's created, started and resumed activities in a process-wide singleton
 * that must be set up with init before getInstance is called. A private callback object registered
 * on the Application adjusts the counters on each lifecycle event. It notifies activity listeners
 * on create and destroy, and background listeners when the started count falls to zero.
 * isInForeground reads the started count.
 */
package com.cyvotor.pablo.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppState {
    private static AppState instance;
    public interface ActivityLifecycleListener {
        void onCreated(int count, Activity activity);
        void onDestroyed(int count, Activity activity);
    }
    public interface BackgroundListener {
        void onBackground();
    }

    private ForegroundCallbacks lifecycleCallbacks;
    private int createdCount;
    private int resumedCount;
    private int startedCount;

    private List<BackgroundListener> backgroundListeners;
    private final List<ActivityLifecycleListener> activityListeners;

    private AppState(Application application) {
        // Iteration over this synchronized list happens inside synchronized(activityListeners), as
        // the list's contract requires, so an add cannot interleave with a notification loop.
        activityListeners = Collections.synchronizedList(new ArrayList<>());
        backgroundListeners = ListUtils.createList();
        lifecycleCallbacks = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void addActivityListener(ActivityLifecycleListener listener) {
        // Duplicates by equals are ignored, so each listener is notified at most once per event.
        if(!activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public static void init(Application application) {
        // Only the first call builds the instance and registers the callbacks; later calls, even
        // with another Application, are ignored.
        if(instance == null) {
            instance = new AppState(application);
        }
    }

    public static AppState getInstance() {
        // Calling this before init throws instead of returning null.
        if(instance == null) {
            throw new RuntimeException("ForegroundManager is not initialized.");
        }
        return instance;
    }

    public boolean isInForeground() {
        return startedCount > 0;
    }

    private class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The count is raised before notifying, so listeners see it including the new
            // activity: the first activity yields onCreated(1, activity).
            createdCount++;
            synchronized (activityListeners) {
                for (ActivityLifecycleListener listener: activityListeners) {
                    listener.onCreated(createdCount, activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount--;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Background listeners fire only on the step down to zero, for example 1 to 0 when the
            // last started activity stops.
            if(startedCount == 0) {
                // All activities are stopped
                for (BackgroundListener listener: backgroundListeners) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The count is lowered before notifying, so destroying the last activity yields
            // onDestroyed(0, activity).
            createdCount--;
            synchronized (activityListeners) {
                for (ActivityLifecycleListener listener: activityListeners) {
                    listener.onDestroyed(createdCount, activity);
                }
            }
        }
    }
}
