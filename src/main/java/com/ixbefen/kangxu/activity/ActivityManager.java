/*
 * Keeps one process-wide stack of activities that callers register with addActivity, so they can
 * later be finished one at a time or in bulk. Every operation is static and works on the shared
 * static stack, which is created on the first add. The singleton instance holds no state of its
 * own. removeActivity finishes an activity only if it is still on the stack, while both exit
 * methods finish a range of entries and then empty the whole stack.
 */
package com.ixbefen.kangxu.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    private static ActivityManager instance;

    /**
     * Stays null until the first addActivity, which is why both exit methods check for null first.
     */
    public static Stack<Activity> activityStack;

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }


    /**
     * 移除指定的Activity
     */
    public static void removeActivity(Activity activity) {
        // Exceptions are swallowed here, including the NullPointerException thrown when nothing
        // has been added yet.
        try {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 结束所有Activity
     */
    public static void exitAllActivitys() {

        if (activityStack != null) {
            if (activityStack.size() > 0) {

                for (int i = 0; i < activityStack.size(); i++) {
                    if (null != activityStack.get(i)) {
                        activityStack.get(i).finish();
                    }
                }
                activityStack.clear();
            }
        }


    }

    /**
     * 结束第四个起的Activity，并清空堆栈
     */
    public static void exitActivitys() {

        if (activityStack != null) {
            if (activityStack.size() > 0) {

                // Starting at index 3 leaves the three earliest-added entries unfinished, but
                // clear() still drops them. For example, with five entries only indexes 3 and 4
                // are finished.
                for (int i = 3; i < activityStack.size(); i++) {
                    if (null != activityStack.get(i)) {
                        activityStack.get(i).finish();
                    }
                }
                activityStack.clear();
            }
        }


    }

}
