/*
 * selected is the only mutable field, so a picker can toggle it while category and value stay as
 * they arrived.
 */
package com.quateno.bean.wallpager;

/**
 * 壁纸分类：category 为显示名，value 为请求用的分类值
 */
public class BN_Wallpager_Category {
    private String category;
    private String value;
    private boolean selected;

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
