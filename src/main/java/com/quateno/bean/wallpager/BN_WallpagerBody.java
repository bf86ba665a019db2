/*
 * One page of wallpapers, reachable only through getList.
 */
package com.quateno.bean.wallpager;

import java.util.List;

/**
 * 壁纸分页
 */
public class BN_WallpagerBody {
    private List<BN_Wallpager> list;

    public List<BN_Wallpager> getList() {
        return list;
    }
}
