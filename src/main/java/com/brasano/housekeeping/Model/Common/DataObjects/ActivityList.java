package com.brasano.housekeeping.Model.Common.DataObjects;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Open activities, so that a logout can close all of them.
 */
public class ActivityList {

    private static ArrayList<Activity> activities = new ArrayList<>();

    public static void registerActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
