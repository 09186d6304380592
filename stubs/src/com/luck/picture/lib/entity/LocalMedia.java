// 替身 (stand-in) for the outside library PictureSelector (com.luck.picture.lib), written from this app's calls.
package com.luck.picture.lib.entity;

/**
 * 选中的一张图片: 压缩后 (要求裁剪时已按比例裁好) 的 JPEG 副本路径
 */
public class LocalMedia {

    private final String compressPath;

    /** compressPath 为 null 表示没有压缩副本 */
    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Follows the path, unlike the library's separate flag.
     */
    public boolean isCompressed() {
        return compressPath != null;
    }
}
