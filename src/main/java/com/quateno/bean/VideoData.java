/*
 * Holds one page of VideoBean items with both paging markers; nothing here sets them, and each has
 * only a getter.
 */
package com.quateno.bean;

import java.util.List;

/**
 * 视频分页：按页（totalPage）或按游标（next）翻页
 */
public class VideoData {
    private List<VideoBean> list;
    private String next;
    private int totalPage;

    public List<VideoBean> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
