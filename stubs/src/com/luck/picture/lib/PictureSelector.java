// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图入口: create(activity).openGallery(..)...forResult(code) 打开系统选图;
 * obtainMultipleResult(data) 把选回的图片 (file:// 或 content://) 按当前设置
 * 居中裁成要求的比例、压成 JPEG 写进应用缓存, 返回对应的 LocalMedia.
 */
public class PictureSelector {

    /** 最近一次 forResult 的设置, 取结果时用掉 */
    static PictureSelectionModel config;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** 本替身只选图片 (PictureMimeType.ofImage()) */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, activity.getApplicationContext());
    }

    //--------------------- 结果 ---------------------

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // Reads the picked URIs straight from the returned intent and re-encodes them here, while
        // the library returns the list its own activity placed in the intent extras.
        PictureSelectionModel model = config != null ? config : defaultModel();
        config = null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            LocalMedia media = toLocalMedia(model, uri);
            if (media != null) {
                result.add(media);
            }
            if (model.selectionMode == PictureConfig.SINGLE && !result.isEmpty()) {
                break;
            }
        }
        return result;
    }

    /** 读图, 需要时居中裁剪, 需要时压成 JPEG 副本; 读不出图片时返回 null */
    private static LocalMedia toLocalMedia(PictureSelectionModel model, Uri uri) {
        Bitmap bitmap;
        try (InputStream in = model.context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // Without compression the media carries no path at all, whereas the library always gives
        // the original file path.
        if (!model.compress) {
            return new LocalMedia(null);
        }
        if (model.enableCrop && model.aspectRatioX > 0 && model.aspectRatioY > 0) {
            bitmap = cropCenter(bitmap, model.aspectRatioX, model.aspectRatioY);
        }
        try {
            File file = File.createTempFile("IMG_", ".jpg", PictureFileUtils.getDiskCacheDir(model.context));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return new LocalMedia(file.getAbsolutePath());
        } catch (IOException e) {
            return null;
        }
    }

    /** 从中间裁出 x:y 的最大区域 */
    private static Bitmap cropCenter(Bitmap bitmap, int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = h;
        if ((long) w * y > (long) h * x) {
            cw = Math.max(1, h * x / y);
        } else {
            ch = Math.max(1, w * y / x);
        }
        if (cw == w && ch == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    /** 没经过 forResult 就拿结果时 (如直接调 onActivityResult): 单选、压缩、不裁剪, 用当前应用的 Context */
    private static PictureSelectionModel defaultModel() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PictureSelector: no forResult before obtainMultipleResult", e);
        }
        return new PictureSelectionModel(null, app).compress(true);
    }
}
