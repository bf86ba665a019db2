package com.quateno.ttldx;

/**
 * 整页滑动列表的翻页回调
 */
public interface OnViewPagerListener {

    /** 第一页布局完成 */
    void onInitComplete();

    /** 某一页滑出屏幕，isNext 为向后翻页 */
    void onPageRelease(boolean isNext, int position);

    /** 停在某一页，isBottom 为最后一页 */
    void onPageSelected(int position, boolean isBottom);
}
