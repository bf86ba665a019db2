/*
 * One content element inside a content group, with display text, images and navigation data, all
 * read-only except list. list holds videos loaded for this element and is filled only through
 * setList.
 */
package com.quateno.bean.find;

import com.quateno.bean.VideoBean;

import com.quateno.ttldx.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 内容元素（专题、分类、排行等），可关注；list 为按 code 加载的视频
 */
public class ContentElementResponseListBean extends BaseEntity implements Serializable {
    private String code;
    private String name;
    private String description;
    private String imageUrl;
    private String backgroundImageUrl;
    private String navigate;
    private String parameter;
    /**
     * Marked transient, so Java serialization skips it and so does Gson by default; after passing
     * through a Bundle or JSON it comes back null and has to be set again.
     */
    private transient List<VideoBean> list;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getNavigate() {
        return navigate;
    }

    public String getParameter() {
        return parameter;
    }

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }
}
