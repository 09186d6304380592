// 替身 (stand-in) for the outside library SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局: 监听器收到的就是它, 用来结束刷新 / 加载
 */
public interface RefreshLayout {

    /** delayed 毫秒后结束下拉刷新, 收起头部 */
    RefreshLayout finishRefresh(int delayed);

    /** delayed 毫秒后结束上拉加载, 收起尾部 */
    RefreshLayout finishLoadmore(int delayed);
}
