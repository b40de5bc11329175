/*
 * Implements the TaskDistribution callback by turning a key into an order screen launch. "order"
 * opens OrderDetailActivity with id as "idcount", and "orderdetail" opens OrderActivity with id as
 * "orderno". Both pass picpath, and pass recipedata as "recipelData".
 */
package com.ixbefen.kangxu.activity;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;

import io.agora.uikit.logger.TaskDistribution;

public class Taskimp implements TaskDistribution {

    @Override
    public void distribution(Context context, String value, String id,String picpath,String recipedata) {
        // A null value throws here, and any other key launches nothing.
        if (value.equals("order")) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("idcount",id);
            intent.putExtra("picpath",picpath);
            intent.putExtra("recipelData",recipedata);
            context.startActivity(intent);
        } else if (value.equals("orderdetail")) {
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("orderno",id);
            intent.putExtra("picpath",picpath);
            intent.putExtra("recipelData",recipedata);
            context.startActivity(intent);
        }

    }
}
