/*
 * Keeps weak references to activities in creation order and answers which one is the newest still
 * running, pruning collected entries as it scans. Both methods are synchronized, so callers on any
 * thread work on one consistent list.
 */
package com.galrelor.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities in the order they were created, held weakly so they can still be collected.
 */
public class ActivitysMonitor {

    private static class Holder {
        private static final ActivitysMonitor INSTANCE = new ActivitysMonitor();
    }

    public static ActivitysMonitor getInstance() {
        return Holder.INSTANCE;
    }

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private ActivitysMonitor() {}

    public synchronized void addActivity(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }

    /**
     * The newest activity that is neither collected nor finishing; null when there is none.
     */
    public synchronized Activity getTopActivity() {
        // Scans newest first and stops at the first live, unfinished activity, so collected
        // entries older than that one remain until a later scan reaches them. Example: with A,
        // then B finishing, then C collected, C's entry is removed, B is skipped and A is
        // returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i).get();
            if (activity == null) {
                mActivities.remove(i);
            } else if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
