// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib.config;

/**
 * 选择器常量
 */
public final class PictureConfig {

    /** selectionMode: 单选 (其余值为多选) */
    public static final int SINGLE = 1;

    /** 默认的 onActivityResult 请求码 */
    public static final int CHOOSE_REQUEST = 188;
}
