// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * 选图设置 (链式调用), forResult 时记为当前设置, obtainMultipleResult 按它处理选中的图片
 */
public class PictureSelectionModel {

    //--------------------- 设置项 ---------------------

    final Context context;          // 应用 Context: 读图、写缓存
    boolean circleDimmedLayer;      // 圆形裁剪遮罩 (本替身无裁剪界面, 只记下)
    boolean enableCrop;
    boolean compress;
    int compressMode;               // 压缩方式 (本替身只有一种: JPEG 质量 80)
    int selectionMode = PictureConfig.SINGLE;
    int aspectRatioX;
    int aspectRatioY;

    private Activity activity;      // 只在 forResult 时用, 之后放掉

    PictureSelectionModel(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    //--------------------- 链式设置 ---------------------

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        this.compressMode = compressMode;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /** 打开系统选图, 结果回到 activity 的 onActivityResult(requestCode, ...) */
    public void forResult(int requestCode) {
        // Opens the system content picker, unlike the library, which starts its own gallery
        // activity.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode != PictureConfig.SINGLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Activity target = activity;
        activity = null;
        PictureSelector.config = this;
        target.startActivityForResult(intent, requestCode);
    }
}
