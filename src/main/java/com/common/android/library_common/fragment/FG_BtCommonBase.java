/*
 * Base fragment that builds a shared page frame: a header bar, a content area and no-data and
 * no-network panels, inflated from one layout. Subclasses get their own content into that frame
 * through bindView and addChildView. Every lifecycle stage is pushed onto mLifeCycleEvents before
 * the matching super call, so subscribers hear about it before the base class acts. On each view
 * creation, getUserInfo reloads the login fields from preferences into static fields that all
 * instances share. It reads appSharedPreferences, which onCreate sets up, so onCreate must run
 * first. Header callbacks are no-ops here except back, which finishes the activity.
 */
package com.common.android.library_common.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.R;
import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.fragment.head.HeadViewRelativeLayout;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_ui.FG_Base;
import com.qb.booster.MonSDK;

import org.greenrobot.eventbus.EventBus;
import rx.subjects.PublishSubject;

public class FG_BtCommonBase extends FG_Base implements HeadViewRelativeLayout.HeadViewEvent {

    /**
     * Read only in onCreateView and onDestroyView, so setNeedEventBus must be called before the
     * view is created for registration to happen.
     */
    private boolean needEventBus;

    /**
     * Subjects are created per fragment; they receive the stage markers emitted by the lifecycle
     * overrides below.
     */
    protected PublishSubject<StopEvent> mLifeCycleEvents = PublishSubject.create();

    /**
     * Static, so the last getUserInfo call from any fragment sets these values for all of them.
     */
    public static boolean ISLOGIN;//是否登录
    public static String TOKEN;
    public static String USER_IMG;
    public static String PASSPORTID;
    public static String NICKNAME;
    public static String MOBILE;
    public static String ACCOUNT_NAME;

    protected PrefStore userSharedPreferences;
    protected PrefStore sp_location;
    private LinearLayout parentView;
    protected HeadViewRelativeLayout mHeadViewRelativeLayout;

    protected LinearLayout ll_no_network;

    protected Unbinder mUnbinder;
    protected PrefStore appSharedPreferences;

    protected LinearLayout ll_no_data;

    protected ImageView iv_no_data;

    protected ImageView iv_no_network;

    protected TextView tv_no_data;

    protected TextView tv_no_network;

    protected LinearLayout ll_content;

    protected LinearLayout ll_root;

    protected String nid;

    protected String title;

    public void toast(String string) {
        ToastUtil.show(getActivity(), string);
    }

    public void toast(int id) {
        ToastUtil.show(getActivity(), id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLifeCycleEvents.onNext(StopEvent.CREATE);
        super.onCreate(savedInstanceState);

        // Both stores are created here, before onCreateView calls getUserInfo, which reads
        // appSharedPreferences.
        sp_location = new PrefStore(getActivity(), "location_info");
        appSharedPreferences = new PrefStore(getActivity(), "sugarBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needEventBus) {
            // EventBus throws if the same subscriber registers twice, so any earlier registration
            // is dropped first; this covers a view created again for the same instance.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);

        }

        getUserInfo();

        // The super result is not used; the returned view is parentView, which is inflated below
        // with attachToRoot false.
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = (LinearLayout) inflater.inflate(R.layout.fg_sugarbean_base_common, container, false);
        mHeadViewRelativeLayout = (HeadViewRelativeLayout) parentView.findViewById(R.id.custom_head_view);
        mHeadViewRelativeLayout.setHeadViewEvent(this);
        mHeadViewRelativeLayout.setMoreItemVisible(View.GONE);
        mHeadViewRelativeLayout.initDefaultStyle();
        mHeadViewRelativeLayout.getTitleTv().setTextColor(getResources().getColor(R.color.color_05));
        mHeadViewRelativeLayout.setBgColor(R.color.color_06);
        mHeadViewRelativeLayout.setBottomLineView(View.GONE);
        ll_no_network = (LinearLayout) parentView.findViewById(R.id.ll_no_network);
        ll_content = (LinearLayout) parentView.findViewById(R.id.ll_content);
        ll_no_data = (LinearLayout) parentView.findViewById(R.id.ll_no_data);
        iv_no_data = (ImageView) parentView.findViewById(R.id.iv_no_data);
        iv_no_network = (ImageView) parentView.findViewById(R.id.iv_no_network);
        tv_no_data = (TextView) parentView.findViewById(R.id.tv_no_data);
        tv_no_network = (TextView) parentView.findViewById(R.id.tv_no_network);
        ll_root = (LinearLayout) parentView.findViewById(R.id.ll_root);

        // A missing "title" becomes an empty string while a missing nid stays null; pushClickLog
        // runs only for a non-empty nid. The title is shown until addChildView sets another.
        final Bundle bundle = getArguments();
        if (null != bundle){
            nid = bundle.getString("nid");
            title = bundle.getString("title", "");
            mHeadViewRelativeLayout.setTitle(title);
        }
        if (!TextUtils.isEmpty(nid))
            pushClickLog(nid);
        return parentView;
    }

    protected float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns the density scale factor, e.g. 2.0 on a 320 dpi screen;
        // dividing by 1 leaves it unchanged.
        return dm.density / 1;
    }

    @Override
    public void onDestroyView() {
        // Emitted before the views are torn down, so subscribers can stop work that would touch
        // them.
        mLifeCycleEvents.onNext(StopEvent.DESTROY);
        super.onDestroyView();
        // Releases the ButterKnife binding made by bindView. Only the most recent binding is held.
        if (mUnbinder != null)
            mUnbinder.unbind();

        if (needEventBus)
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTab1() {

    }

    @Override
    public void onTab2() {

    }

    @Override
    public void onBackEvent() {
        finishActivity();
    }

    @Override
    public void onMessageForward(int messageCount) {

    }

    @Override
    public void onSearchEvent() {

    }

    @Override
    public void onScannerEvent() {

    }

    /**
     * Delegates to toLogin, which is empty here and meant to be overridden.
     */
    public void forwardToLoginPage() {
        toLogin();
    }

    public void toLogin() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCustomTextEvent() {

    }

    @Override
    public void onCenterEvent() {

    }

    @Override
    public void onAvatorEvent() {

    }

    @Override
    public void onShoppingCartEvent() {

    }

    @Override
    public void onImageEvent() {

    }

    @Override
    public void onMoreBtnEvent() {

    }

    public void setNeedEventBus(boolean needEventBus) {
        this.needEventBus = needEventBus;
    }

    public void skipHome() {

    }


    /**
     * Runs on every onCreateView, so the static fields reflect the preferences each time a view is
     * built. Missing keys give false or empty strings, never null.
     */
    public void getUserInfo() {
        userSharedPreferences = new PrefStore(getActivity(), "USER_INFO");
        ISLOGIN = userSharedPreferences.getBoolean("isLogin", false);
        TOKEN = userSharedPreferences.getString("S_USER_TOKEN", "");
        PASSPORTID = userSharedPreferences.getString("S_USER_PASSPORTID", "");
        MOBILE = userSharedPreferences.getString("mobile", "");
        NICKNAME = userSharedPreferences.getString("nickname", "");
        USER_IMG = userSharedPreferences.getString("USER_IMG", "");
        ACCOUNT_NAME = appSharedPreferences.getString("LOGIN_ACCOUNT", "");
    }

    @Override
    public void onStart() {
        mLifeCycleEvents.onNext(StopEvent.START);
        super.onStart();
    }


    @Override
    public void onResume() {
        mLifeCycleEvents.onNext(StopEvent.RESUME);
        super.onResume();

    }

    @Override
    public void onPause() {
        mLifeCycleEvents.onNext(StopEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifeCycleEvents.onNext(StopEvent.STOP);
        super.onStop();
    }


    /**
     * Casts context to Activity. "in" and "out" choose the zoom or back animation pairs, and
     * "noAnimation" passes 0, 0 to turn the transition off. Any other value, including null,
     * leaves the transition unchanged.
     */
    public void setGo(Context context, String inOrOut) {

        if ("in".equals(inOrOut))
            ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        else if ("out".equals(inOrOut))
            ((Activity) context).overridePendingTransition(R.anim.backin, R.anim.backout);
        else if ("noAnimation".equals(inOrOut))
            ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Only "nid" is set, so onCreateView sees an empty title and calls pushClickLog with this nid
     * if it is non-empty.
     */
    public static Bundle createBundle(String nid) {
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        return bundle;
    }

    /**
     * Returns parentView so a subclass's onCreateView can return it directly. The title given here
     * replaces the one from the arguments.
     */
    protected View addChildView(View child, String title) {
        ll_content.addView(child);
        mHeadViewRelativeLayout.setTitle(title);
        return parentView;
    }

    /**
     * Binds this fragment's annotated fields and listeners to the new view; the parent is used
     * only for layout params.
     */
    protected View bindView(int layoutId, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Hook for subclasses; when it returns false, pushClickLog returns at once.
     */
    protected boolean selfApp() {
        return true;
    }

    /**
     * Passes a fixed reason string when isUsing is true and an empty string when it is false,
     * logging each case under the tag dj.
     */
    protected void setMonSdkUsingReason(boolean isUsing) {
        if (isUsing) { //设置辅助权限
            Logger.log("dj", "mon sdk set usingreason complete");
            MonSDK.setAppUsingReason("正在授权辅助权限");
        } else {
            Logger.log("dj", "mon sdk set usingreason null");
            MonSDK.setAppUsingReason("");
        }
    }

    protected void pushClickLog(String nid) {
        if (!selfApp())
            return;
    }

    protected boolean canClick() {
        // Delegates to ClickUtils.isValidClick, so handlers can return early on clicks it rejects.
        if (!ClickUtils.isValidClick())
            return false;
        return true;
    }

    protected void hideActionBar() {
        // The cast throws if the host is not an AppCompatActivity; the catch only prints that
        // failure.
        try {
            AppCompatActivity activity = (AppCompatActivity) this.getActivity();
            if (null != activity && null != activity.getSupportActionBar()) {
                activity.getSupportActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(11)
    protected void dynamicCreateMenu() {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        // Invalidating makes the activity rebuild its options menu, so menu callbacks run again
        // with the current state.
        activity.invalidateOptionsMenu();

    }

    protected void initNoDataView(int resId, int descriptionId) {
        iv_no_data.setImageResource(resId);
        // A descriptionId of 0 hides the text and shows only the image.
        if (descriptionId != 0) {
            tv_no_data.setText(getResources().getString(descriptionId));
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    protected void initNoNetworkView(int resId, int descriptionId) {
        // Unlike initNoDataView, descriptionId must be a real string id here, because it is passed
        // straight to getString.
        iv_no_network.setImageResource(resId);
        tv_no_network.setText(getResources().getString(descriptionId));
    }

    protected void setHeadViewVisable(int visibility) {
        // Null before onCreateView has run, so an early call does nothing.
        if (mHeadViewRelativeLayout != null) {
            mHeadViewRelativeLayout.setVisibility(visibility);
        }
    }
}
