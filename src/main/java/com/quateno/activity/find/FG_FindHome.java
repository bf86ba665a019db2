/*
 * Shows a discovery tab: a header with a search entry, a banner and a category grid sits above a
 * pull-to-refresh list of content groups, and a cached JSON list of operate blocks drives all of
 * it. onCreateView sets up the list, then the header, then calls loadData. loadData parses the
 * cached JSON, or posts an event asking for it when the cache is empty; a later ET_Find refresh
 * event runs loadData again. parseHomeData sends each operate code to one part of the screen, then
 * starts two requests that put video lists into elements of the adapter's groups. Scroll callbacks
 * log analytics events, and banner autoplay follows onResume and onPause.
 */
package com.quateno.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_common.view.MyGridView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.common.android.library_imageloader.transform.RoundCornerTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.find.adapter.AD_Find_Recycle;
import com.quateno.activity.find.adapter.FindCategoryDelegate;
import com.quateno.activity.wallpager.FG_WallpagerHomePage;
import com.quateno.bean.VideoData;
import com.quateno.bean.eventtypes.ET_Find;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.find.BN_Operate;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.GcOperationContentGroupResponseListBean;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_FindHome extends FG_Tab implements OnRefreshListener {
    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;

    /**
     * True after the latest non-zero vertical scroll moved toward the top. It is cleared once the
     * matching "find_sliding" event has been logged.
     */
    protected boolean isScrollingUp;

    /**
     * Assigned in initRecyclerView. onRefresh and both request callbacks call setStatus on it, so
     * the list must be set up before any of them run.
     */
    protected LoadMoreFooterView loadMoreFooter;

    /**
     * Handed to the adapter when it is built. Groups from p_05 and then p_06 are added through the
     * adapter on each parse.
     */
    protected List<GcOperationContentGroupResponseListBean> dataList = new ArrayList<>();

    protected MZBannerView bannerView;
    protected MyGridView menuGrid;
    protected FindCategoryDelegate menuAdapter;
    protected AD_Find_Recycle findAdapter;
    protected TextView searchHint;

    @BindView(R.id.ll_container)
    RelativeLayout mLlContainer;

    @Override
    public void onRefresh() {
        // Hides any load-more footer state before the whole screen is rebuilt from the cache.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The order below matters. initHeader adds its view to the recycler view set up by
        // initRecyclerView, and loadData can reach parseHomeData, which uses the adapter, hint
        // view and grid adapter those two create.
        View view = bindView(R.layout.fg_find_home, container);
        // The wrapper returned by addChildView is the view given back to the framework, not the
        // bound layout itself.
        View childView = addChildView(view, "");
        EventUtils.onEvent("find_page_view");
        initRecyclerView();
        initHeader();
        loadData();

        return childView;
    }

    private void initRecyclerView() {
        loadMoreFooter = (LoadMoreFooterView) recyclerview.getLoadMoreFooterView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setOnRefreshListener(this);
        findAdapter = new AD_Find_Recycle((AC_Base) getActivity(), dataList);
        recyclerview.setIAdapter(findAdapter);
        findAdapter.notifyDataSetChanged();

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Events are logged only when a fling or drag has fully stopped, not while the
                // list is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false when the list cannot move further down. The
                    // event is therefore logged each time scrolling stops at the bottom.
                    if (!recyclerview.canScrollVertically(1)) {
                        EventUtils.onEvent("find_sliding_the");
                    }
                    // One event is logged per upward scroll that settles, and the flag is reset so
                    // the next settle does not log again.
                    if (isScrollingUp) {
                        EventUtils.onEvent("find_sliding");
                        isScrollingUp = false;
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 leaves the flag as it was, so a horizontal-only callback does not
                // change the direction.
                if (dy < 0) {
                    isScrollingUp = true;
                } else if (dy > 0) {
                    isScrollingUp = false;
                }
            }
        });
    }

    protected void initHeader() {
        // The header is inflated with no parent and is attached later through addHeaderView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_find_home_header, null);

        searchHint = (TextView) view.findViewById(R.id.tv_search_hint);
        LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_find_search);
        bannerView = (MZBannerView) view.findViewById(R.id.banner);
        menuGrid = (MyGridView) view.findViewById(R.id.gv_menu);

        llSearch.setBackgroundDrawable(DrawableFactory.create(getActivity(),
                DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.find_search_bg_color),
                getResources().getColor(R.color.find_search_bg_color), 0.0F, 16.0F));

        // The click is logged with source "found" before the search screen opens in a container
        // activity.
        llSearch.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "found");
            EventUtils.onEvent("search_click", params);

            Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_Search.class.getName(), "");
            startActivity(intent);
        });

        menuAdapter = new FindCategoryDelegate(getActivity());
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener((parent, view1, position, id) -> {
            // Only the first element of the tapped group is used, so each grid group is expected
            // to hold at least one element.
            ContentElementResponseListBean element = menuAdapter.getData().get(position).getContentElementResponseList().get(0);
            if (element != null) {
                // The navigate value is compared ignoring case. A match opens the wallpaper home,
                // and any other value opens category detail built from that element.
                if ("#wallPaper".equalsIgnoreCase(element.getNavigate())) {
                    Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_WallpagerHomePage.class.getName(), "");
                    startActivity(intent);
                } else {
                    Bundle bundle = FG_CategoryDetail.createArguments(element);
                    Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_CategoryDetail.class.getName(), "", bundle);
                    startActivity(intent);
                }
            }
            // The label event is logged for every tap, even when the element was null and nothing
            // opened.
            Map<String, String> params = new HashMap<String, String>();
            params.put("label", menuAdapter.getData().get(position).getName());
            EventUtils.onEvent("find_page_recommended_label_click", params);
        });

        // The header becomes the first row, above all adapter items.
        recyclerview.addHeaderView(view);
    }

    protected void loadData() {
        // The cache is a preferences file. An empty string means no data yet, so another component
        // is asked to supply it, and this screen waits for an ET_Find refresh event.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey);
        String findDataContent = prefStore.getString(AppConstants.findDataContentKey, "");
        if (!TextUtils.isEmpty(findDataContent)) {
            parseHomeData(findDataContent);
        } else {
            EventBus.getDefault().post(new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Find et) {
        // Other task ids are ignored.
        if (et.taskId == ET_Find.TASKID_FIND_DATA_REFRESH) {
            loadData();
        }
    }

    protected void parseHomeData(String data) {
        // Old groups are cleared first, so reloading never duplicates rows.
        findAdapter.getData().clear();
        findAdapter.notifyDataSetChanged();

        Gson gson = new Gson();
        // The cached text is a JSON array of BN_Operate. A null or empty result stops the refresh
        // spinner and leaves the list empty.
        List<BN_Operate> operates = gson.fromJson(data, new TypeToken<List<BN_Operate>>() {
        }.getType());
        if (operates == null || operates.size() == 0) {
            recyclerview.setRefreshing(false);
            return;
        }

        //p_02 搜索框
        BN_Operate searchBoxOperate = Stream.of(operates).filter(operate -> operate.getCode().equals("p_02")).findFirst().orElse(null);
        // Only the first group's name becomes the hint. If p_02 is missing or has no groups, the
        // previous hint stays.
        if (searchBoxOperate != null && searchBoxOperate.getGcOperationContentGroupResponseList().size() > 0) {
            String hintWord = searchBoxOperate.getGcOperationContentGroupResponseList().get(0).getName();
            searchHint.setText(hintWord);
        }

        //p_03 banner
        BN_Operate p03 = Stream.of(operates).filter(operate -> operate.getCode().equals("p_03")).findFirst().orElse(null);
        if (p03 != null) {
            // Only the first operate with code p_03 is used, as with every code here.
            bindBanner(p03.getGcOperationContentGroupResponseList());
        }

        //p_04 menu
        BN_Operate p04 = Stream.of(operates).filter(operate -> operate.getCode().equals("p_04")).findFirst().orElse(null);
        if (p04 != null) {
            List<GcOperationContentGroupResponseListBean> gridCategoryList = p04.getGcOperationContentGroupResponseList();
            // The grid data is replaced when p_04 is present; otherwise the grid keeps whatever it
            // showed before.
            menuAdapter.setData(gridCategoryList);
        }

        // This list is filled only from p_06 elements.
        List<String> tagCodes = new ArrayList<>();

        BN_Operate p05 = Stream.of(operates).filter(operate -> operate.getCode().equals("p_05")).findFirst().orElse(null);
        if (p05 != null) {
            List<GcOperationContentGroupResponseListBean> topics = p05.getGcOperationContentGroupResponseList();
            // p_05 groups are added before p_06 groups, so they appear above them in the list.
            findAdapter.addData(topics);
        }

        // p_06: also collect the element codes whose videos are loaded below
        BN_Operate p06 = Stream.of(operates).filter(operate -> operate.getCode().equals("p_06")).findFirst().orElse(null);
        if (p06 != null) {
            List<GcOperationContentGroupResponseListBean> category = p06.getGcOperationContentGroupResponseList();
            findAdapter.addData(category);
            Stream.of(category).forEach(group -> {
                // Collects the code of every element in every p_06 group; for example, groups
                // [a,b] and [b,c] give [a,b,b,c].
                tagCodes.addAll(Stream.of(group.getContentElementResponseList()).map(element -> element.getCode()).collect(Collectors.toList()));
            });
        }

        // Duplicates are removed while first-seen order is kept, so [a,b,b,c] becomes [a,b,c].
        // With no codes, no tag request is sent.
        List<String> ids = Stream.of(tagCodes).distinct().collect(Collectors.toList());
        if (ids.size() > 0) {
            // Requests page 1 with up to 20 videos per code. The response maps each code to its
            // VideoData.
            NetworkApi.loadVideosByTags(getActivity(), ids, 1, 20, new ResultSubscriber<Map<String, VideoData>>(getActivity()) {
                @Override
                protected void onSuccess(Map<String, VideoData> data) {
                    List<GcOperationContentGroupResponseListBean> dataSet = findAdapter.getData();
                    // For each code, every group in the adapter data is scanned, and the first
                    // element in each group with that code gets the video list. Codes absent from
                    // the response leave their elements unchanged.
                    Stream.of(ids).forEach(tagCode -> {
                        Stream.of(dataSet).forEach(group -> {
                            ContentElementResponseListBean element = Stream.of(group.getContentElementResponseList())
                                    .filter(k -> k.getCode().equals(tagCode)).findFirst().orElse(null);
                            VideoData videoData = data.get(tagCode);
                            if (element != null && videoData != null) {
                                element.setList(videoData.getList());
                            }
                        });
                    });
                    // The two requests finish on their own schedule, and each one refreshes the
                    // list and stops the spinner when it succeeds.
                    findAdapter.notifyDataSetChanged();
                    recyclerview.setRefreshing(false);
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                }

                @Override
                protected void onApiError(BN_Exception e) {
                    // On failure the server's description is shown as a toast and the spinner
                    // stops; the footer is not touched.
                    ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                    recyclerview.setRefreshing(false);
                }
            }, false, mLifeCycleEvents);
        }

        // The rank request is always sent, even when p_06 yields no codes. Its list goes to the
        // element coded "video_setting_rank" in each group that has one.
        NetworkApi.loadVideosByTag(getActivity(), "video_setting_rank", "all", 1, 20, new ResultSubscriber<VideoData>(getActivity()) {
            @Override
            protected void onSuccess(VideoData data) {
                List list = data.getList();
                List<GcOperationContentGroupResponseListBean> dataSet = findAdapter.getData();
                Stream.of(dataSet).forEach(group -> {
                    ContentElementResponseListBean element = Stream.of(group.getContentElementResponseList())
                            .filter(k -> k.getCode().equals("video_setting_rank")).findFirst().orElse(null);
                    if (element != null) {
                        element.setList(list);
                    }
                });
                findAdapter.notifyDataSetChanged();
                recyclerview.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                recyclerview.setRefreshing(false);
            }
        }, false, mLifeCycleEvents);
    }

    protected void bindBanner(List<GcOperationContentGroupResponseListBean> banners) {
        // bannerView is null until initHeader has run.
        if (null == bannerView) {
            return;
        }

        // An empty list hides the banner area; otherwise one page is built per group.
        if (banners.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPages(banners, new com.zhouwei.mzbanner.holder.MZHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createViewHolder() {
                    return new BannerImageHolder();
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            // Autoplay starts only while the fragment is resumed and is paused again in onPause.
            bannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * Static, so a holder keeps no reference to the fragment. The banner creates one holder for
     * each page through the creator in bindBanner.
     */
    public static class BannerImageHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<GcOperationContentGroupResponseListBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image, null);
            imageView = (ImageView) view.findViewById(R.id.iv_banner);
            return view;
        }

        @Override
        public void onBind(final Context context, int position, GcOperationContentGroupResponseListBean data) {
            ImageLoaderManager.getInstance().getLoader().displayRoundImage(context, data.getImageUrl(), imageView, 0, 8, RoundCornerTransform.CornerType.ALL);
            imageView.setOnClickListener(v -> {
                // Like a grid tap, the banner opens category detail from the first element of its
                // group, so each banner group needs at least one element.
                Bundle bundle = FG_CategoryDetail.createArguments(data.getContentElementResponseList().get(0));
                Intent intent = AC_ContainFGBase.createIntent(context, FG_CategoryDetail.class.getName(), "", bundle);
                context.startActivity(intent);
                EventUtils.onEvent("find_page_banner_click");
            });
        }
    }
}
