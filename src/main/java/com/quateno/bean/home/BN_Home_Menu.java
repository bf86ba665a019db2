/*
 * Mutable holder for a menu item's id, menuName and int menuRes; id can be set but has no getter
 * here, so only menuName and menuRes are read back.
 */
package com.quateno.bean.home;

/**
 * 首页分类菜单项
 */
public class BN_Home_Menu {
    private int id;
    private String menuName;
    private int menuRes;

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public void setMenuRes(int menuRes) {
        this.menuRes = menuRes;
    }
}
