/*
 * Write-only request built with setters: one category type and the list of chosen value strings
 * for that type, with no getters.
 */
package com.quateno.bean.wallpager.hm;

import java.util.List;

/**
 * 保存用户选择的壁纸分类：type 为 image_dynamic_category 或 image_static_category
 */
public class HM_SaveCatelog {
    private String type;
    private List<String> values;

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
