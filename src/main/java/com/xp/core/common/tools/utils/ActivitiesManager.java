/*
 * One shared list kept in step with the open activities through pushActivity and popActivity;
 * popAllActivityExceptOne finishes every listed activity that is not of the given class.
 */
package com.xp.core.common.tools.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created.
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivitiesManager() {
    }

    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity that is not an instance of cls.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates over a copy because the loop removes items from the list, which would otherwise
        // throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // isInstance also keeps activities of subclasses of cls.
            if (!cls.isInstance(activity)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
