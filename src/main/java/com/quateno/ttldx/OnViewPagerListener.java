package com.quateno.ttldx;

/**
 * ViewPagerLayoutManager的翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一次布局完成，已有页面显示
     */
    void onInitComplete();

    /**
     * 页面移出屏幕；isNext为true表示向下翻页时移出
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 翻页停稳后选中的页面；isBottom表示是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
