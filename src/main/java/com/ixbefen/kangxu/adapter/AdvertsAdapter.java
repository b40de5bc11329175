/*
 * Shows advert images in a list, loading each row's image URL through ImageUtil.fuzhome into the
 * single ImageView held by a reused view holder. setData only swaps the list reference, so the
 * caller must refresh the view itself. Two helpers turn a width/height pair into a ratio and
 * convert dp to pixels.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.math.BigDecimal;
import java.util.List;

public class AdvertsAdapter extends BaseAdapter {
    public Context context;
    private List<AdvertsDetail> adverts;
    public AdvertsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AdvertsDetail> adverts) {
        this.adverts = adverts;
    }

    @Override
    public int getCount() {
        if (adverts != null) {
            return adverts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (adverts != null) {
            return adverts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Viewholder {
        public ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adverts, null);
            viewholder.img = convertView.findViewById(R.id.img);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        ImageUtil.fuzhome(adverts.get(position).getImgurl(), viewholder.img, context);
        return convertView;
    }

    /**
     * Returns H divided by W, rounded half up to 3 decimals: W "750" and H "300" give 0.4. A
     * non-numeric or null string, or W "0", throws inside the try, and the method then returns 0.
     */
    public double getWH(String W, String H) {
        double d = 0;
        try {
            BigDecimal b1 = new BigDecimal(W);
            BigDecimal b2 = new BigDecimal(H);
            //保留3位小数四舍五入
            d = b2.divide(b1, 3, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {

        }
        return d;
    }

    private int dp2px(Context context, int dpValue) {
        // Scales by the screen density and truncates toward zero: 10 dp on a density of 2.0 gives
        // 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
