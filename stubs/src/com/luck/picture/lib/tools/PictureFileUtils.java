// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * 选择器写出的图片副本都放在应用缓存目录下的一个子目录里
 */
public class PictureFileUtils {

    /** 图片副本所在目录 (按需创建) */
    public static File getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /** 删除选择器写出的全部图片副本 */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getDiskCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
