package com.ixbefen.kangxu;

import com.alibaba.mobileim.YWIMKit;
import com.example.consult.CustomApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application; it is the consultation module's CustomApplication too.
 */
public class App extends CustomApplication {

    /** The IM kit of the signed-in user (set at registration / login). */
    public static YWIMKit mIMKit;

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageUtil shows every picture through the image loader, which throws until initialised.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
