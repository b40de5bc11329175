package io.agora.uikit.logger;

import android.content.Context;

/**
 * Implemented by the host app: opens its own screen for a task the consultation module hands on
 * (value "order" or "orderdetail", with an id, the prescription's picture and its data).
 */
public interface TaskDistribution {
    void distribution(Context context, String value, String id, String picpath, String recipedata);
}
