/*
 * Subclass of the platform Instrumentation that hooks activity creation. Both newActivity
 * overloads are overridden, so activities reach the monitor whichever creation path the framework
 * takes. Each override lets the framework build the activity first, so an exception thrown by
 * super skips registration. The proxy has an effect only while it is the process's active
 * Instrumentation.
 */
package com.galrelor.proxy;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;

import com.galrelor.common.ActivitysMonitor;

/**
 * Registers every newly created activity with the activity monitor.
 */
public class InstrumentationProxy extends Instrumentation {

    @Override
    public Activity newActivity(Class<?> activityClass, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
        Activity activity = super.newActivity(activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        ActivitysMonitor.getInstance().addActivity(activity);
        return activity;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Activity activity = super.newActivity(cl, className, intent);
        ActivitysMonitor.getInstance().addActivity(activity);
        return activity;
    }
}
