/*
 * Shows a category detail screen: it reads a category bean from its arguments, fills a header from
 * the bean, and hosts an FG_CategoryRecycle child in fl_content for the video list. The follow
 * button shows the followed field. That field starts as not followed, takes the server's answer
 * from checkFollowStatus, and changes only after a follow or cancel call succeeds. Each successful
 * change posts a refresh event on the default EventBus. Page view, back and follow taps are
 * reported through EventUtils with the category name as "label".
 */
package com.quateno.activity.find;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_imageloader.ImageLoadListener;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.common.android.library_imageloader.transform.RoundCornerTransform;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.hm.HM_Follow;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FG_CategoryDetail extends FG_Tab {

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_follow_info)
    TextView tv_follow_info;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.ll_special_content)
    LinearLayout ll_special_content;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_page_title)
    TextView tv_page_title;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Read from the "listBean" argument in initContent; its code drives the follow calls and its
     * name labels the titles and events.
     */
    protected ContentElementResponseListBean contentBean;

    /**
     * False until loadFollowStatus succeeds, then set only in server success callbacks; onClick
     * uses it to choose between follow and cancel.
     */
    boolean followed;

    /**
     * Uses the same "listBean" key that initContent reads back.
     */
    public static Bundle createArguments(ContentElementResponseListBean listBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBean", listBean);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is bound before initContent because initContent writes to the bound views.
        // loadFollowStatus runs after initContent because it needs the contentBean that
        // initContent loads.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = bindView(R.layout.fg_category_detail, container);
        rootView = addChildView(rootView, "");
        initContent();

        loadFollowStatus();
        return rootView;
    }

    /**
     * Only a non-null answer updates followed and the button. A null result or an API error keeps
     * the not-followed look set at the end of initContent.
     */
    private void loadFollowStatus() {
        NetworkApi.checkFollowStatus(getActivity(), contentBean.getCode(), new ResultSubscriber<Boolean>(getActivity()) {
                    @Override
                    protected void onSuccess(Boolean data) {
                        if (data != null) {
                            followed = data;
                            updateFollowButton(followed);
                        }
                    }

                    @Override
                    protected void onApiError(BN_Exception exception) {

                    }
                }
                , false, mLifeCycleEvents);
    }

    private void initContent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentBean = (ContentElementResponseListBean) arguments.getSerializable("listBean");
        }
        // The page view event is sent on each view creation, and only when a category was passed
        // in.
        if (contentBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("label", contentBean.getName());
            EventUtils.onEvent("label_page_view", map);
        }

        Fragment fragment = new FG_CategoryRecycle();
        fragment.setArguments(FG_CategoryRecycle.createArguments(contentBean));

        FragmentManager childFragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        // The child list receives the same bean through its own createArguments.
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        // The header is hidden only when the background URL and the description are both empty. If
        // either is set, the header is shown and every header field is filled, so an empty
        // description with a background URL shows a blank description.
        if (TextUtils.isEmpty(contentBean.getBackgroundImageUrl()) && TextUtils.isEmpty(contentBean.getDescription())) {
            iv_bg.setVisibility(View.GONE);
            ll_special_content.setVisibility(View.GONE);
        } else {
            iv_bg.setVisibility(View.VISIBLE);
            ll_special_content.setVisibility(View.VISIBLE);

            // The title image has all corners rounded by 5 and a loading placeholder. The
            // background bitmap is set in the callback, so a failed load leaves iv_bg unchanged.
            ImageLoaderManager.getInstance().getLoader().displayRoundImage(getActivity(), contentBean.getImageUrl(), iv_title, R.drawable.image_loading_default, 5, RoundCornerTransform.CornerType.ALL);

            ImageLoaderManager.getInstance().getLoader().loadBitmap(getActivity(), contentBean.getBackgroundImageUrl(), iv_bg, new ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    iv_bg.setImageBitmap(bitmap);
                }

                @Override
                public void onError() {

                }
            });
            tv_title.setText(contentBean.getName());
            tv_desc.setText(contentBean.getDescription());
            tv_follow_info.setText(contentBean.getParameter());
        }
        // Set whether or not the header is shown.
        tv_page_title.setText(contentBean.getName());

        // This look holds until loadFollowStatus gets the server's answer.
        updateFollowButton(false);

    }

    @OnClick({R.id.tv_follow, R.id.iv_back})
    public void onClick(View view) {
        // The binding routes both views here, and the switch tells them apart by id.
        switch (view.getId()) {
            case R.id.iv_back:
                if (contentBean != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("label", contentBean.getName());
                    EventUtils.onEvent("label_page_quit", map);
                }
                finishActivity();
                break;
            case R.id.tv_follow:
                // The request carries only the category code, and the followed flag picks which
                // call is made.
                HM_Follow follow = new HM_Follow();
                follow.contentElementCode = contentBean.getCode();
                if (followed) {//cancel follow
                    NetworkApi.cancelFollow(getActivity(), follow, new ResultSubscriber(getActivity()) {
                        @Override
                        protected void onSuccess(Object data) {
                            // The flag and the button change only after the server confirms. The
                            // posted TASKID_FOLLOW_REFRESH event lets subscribers refresh their
                            // follow data.
                            followed = false;
                            updateFollowButton(false);
                            EventBus.getDefault().post(new ET_CategorySpecialLogic(ET_CategorySpecialLogic.TASKID_FOLLOW_REFRESH));
                        }

                        @Override
                        protected void onApiError(BN_Exception exception) {

                        }
                    }, false, mLifeCycleEvents);
                } else {
                    // Only follow taps are reported; cancelling is not logged.
                    if (contentBean != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("label", contentBean.getName());
                        EventUtils.onEvent("label_page_attention_click", map);
                    }
                    NetworkApi.follow(getActivity(), follow, new ResultSubscriber(getActivity()) {
                        @Override
                        protected void onSuccess(Object data) {
                            followed = true;
                            updateFollowButton(true);
                            ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.follow_success));
                            EventBus.getDefault().post(new ET_CategorySpecialLogic(ET_CategorySpecialLogic.TASKID_FOLLOW_REFRESH));
                        }

                        @Override
                        protected void onApiError(BN_Exception exception) {
                        }
                    }, false, mLifeCycleEvents);
                }
                break;
        }
    }

    /**
     * The parameter shadows the followed field and does not change it. Both branches build the
     * same rectangle from a transparent color, the numbers 1 and 15, and a state color, which is
     * also used for the text. Followed uses color_04 and the followed label; otherwise color_05
     * and the follow label are used.
     */
    protected void updateFollowButton(boolean followed) {
        if (followed) {
            GradientDrawable gradientDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.color_04), 1, 15);
            tv_follow.setBackgroundDrawable(gradientDrawable);
            tv_follow.setTextColor(getResources().getColor(R.color.color_04));
            tv_follow.setText(getResources().getString(R.string.followed));
        } else {
            GradientDrawable gradientDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.color_05), 1, 15);
            tv_follow.setBackgroundDrawable(gradientDrawable);
            tv_follow.setTextColor(getResources().getColor(R.color.color_05));
            tv_follow.setText(getResources().getString(R.string.follow));
        }
    }

}
