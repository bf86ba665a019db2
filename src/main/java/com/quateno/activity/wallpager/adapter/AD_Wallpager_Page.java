/*
 * Pager adapter that makes one FG_Wallpager_List page per category. Each page is built from the
 * category's value and titled with its category text. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets
 * only the visible page reach the resumed state.
 */
package com.quateno.activity.wallpager.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quateno.activity.wallpager.FG_Wallpager_List;
import com.quateno.bean.wallpager.BN_Wallpager_Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸首页的分页适配器：每个分类一页，页内是该分类的壁纸列表
 */
public class AD_Wallpager_Page extends FragmentStatePagerAdapter {

    private List<BN_Wallpager_Category> categories = new ArrayList<>();

    public AD_Wallpager_Page(Activity activity, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * The list is stored as given, not copied, and notifyDataSetChanged makes the pager ask again
     * for the count and pages.
     */
    public void setData(List<BN_Wallpager_Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this only when it needs a fresh fragment for a position; a page
        // whose state it saved is rebuilt from that state.
        return FG_Wallpager_List.newInstance(categories.get(position).getValue());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategory();
    }
}
