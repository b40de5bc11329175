/*
 * Builds each page of an XUI BaseBanner as a RoundAngleImageView, filled from the BannerItem at
 * that position in mDatas.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixbefen.kangxu.util.ImageUtil;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * An XUI banner of pictures with rounded corners, loaded from the items' image URLs.
 */
public class RadiusImageBanner extends BaseBanner<BannerItem, RadiusImageBanner> {

    public RadiusImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        RoundAngleImageView image = new RoundAngleImageView(getContext());
        // CENTER_CROP replaces the FIT_XY that the RoundAngleImageView constructor sets, so the
        // picture fills the rounded frame without being stretched.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BannerItem item = mDatas.get(position);
        // The item's image URL, the view and the context are handed to ImageUtil.fuz.
        ImageUtil.fuz(item.getImgUrl(), image, getContext());
        // The item's title becomes the content description read out by accessibility services.
        image.setContentDescription(item.getTitle());
        return image;
    }
}
