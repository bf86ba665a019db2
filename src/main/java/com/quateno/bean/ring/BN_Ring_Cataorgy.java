/*
 * Read-only category: cateId identifies it, name is for display and selected marks the chosen one;
 * there are no setters.
 */
package com.quateno.bean.ring;

/**
 * 铃声分类
 */
public class BN_Ring_Cataorgy {
    private String cateId;
    private String name;
    private boolean selected;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
