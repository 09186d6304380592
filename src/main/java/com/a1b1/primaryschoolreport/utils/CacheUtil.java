/*
 * Measures and empties the app's internal and external cache directories. Both public methods go
 * through recursive helpers that walk each tree. A null or missing directory counts as zero bytes
 * and is skipped, so an absent external cache needs no special case.
 */
package com.a1b1.primaryschoolreport.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存(内部和外部缓存目录)的大小与清理
 */

public class CacheUtil {

    //--------------------- 公共函数 ---------------------

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    //清空缓存目录里的内容
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    //--------------------- 私有函数 ---------------------

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                // Children are emptied before the entry itself is deleted, because delete() fails
                // on a non-empty directory. Failed deletes are ignored, and the two cache roots
                // themselves are never deleted.
                f.delete();
            }
        }
    }

    //格式化大小:0.00kb / 1.23MB / 1.23GB
    private static String getFormatSize(long size) {
        // Sizes below 1024 kb are shown in kb, below 1024 MB in MB, and in GB above that. For
        // example, 2048 bytes gives 2.00kb, and 1536000 bytes is 1500 kb, which gives 1.46MB.
        // Locale.US keeps the dot as the decimal separator.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fkb", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
