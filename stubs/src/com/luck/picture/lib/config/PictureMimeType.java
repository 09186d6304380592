// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib.config;

/**
 * 选择的媒体种类: 本应用只选图片
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
