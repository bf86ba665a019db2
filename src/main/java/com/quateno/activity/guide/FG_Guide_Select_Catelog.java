/*
 * Runs an onboarding screen that loads dynamic and static wallpaper categories from the network,
 * lets the user pick up to four in each grid, and saves the picks before opening the main
 * activity. onCreateView inflates the layout, shows the no-network UI, wires the two grids with
 * initViews and then calls loadCategories, whose success fills both adapters. toggleCategory flips
 * the selected flag on the category objects themselves and keeps dynamicSelected and
 * staticSelected in step, and the next button reads those flags. The full static list lives in
 * staticCategories, while the static grid may hold only its first eight entries until expanded.
 * The back key, skip, and a successful save all leave through returnToMain.
 */
package com.quateno.activity.guide;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.content.NetworkApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.network.ApiClient;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_common.view.MyGridView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.WallpagerCategoryAdapter;
import com.quateno.bean.wallpager.BN_WallpagerCatelogAllBody;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导，选择分类
 */
public class FG_Guide_Select_Catelog extends FG_Tab implements OnKeyDownListener {
    @BindView(R.id.tv_dymaic_count)
    TextView mTvDymaicCount;
    @BindView(R.id.gv_dymaic)
    MyGridView mGvDymaic;
    @BindView(R.id.tv_static_count)
    TextView mTvStaticCount;
    @BindView(R.id.gv_static)
    MyGridView mGvStatic;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.tv_down_text)
    TextView tv_down_text;
    @BindView(R.id.ll_expand)
    LinearLayout ll_expand;

    /**
     * Both adapters hold the category objects whose selected flag is the selection state;
     * buildCatelog later reads that flag back.
     */
    protected WallpagerCategoryAdapter dynamicAdapter;
    protected WallpagerCategoryAdapter staticAdapter;

    /**
     * True while the group has at least one selected category; set only in toggleCategory and read
     * by the next button.
     */
    protected boolean staticSelected;
    protected boolean dynamicSelected;

    /**
     * Full static list from the server. It starts empty rather than null because refreshStaticGrid
     * calls size() on it.
     */
    List<BN_Wallpager_Category> staticCategories = new ArrayList<>();

    protected boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key is only routed to this fragment when the host activity is an
        // AC_ContainFGBase; other hosts keep their own back handling.
        if (getActivity() instanceof AC_ContainFGBase) {
            AC_ContainFGBase activity = (AC_ContainFGBase) getActivity();
            activity.setOnKeyDownListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = addChildView(bindView(R.layout.fg_guide_select_catelog, container), "");
        // The no-network UI stays up until loadCategories succeeds and hides it.
        showNoNetworkUI();
        EventUtils.onEvent("newbie_choose_classification_show");
        initViews();
        // Must come after initViews, because the load callback writes into dynamicAdapter and
        // staticAdapter.
        loadCategories();
        return view;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the down action of the back key is handled, so the release of the same press does
        // not navigate a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            returnToMain();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        GradientDrawable gradientDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_04), 1, 22);
        mTvSkip.setBackgroundDrawable(gradientDrawable);
        // The button starts out active, so next is usable before anything is picked; with no picks
        // it just goes to the main screen.
        setNextButtonActive(true);
        dynamicAdapter = new WallpagerCategoryAdapter(getActivity());
        staticAdapter = new WallpagerCategoryAdapter(getActivity());
        mGvDymaic.setAdapter(dynamicAdapter);
        mGvStatic.setAdapter(staticAdapter);
        mGvDymaic.setOnItemClickListener((parent, view, position, id) -> toggleCategory(dynamicAdapter, position, true));
        mGvStatic.setOnItemClickListener((parent, view, position, id) -> toggleCategory(staticAdapter, position, false));
    }

    /**
     * 切换选中状态
     */
    protected void toggleCategory(WallpagerCategoryAdapter adapter, int position, boolean isDynamic) {
        // Returns with a toast when the group already has four picks and the tapped item is
        // unselected; otherwise it flips the item and updates the counter text. For example, with
        // three dynamic items picked, tapping a fourth sets count to 4 and shows "(4/4)", tapping
        // a fifth shows the toast, and tapping a picked one at 4 drops it to "(3/4)".
        List<BN_Wallpager_Category> categories = adapter.getData();
        BN_Wallpager_Category category = categories.get(position);
        int count = 0;
        if (isDynamic) {
            for (BN_Wallpager_Category cate : categories) {
                if (cate.isSelected()) {
                    count += 1;
                }
            }
        } else {
            // Static picks are counted over the full list, not the adapter data, so items hidden
            // by the collapsed grid still count toward the limit of four.
            for (BN_Wallpager_Category cate : staticCategories) {
                if (cate.isSelected()) {
                    count += 1;
                }
            }
        }
        if (count >= 4 && !category.isSelected()) {
            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.catelog_toast_2));
        } else {
            boolean isSelected = category.isSelected();
            category.setSelected(!isSelected);
            adapter.notifyDataSetChanged();
            // count was taken before the flip, so it is adjusted by one to reflect the new state.
            if (isSelected) {
                count -= 1;
            } else {
                count += 1;
            }
            if (isDynamic) {
                // The analytics event fires only when an item becomes selected, not when it is
                // cleared.
                if (!isSelected) {
                    EventUtils.onEventValue("newbie_choose_classification_dynamic", category.getCategory());
                }
                if (count > 0) {
                    dynamicSelected = true;
                } else {
                    dynamicSelected = false;
                }
                mTvDymaicCount.setText("(" + count + "/4)");
            } else {
                if (!isSelected) {
                    EventUtils.onEventValue("newbie_choose_classification_static", category.getCategory());
                }
                if (count > 0) {
                    staticSelected = true;
                } else {
                    staticSelected = false;
                }
                mTvStaticCount.setText("(" + count + "/4)");
            }
        }
    }

    /**
     * 刷新下一步按钮状态
     */
    protected void refreshNextButtonState() {
        if (!staticSelected && !dynamicSelected) {
            // 按钮不可用
            setNextButtonActive(false);
        } else {
            // 按钮可用
            setNextButtonActive(true);
        }
    }

    /**
     * 设置下一步按钮是否可用
     */
    protected void setNextButtonActive(boolean active) {
        if (active) {
            mTvNext.setBackgroundResource(R.drawable.btn_bg_corner_22);
        } else {
            // The inactive look is a rectangle built with color_03 for both colour arguments,
            // replacing the drawable resource used when active.
            GradientDrawable gradientDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_03), getResources().getColor(R.color.color_03), 0, 22);
            mTvNext.setBackgroundDrawable(gradientDrawable);
        }
    }

    @OnClick({R.id.tv_next, R.id.tv_skip, R.id.ll_expand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:// 跳过
                if (canClick()) {
                    EventUtils.onEvent("newbie_choose_classification_skip");
                    returnToMain();
                }
                break;
            case R.id.tv_next:// 下一步
                if (canClick()) {
                    // canClick is checked before each action, so a blocked click does nothing at
                    // all.
                    List<BN_Wallpager_Category> dynamic_categories = dynamicAdapter.getData();
                    EventUtils.onEvent("newbie_choose_classification_next_step");
                    // With no pick in either group nothing is saved and the user goes straight to
                    // the main screen.
                    if (!dynamicSelected && !staticSelected) {
                        returnToMain();
                    } else {
                        // Both groups are always sent, even when one has no picks; that group's
                        // payload then carries an empty values list.
                        List<HM_SaveCatelog> catelogs = new ArrayList<>();
                        HM_SaveCatelog hmDynamicCatelog = buildCatelog(dynamic_categories, true);

                        HM_SaveCatelog hmStaticCatelog = buildCatelog(staticCategories, false);

                        catelogs.add(hmDynamicCatelog);
                        catelogs.add(hmStaticCatelog);
                        saveCatelogs(catelogs);
                    }
                }
                break;
            case R.id.ll_expand://展开
                if (staticCategories == null) {
                    return;
                }
                // Toggling only swaps the arrow icon and label; refreshStaticGrid then decides how
                // many static items to show.
                expanded = !expanded;
                if (expanded) {
                    iv_down.setImageResource(R.drawable.icon_guide_up);
                    tv_down_text.setText(getResources().getString(R.string.guide_up));
                } else {
                    iv_down.setImageResource(R.drawable.icon_guide_down);
                    tv_down_text.setText(getResources().getString(R.string.guide_down));
                }
                refreshStaticGrid();
                break;
        }
    }

    @Override
    protected void onNoNetworkClick() {
        super.onNoNetworkClick();
        // Checks connectivity and then retries the category request.
        ApiClient.checkNetwork(getActivity());
        loadCategories();
    }


    /**
     * 构建分类对象
     *
     * @param isDynamic  true为动态，false为静态
     */
    protected HM_SaveCatelog buildCatelog(List<BN_Wallpager_Category> categories, boolean isDynamic) {
        // Collects the value of each selected category in list order, so deselected items are left
        // out entirely.
        List<String> values = new ArrayList<>();
        for (BN_Wallpager_Category category : categories) {
            if (category.isSelected()) {
                values.add(category.getValue());
            }
        }
        HM_SaveCatelog hm = new HM_SaveCatelog();
        // The type string tells the save request which group the values belong to.
        hm.setType(isDynamic ? "image_dynamic_category" : "image_static_category");
        hm.setValues(values);
        return hm;
    }

    /**
     * 保存分类设置
     */
    protected void saveCatelogs(List<HM_SaveCatelog> hmSaveCatelog) {
        NetworkApi.saveCatelog(getActivity(), hmSaveCatelog, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object object) {
                // 回到主页，延时2秒
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        returnToMain();
                    }
                }, 2000);
            }

            @Override
            protected void onFailure(BN_Exception exception) {
                // On failure the user stays on this screen with their picks intact and can press
                // next again.
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    protected void returnToMain() {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AC_Main.class);
            // Passes the extra "first" set to true, then finishes the activity that hosts this
            // fragment.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("first", true);
            startActivity(intent);
            finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCategories() {
        NetworkApi.getCatelogAll(getActivity(), new ResultSubscriber<BN_WallpagerCatelogAllBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerCatelogAllBody data) {
                hideNoNetworkUI();
                // Dynamic items go straight to their adapter, while static items go through
                // refreshStaticGrid so the eight-item limit applies.
                List<BN_Wallpager_Category> dynamic = data.getImage_dynamic_category();
                staticCategories = data.getImage_static_category();
                dynamicAdapter.setData(dynamic);
                refreshStaticGrid();
            }

            @Override
            protected void onFailure(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * 静态分类超过8个时，未展开只显示前8个
     */
    protected void refreshStaticGrid() {
        // Only lists longer than eight get the expand control. With twelve items, the collapsed
        // grid shows items 0 to 7 and the expanded grid shows all twelve.
        if (staticCategories.size() > 8) {
            ll_expand.setVisibility(View.VISIBLE);
            if (expanded) {
                // Copies each shown item's selected flag onto the entry in the full list that has
                // the same value before showing the full list. Every value must be non-null,
                // because equals is called on it.
                List<BN_Wallpager_Category> shownCategories = staticAdapter.getData();
                for (BN_Wallpager_Category category : staticCategories) {
                    for (BN_Wallpager_Category shown : shownCategories) {
                        if (category.getValue().equals(shown.getValue())) {
                            category.setSelected(shown.isSelected());
                            break;
                        }
                    }
                }
                staticAdapter.setData(staticCategories);
            } else {
                // subList gives a view onto staticCategories holding the same element objects, so
                // selecting an item in the collapsed grid also marks it in the full list.
                List<BN_Wallpager_Category> visibleCategories = staticCategories.subList(0, 8);
                staticAdapter.setData(visibleCategories);
            }
        } else {
            staticAdapter.setData(staticCategories);
            ll_expand.setVisibility(View.GONE);
        }
    }
}
