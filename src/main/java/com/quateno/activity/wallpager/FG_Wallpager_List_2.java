/*
 * Shows one category's wallpapers in a three-column grid that pages in twenty at a time and mixes
 * feed ads into the rows. initViews starts the first loadData. Each response goes first to
 * handleWallpagerBody, which plans ad requests from the current list, and then to
 * appendWallpagers, which adds the rows and advances page. Planned requests run through loadAd and
 * dispatchAdRequest on delayed handler posts. Loaded ads pile up in expressAds or drawAds until
 * insertAds moves them into wallpagers at adInterval spacing. Each change this class makes to
 * wallpagers is followed by an adapter notify.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_List;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.content.NetworkApi;

public class FG_Wallpager_List_2 extends FG_Tab implements OnLoadMoreListener, OnRefreshListener, AD_Wallpager_List.ItemClickListener {

	@BindView(R.id.recyclerview)
	IRecyclerView mRecyclerView;
	@BindView(R.id.iv_no_data_recommend)
	ImageView mIvNoDataRecommend;
	@BindView(R.id.ll_no_data_recommend)
	LinearLayout mLlNoDataRecommend;
	@BindView(R.id.tv_no_comment_data)
	TextView mTvNoCommentData;
	private String categoryId;
	/**
	 * Set when initViews logs the view event, so the onResume that follows creation does not log
	 * it a second time.
	 */
	private boolean viewEventLogged;
	/**
	 * Stores the category id under the "cateId" key, which readArguments reads back when the views
	 * are set up.
	 */
	public static FG_Wallpager_List_2 newInstance(String categoryId) {
		FG_Wallpager_List_2 fragment_wallpaper = new FG_Wallpager_List_2();
		Bundle bundle = new Bundle();
		bundle.putString("cateId", categoryId);
		fragment_wallpaper.setArguments(bundle);
		return fragment_wallpaper;
	}
	private List<BN_Wallpager> wallpagers = new ArrayList<>();
	protected AD_Wallpager_List adapter;
	protected LoadMoreFooterView loadMoreFooter;

	public static final int WHAT_REQUEST_FAILED = 0x33;

	protected BN_WallpagerBody wallpagerBody;
	/**
	 * Next page to request. It starts at 1, is reset by onRefresh and is raised by
	 * appendWallpagers after each response.
	 */
	protected int page = 1;
	protected int pageSize = 20;
	/**
	 * Both stay 0 unless the stored ad config has an F5 entry, and handleWallpagerBody plans no
	 * ads while adInterval is 0 or less.
	 */
	int adStartOffset = 0;
	int adInterval = 0;
	protected PrefStore prefs;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View view = bindView(R.layout.fg_show_collect, container);
		view = addChildView(view, "");
		// Ad spacing comes from JSON kept in preferences. A missing or empty entry leaves
		// adInterval at 0, which turns ads off.
		prefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
		Gson gson = new Gson();
		String adConfig = prefs.getString(AppConstants.adFileContentKey, "");
		if (!TextUtils.isEmpty(adConfig)) {
			BN_AdConfig bn_adConfig = gson.fromJson(adConfig, BN_AdConfig.class);
			BN_AdConfig.ParamsBean paramsBean = bn_adConfig.getParams();
			if (paramsBean != null) {
				BN_AdConfig.ParamsBean.F5Bean f5 = paramsBean.getF5();
				if (f5 != null) {
					// A y value that is not a number makes parseInt throw NumberFormatException
					// out of onCreateView.
					adStartOffset = Integer.parseInt(f5.getY());
					int contentHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getDensity(getActivity()) * 105 - ScreenUtils.getStatusBarHeight(getActivity()));
					int adItemHeight = (int) (ScreenUtils.getDensity(getActivity()) * 230);
					// rowCount is the ceiling of contentHeight / adItemHeight, so a partial row
					// still counts. Example: a 2340px screen at density 3 with an 80px status bar
					// gives 2340 − 315 − 80 = 1945, and the row height is 690. 1945 / 690 is 2
					// remainder 565, so rowCount is 3 and itemsPerScreen is 9; with y = 3,
					// adInterval is 12.
					int rowCount = contentHeight % adItemHeight == 0 ? contentHeight / adItemHeight :contentHeight / adItemHeight+1;
					int itemsPerScreen = rowCount * 3;
					Logger.debug("showCount2 ----> " + itemsPerScreen);
					adInterval = adStartOffset + itemsPerScreen;
				}
			}
		}
		initViews();
		return view;
	}

	@Override
	public void onLoadMore() {
		// Pages onward only when the footer allows it and the adapter already holds items, so an
		// empty list never pages.
		if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
			loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
			loadData(false);
		}
	}

	@Override
	public void onRefresh() {
		// With page back at 1, the next response clears the list in appendWallpagers and takes the
		// first-load ad path in handleWallpagerBody.
		page = 1;
		if (requestAds != null) {
			requestAds.clear();
		}
		loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
		loadData(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initViews logs this same event and sets the flag, so the first resume skips it. Clearing
		// the flag makes each later resume log once.
		if (!viewEventLogged) {
			Map<String, String> param = new HashMap<>();
			param.put("category_id", categoryId);
			EventUtils.onEvent(getActivity(), "wallpaper_view", param);
		}
		viewEventLogged = false;
	}

	/****************************************信息流广告逻辑********************************/
	//获取列表最后一条模板广告数据
	protected int findLastExpressIndex(boolean isFirst) {
		if (isFirst) {
			return -1;
		}
		if (wallpagers.size() == 0) {
			return -1;
		}
		// Scans backward for express ad rows only; draw ad rows are not counted, so ad spacing
		// follows express ads alone.
		for (int i = wallpagers.size() - 1; i >= 0; i--) {
			if (wallpagers.get(i).mExpressAd != null) {
				return i;
			}
		}
		return -1;
	}
	protected void loadData(boolean isRefresh) {
		NetworkApi.getWallpaperList(getContext(), categoryId, page, pageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
			@Override protected void onSuccess(final BN_WallpagerBody wallpagerBody) {
				FG_Wallpager_List_2.this.wallpagerBody = wallpagerBody;
				final List<BN_Wallpager> pageWallpapers = wallpagerBody.getList();
				// Ads are planned before the rows are appended, so scheduleAdRequests still sees
				// the old list and the old page number.
				handleWallpagerBody(wallpagerBody);
				// page has not been raised yet at this point, so the page-turn event fires for
				// every page after the first.
				if(page > 1){
					EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_turn_the_page");
				}
				appendWallpagers(pageWallpapers);
			}
			@Override
			protected void onApiError(BN_Exception e) {
				onPageLoadFailed(e);
			}
		}, false, mLifeCycleEvents);
	}

	/** A failed page request shows its message, ends refreshing and frees the footer for another try. */
	protected void onPageLoadFailed(BN_Exception e) {
		ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
		mRecyclerView.setRefreshing(false);
		loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
	}

	/****************************************信息流广告逻辑********************************/

	protected void readArguments() {
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			categoryId = arguments.getString("cateId");
		}
	}

	private void initViews() {
		readArguments();
		// The footer must be fetched here before configureEndView and onLoadMore use it.
		loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
		configureEndView();
		// The adapter is handed the wallpagers list; later edits to that list in this class are
		// each followed by an adapter notify.
		adapter = new AD_Wallpager_List((AC_Base)getActivity(), wallpagers, this);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
		mRecyclerView.setIAdapter(adapter);
		mRecyclerView.setOnLoadMoreListener(this);
		mRecyclerView.setOnRefreshListener(this);
		Map<String, String> param = new HashMap<>();
		param.put("category_id", categoryId);
		EventUtils.onEvent(getActivity(), "wallpaper_view", param);
		viewEventLogged = true;
		loadData(false);
	}

	/**
	 * 列表到底时显示的尾部样式，壁纸列表用带"壁纸心愿"入口的样式
	 */
	protected void configureEndView() {
		loadMoreFooter.setEndViewUI(true);
	}

	/****************************************广告*******************************************/
	List<BN_RequestAd> requestAds;
	int requestCount = 0;

	//开始广告逻辑
	protected void scheduleAdRequests(BN_WallpagerBody wallpagerBody, boolean isFirst) {
		// 获得上一次被展示的广告位置
		int lastExpressIndex = findLastExpressIndex(isFirst);
		List<BN_Wallpager> pageWallpapers = wallpagerBody.getList();
		int totalCount;
		int wallpagerCount = pageWallpapers.size();
		// On later pages, if the slot adInterval rows after the last express ad lies inside the
		// old list, only the new rows count. Otherwise the old rows after that ad are added in.
		// Example: with 22 rows, the last ad at 14 and an interval of 12, 26 is not below 21, so
		// totalCount = 22 − 1 − 14 + 20 = 27 and adCount = 2.
		if (lastExpressIndex != -1) {
			// 最后一个广告位置没有超出最大值
			if ((lastExpressIndex + adInterval) < (wallpagers.size() - 1)) {
				// 总数据量 = 本次请求到的数据量
				totalCount = wallpagerCount;
			} else {
				// 超出了最大值 总数据量 = 本次加载后的所有数据量-上次被展示的位置
				totalCount = wallpagers.size() - 1 - lastExpressIndex + wallpagerCount;
			}
		} else {
			//第一次加载
			//总数据量
			totalCount = wallpagerCount;
		}
		int adCount = 0;
		if (isFirst) {
			// A first load holds back three rows for the leading ad, which goes at index 2.
			// Example: 20 rows and an interval of 12 give 17 / 12 = 1 extra request besides the
			// leading one.
			totalCount = totalCount - 3;
			//在减去第一个广告位后
			adCount = totalCount / adInterval;
		} else {
			adCount = totalCount / adInterval;
		}
		//开始网络请求
		if (isFirst) {
			if (requestAds == null) {
				requestAds = new ArrayList<>();
			}
			final BN_RequestAd ad = new BN_RequestAd();
			ad.setDraw(false);
			ad.setCount(1);
			ad.setFrist(true);
			requestAds.add(ad);
			requestCount++;
		} else {
			adCursor = 0;
			requestAds = new ArrayList<>();
		}
		for (int i = 0; i < adCount; i++) {
			final BN_RequestAd ad = new BN_RequestAd();
			ad.setCount(1);
			requestAds.add(ad);
			requestCount++;
		}
		// Requests are spread out at 100, 150, 200 ms and so on. onDestroyView cancels any that
		// are still waiting.
		for (int i = 0; i < requestAds.size(); i++) {
			final BN_RequestAd request = requestAds.get(i);
			handler.postDelayed(new Runnable() {
				@Override public void run() {
					loadAd(request);
				}
			}, 100 + 50 * i);
		}
	}

	@Override
	public void onDestroyView() {
		// Drops pending delayed ad loads so that none runs after the views are gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Only the delayed ad loads use this handler. WHAT_REQUEST_FAILED messages from loadAd reach
	 * it and change nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_REQUEST_FAILED:
					break;
				default:
					break;
			}
		}
	};
	protected int adCursor = 0;
	/**
	 * Picks the ad unit from the first flag: eventL606 for the leading request and eventL605 for
	 * the rest. Any exception thrown while dispatching is printed and reported to handler as
	 * WHAT_REQUEST_FAILED.
	 */
	protected synchronized void loadAd(BN_RequestAd requestAd) {
		int count = requestAd.getCount();
		boolean isFrist = requestAd.isFrist();
		boolean isDraw = requestAd.isDraw();
		try {
			if (isFrist) { //第一个广告方
				requestAd.setUntiId(AppConstants.eventL606);
			} else { //第二个广告方
				requestAd.setUntiId(AppConstants.eventL605);
			}
			dispatchAdRequest(requestAd);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = WHAT_REQUEST_FAILED;
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Loaded draw video ads wait here in arrival order until insertAds takes them from the front.
	 */
	protected List<AdManager.DrawVideoAd> drawAds = new ArrayList<>();
	/**
	 * Runs once per loaded batch and moves up to count ads from the front of a pool into
	 * wallpagers. Any exception is printed and ends the batch.
	 */
	protected synchronized void insertAds(BN_RequestAd requestAd) {
		try {
			boolean isDraw = requestAd.isDraw();
			int count = requestAd.getCount();
			for (int i = 0; i < count; i++) {
				//找到列表最后一个模板广告
				int lastExpressIndex = findLastExpressIndex(page == 1);
				// With no express ad in the list yet, the ad goes at index 2; otherwise it goes
				// adInterval rows after the last one.
				int position = 2;
				if (lastExpressIndex != -1) {
					// If that slot lies past the last row, the method returns and the ad stays in
					// its pool. Example: with 20 rows, an interval of 12 and the last ad at 2,
					// slot 14 fits; with the last ad at 14, 26 > 19, so the ad waits.
					if ((lastExpressIndex + adInterval) > (wallpagers.size() - 1)) {
						return;
					} else {
						//根据配置的间距 填充广告
						position = lastExpressIndex + adInterval;
					}
				}
				if (isDraw) {
					BN_Wallpager drawAd = new BN_Wallpager();
					if (drawAds.size() > 0) {
						drawAd.mDrawVideoAd = drawAds.get(0);
						drawAds.remove(0);
						wallpagers.add(position, drawAd);
						adapter.notifyItemRangeInserted(position, 1);
						adapter.notifyItemRangeChanged(position, 1);
					}
				} else{
					BN_Wallpager expressAd = new BN_Wallpager();
					if (expressAds.size() > 0) {
						expressAd.mExpressAd = expressAds.get(0);
						expressAds.remove(0);
						wallpagers.add(position, expressAd);
						adapter.notifyItemRangeInserted(position, 1);
						adapter.notifyItemRangeChanged(position, 1);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loaded express ads wait here until insertAds finds a slot for them.
	 */
	protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();

	protected synchronized void loadDrawAds(BN_RequestAd requestAd) {
		String untiId = requestAd.getUntiId();
		int size = requestAd.getCount();

		// A loaded batch joins drawAds and is placed at once; errors are only logged.
		AdManager.getInstance().loadDrawVideoAd(getActivity(), untiId, size, new PermissionReasonListCallback() {
			@Override public void onAdLoaded(List<AdManager.DrawVideoAd> loadedAds) {
				super.onAdLoaded(loadedAds);
				drawAds.addAll(loadedAds);
				insertAds(requestAd);
			}

			@Override public void onError(String s, int i, String s1) {
				super.onError(s, i, s1);
				Logger.debug("onError--draw" + s + "," + i + "," + s1);
			}
		});
	}

	protected synchronized void loadExpressAds(final BN_RequestAd requestAd) {
		String untiId = requestAd.getUntiId();
		int size = requestAd.getCount();
		// Ad width matches one grid column: screen width minus 38dp of spacing, split three ways,
		// then converted to dp. Example: 1080px at density 3 gives (1080 − 114) / 3 = 322px, about
		// 107dp.
		int gridViewColumnWidth = (int) ((ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.getDensity(getActivity()) * 38) / 3);
		final int width = ScreenUtils.px2dp(getActivity(), gridViewColumnWidth);
		AdManager.getInstance().loadExpressAd(getActivity(), untiId, width, size, new AdManager.ExpressAdListener() {
			@Override public void onAdLoaded(List<AdManager.ExpressAd> expressAds) {
				FG_Wallpager_List_2.this.expressAds.addAll(expressAds);
				insertAds(requestAd);
			}

			@Override public void onError(String s, int i, String s1) {
				Logger.debug("onError--native" + s + "," + i + "," + s1);
			}

			@Override public void onAdClick(String s) {

			}

			@Override public void onAdShow(String s) {

			}

			// onAdClose passes an ad id whose row is then taken out of the list.
			@Override public void onAdClose(String s) {
				removeAdById(s);
			}
		});
	}

	/**
	 * Removes the first ad row, draw or express, whose id matches. Plain wallpaper rows are
	 * skipped, and nothing changes when no row matches.
	 */
	protected void removeAdById(String id) {
		for (int i = 0; i < wallpagers.size(); i++) {
			BN_Wallpager item = wallpagers.get(i);
			if (item.mDrawVideoAd == null && item.mExpressAd == null) {
				continue;
			}
			if (item.mDrawVideoAd != null) {
				if (item.mDrawVideoAd.getId().equals(id)) {
					wallpagers.remove(i);
					mRecyclerView.getAdapter()
							//加2跳过列表头部
							.notifyItemRemoved(i + 2);
					mRecyclerView.getAdapter().notifyItemRangeChanged( i + 2, wallpagers.size() - i);
					break;
				}
			} else {
				if (item.mExpressAd.getId().equals(id)) {
					wallpagers.remove(i);
					mRecyclerView.getAdapter()
							//加2跳过列表头部
							.notifyItemRemoved(i + 2);
					mRecyclerView.getAdapter().notifyItemRangeChanged( i + 2, wallpagers.size() - i);
					break;
				}
			}
		}
	}

	protected void dispatchAdRequest(BN_RequestAd ad) {
		String untiId = ad.getUntiId();
		boolean isDraw = ad.isDraw();
		// At most three ads are asked for per request. The capped count is written back, so
		// insertAds loops that many times.
		int maxCount = 3;
		int count = ad.getCount();

		int requestCount = count > maxCount ? maxCount : count;
		ad.setCount(requestCount);
		if (isDraw) {
			loadDrawAds(ad);
		} else {
			loadExpressAds(ad);
		}
	}
	/**
	 * A null result leaves the rows unchanged but still raises page and marks the end.
	 */
	protected void appendWallpagers(List<BN_Wallpager> result) {
		if (null != result) {
			mRecyclerView.setRefreshing(false);
			int itemCount = 0;
			// A first page clears the old rows and notifies before adding, so a refresh replaces
			// the list instead of appending; itemCount is then 0.
			if(page == 1){
				wallpagers.clear();
				itemCount = wallpagers.size();
				adapter.notifyDataSetChanged();
				wallpagers.addAll(result);
			} else{
				itemCount = wallpagers.size();
				wallpagers.addAll(result);
			}
			// Notified positions are shifted by 2 for the list header. Example: 40 rows plus 20
			// new ones notify an insert of 20 at position 42.
			mRecyclerView.getAdapter().notifyItemRangeInserted( itemCount + 2,result.size());
			mRecyclerView.getAdapter().notifyItemRangeChanged( itemCount + 2, result.size());
		}
		++page;
		// An empty or null page sets the footer to THE_END; otherwise the footer is hidden.
		if (result == null || result.isEmpty()) {
			loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
		} else{
			loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);

		}
		// The empty-state view replaces the grid whenever the adapter holds no rows, counting ad
		// rows.
		if (adapter.getData() == null || adapter.getData()
						.size() == 0) {
			mLlNoDataRecommend.setVisibility(View.VISIBLE);
			mTvNoCommentData.setText(getResources().getString(R.string.no_more_data));
			mRecyclerView.setVisibility(View.GONE);
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mLlNoDataRecommend.setVisibility(View.GONE);
		}
	}
	/**
	 * 广告可用时根据本次加载的数据安排广告请求
	 */
	private void handleWallpagerBody(BN_WallpagerBody wallpagerBody) {
		if(!AdStateHolder.getInstance().isAdReady()){
			return;
		}
		if(adInterval<=0){
			return;
		}
		if(wallpagerBody.getList() == null || wallpagerBody.getList().size()<=0){
			return;
		}
		// Later pages need rows already in the list. A first page or an empty list resets the
		// pending requests and takes the first-load path, which needs at least two new rows.
		if (wallpagers.size() != 0 && page != 1) {
			scheduleAdRequests(wallpagerBody, false);
		} else {
			if(wallpagerBody == null|| wallpagerBody.getList() == null|| wallpagerBody.getList().size()<=1){
				return;
			}
			//第一页或列表为空
			if (requestAds == null) {
				requestAds = new ArrayList<>();
			} else {
				requestAds.clear();
			}
			scheduleAdRequests(wallpagerBody, true);
		}
	}

	@Override
	public void onItemClick(int position) {
		List<BN_Wallpager> wallpapers = adapter.getData();
		// Tapping an ad row does nothing here.
		if (wallpapers.get(position).mDrawVideoAd != null ||
						wallpapers.get(position).mExpressAd !=null) {
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put("wallpaper_id", wallpapers.get(position)
				.getId());

		EventUtils.onEvent(getActivity(), "wallpaper_click_wallpaper", param);
		// The whole list, ad rows included, is saved as JSON under wallpaperListDataPreviewKey
		// before the detail screen opens.
		Gson gson = new Gson();
		String json = gson.toJson(wallpapers);
		userSharedPreferences.put(AppConstants.wallpaperListDataPreviewKey, json);
		openDetail(position);
	}

	protected void openDetail(int position) {
		// page already points at the next page to load, so page − 1, floored at 0, is the last
		// page loaded.
		startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Wallpager_Detail_Recycle.class.getName(), "",FG_Wallpager_Detail_Recycle.newArguments(position,page-1<0?0:page-1,categoryId)));
	}

}
