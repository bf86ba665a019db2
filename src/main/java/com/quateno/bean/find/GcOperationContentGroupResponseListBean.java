/*
 * Middle level of the find page model. BN_Operate holds a list of these groups, and each group
 * holds a list of ContentElementResponseListBean. Every field is read-only and stays null unless
 * filled from outside, so callers check contentElementResponseList before they iterate it.
 */
package com.quateno.bean.find;

import com.quateno.ttldx.base.BaseEntity;

import java.util.List;

/**
 * 运营位下的一个内容组
 */
public class GcOperationContentGroupResponseListBean extends BaseEntity {
    private String code;
    private String positionCode;
    private String name;
    private String imageUrl;
    private List<ContentElementResponseListBean> contentElementResponseList;

    public String getCode() {
        return code;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ContentElementResponseListBean> getContentElementResponseList() {
        return contentElementResponseList;
    }
}
