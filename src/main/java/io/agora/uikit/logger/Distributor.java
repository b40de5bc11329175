package io.agora.uikit.logger;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Hands the consultation module's tasks to the host app. init() finds the app's TaskDistribution
 * through ServiceLoader (the app names its class in META-INF/services), so this module never
 * names the app; without one, turn2Acitivity does nothing.
 */
public class Distributor {

    private static TaskDistribution taskDistribution;

    public static void init() {
        if (taskDistribution == null) {
            Iterator<TaskDistribution> found = ServiceLoader.load(TaskDistribution.class,
                    TaskDistribution.class.getClassLoader()).iterator();
            if (found.hasNext()) {
                taskDistribution = found.next();
            }
        }
    }

    public static void turn2Acitivity(Context context, String value, String id, String picpath, String recipedata) {
        if (taskDistribution == null) {
            Log.w("Distributor", "no TaskDistribution for " + value);
            return;
        }
        taskDistribution.distribution(context, value, id, picpath, recipedata);
    }
}
