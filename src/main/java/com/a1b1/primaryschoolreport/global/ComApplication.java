/*
 * Keeps a static handle to the running Application and, during onCreate, configures the Universal
 * Image Loader singleton once for the whole process. The loader's memory cache is sized from the
 * device's per-app memory class.
 */
package com.a1b1.primaryschoolreport.global;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ComApplication extends Application {

    //--------------------- 全局使用成员变量 ---------------------

    private static ComApplication comApplication;

    //--------------------- 活动周期函数 ---------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else can call getInstance; until onCreate runs, getInstance returns
        // null.
        comApplication = this;
        initImageLoader(getApplicationContext());
    }

    //--------------------- 公共函数 ---------------------

    public static ComApplication getInstance() {
        return comApplication;
    }

    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private static int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass();
            // One eighth of the memory class, in megabytes, converted to bytes; integer division
            // rounds down, so a 64 MB class gives 8 MB (8388608 bytes) and a 20 MB class gives 2
            // MB.
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
}
