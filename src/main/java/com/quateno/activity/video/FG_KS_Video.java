/*
 * Shows a content page loaded through KsAdSDK inside this tab. onCreateView inflates fg_ks_video,
 * gives the refresh button a rounded color_16 background and loads the page at once. A tap on the
 * refresh button runs the same load again. Each successful load replaces whatever fragment sits in
 * rl_video, so a reload swaps the page instead of stacking a second copy.
 */
package com.quateno.activity.video;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.activity.FG_Tab;
import com.quateno.project.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

public class FG_KS_Video extends FG_Tab {

	@BindView(R.id.tv_refresh)
	TextView mTvRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = bindView(R.layout.fg_ks_video, container);
		view = addChildView(view, "");
		// setupViews must run after bindView, because it styles mTvRefresh, which exists only once
		// the views are bound.
		setupViews();
		return view;
	}

	/**
	 * 初始化视图信息
	 */
	private void setupViews() {

		GradientDrawable backgroundRedDrawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_16), getResources().getColor(R.color.color_16), 0,
				22);

		mTvRefresh.setBackgroundDrawable(backgroundRedDrawable);

		loadContentPage();

	}

	@OnClick(R.id.tv_refresh)
	public void onViewClicked() {
		loadContentPage();
	}

	/**
	 * KsAdSDK can return null for the load manager, the content page or its fragment. Any of these
	 * nulls ends the load quietly and leaves the current content of rl_video unchanged.
	 */
	protected void loadContentPage() {
		// 创建KsScene.Builder构建广场页面请求对象
		KsScene contentPageScene = new KsScene.Builder(5884000001L).build();

		// 请求广场页面
		KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
		if (null != mLoadManager) {
			KsContentPage mContentPage = mLoadManager.loadContentPage(contentPageScene);
			// 以fragment的形式从广场页面发送的请求中获取广场页面
			if (null != mContentPage) {

				// 单独使用的场景
				Fragment contentFragment = mContentPage.getFragment();
				if (null != contentFragment) {
					FragmentManager fm = getChildFragmentManager();
					FragmentTransaction ts = fm.beginTransaction();
					// The page goes through getChildFragmentManager, so it lives and is removed
					// along with this tab.
					ts.replace(R.id.rl_video, contentFragment);
					// commitAllowingStateLoss lets a refresh tap commit even after the state has
					// been saved. The cost is that this change can be missing when that state is
					// restored.
					ts.commitAllowingStateLoss();
				}
			}
		}
	}
}
