/*
 * The field names equal the two type values HM_SaveCatelog sends, with one list for dynamic and
 * one for static categories, both read-only here.
 */
package com.quateno.bean.wallpager;

import java.util.List;

/**
 * 全部壁纸分类，按动态、静态分开
 */
public class BN_WallpagerCatelogAllBody {
    private List<BN_Wallpager_Category> image_dynamic_category;
    private List<BN_Wallpager_Category> image_static_category;

    public List<BN_Wallpager_Category> getImage_dynamic_category() {
        return image_dynamic_category;
    }

    public List<BN_Wallpager_Category> getImage_static_category() {
        return image_static_category;
    }
}
