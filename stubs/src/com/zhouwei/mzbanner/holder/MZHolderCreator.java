// 替身 (stand-in) for the outside library MZBannerView (com.zhouwei.mzbanner), written from this app's calls.
package com.zhouwei.mzbanner.holder;

/**
 * 每一页调用一次, 造出该页的 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
