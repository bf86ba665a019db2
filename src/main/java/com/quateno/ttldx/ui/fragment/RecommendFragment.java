/*
 * Shows a full-screen video feed that moves one page per swipe, using one TXVodPlayer whose view
 * attachPlayerView moves into a page container. Items come either from the cached list in the
 * VIDEO_LIST_CACHE preference (ARG_FROM_JSON) or from network pages through loadMore, loadPage and
 * pageDone; subclasses choose their own source by overriding loadPage. The set-as-call-show,
 * ringtone and wallpaper flows pass through EventBus: the ad countdown, the set dialog, the
 * contact picker and the setter pages answer with events whose taskId is matched against this
 * instance's random task ids. onDestroyView releases the player, the pending posts and the
 * EventBus registration.
 */
package com.quateno.ttldx.ui.fragment;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.content.NetworkApi;
import app.launch.MainApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.aspsine.irecyclerview.IRecyclerView;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.devDownload.DLFileInfo;
import com.common.android.library_common.devDownload.DownloadEvent;
import com.common.android.library_common.devDownload.DownloadService;
import com.common.android.library_common.devDownload.DownloadTaskManager;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.FG_Base;
import com.google.gson.reflect.TypeToken;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.VideoData;
import com.quateno.bean.eventtypes.ET_RecommendSpecialLogic;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.eventtypes.ET_SelectContactSpecialLogic;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.ViewPagerLayoutManager;
import com.quateno.ttldx.OnViewPagerListener;
import com.quateno.ttldx.adapter.VideoAdapter;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.event.OnFavStatusChangedEvent;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.event.OnHomeTabSwitchEvent;
import com.quateno.ttldx.event.OnShowCallPreviewEvent;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.ttldx.ui.fragment.dialog.AdCountDownDialogFragment;
import com.quateno.ttldx.ui.fragment.dialog.FavSuccessDialogFragment;
import com.quateno.ttldx.ui.fragment.dialog.FuncSetSuccessDialogFragment;
import com.quateno.utils.JsonUtils;
import com.quateno.utils.PermissionUtils;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 全屏视频列表：整页上下滑动，每页自动播放，可设为来电秀、铃声、壁纸，可收藏、分享、看排行
 */
public class RecommendFragment extends FG_Base {

    protected static final String ARG_POSITION = "arg_position";
    protected static final String ARG_FROM_JSON = "arg_from_json";
    protected static final String ARG_TAG = "arg_tag";
    protected static final String ARG_NEXT_ID = "arg_next_id";
    protected static final String ARG_COLLECTION = "arg_collection";
    /**
     * Page size for network loads; onActivityCreated also uses it to work out which page follows a
     * cached list.
     */
    protected static final int PAGE_SIZE = 20;

    /** 视频转成的铃声文件目录 */
    static String downloadDir;

    IRecyclerView mRecyclerView;
    LottieAnimationView lottieAnimationView;
    RelativeLayout rlNextVideo;
    ImageView ivImageFinger;
    /**
     * PageLayoutRunnable sets this overlay's top padding to the ring button's window position.
     */
    RelativeLayout rl_set_ring_hint;
    LinearLayout ll_guide_content;
    ImageView iv_hint_1;
    ImageView iv_hint_2;
    ImageView iv_hint;
    RelativeLayout rl_category_hint;
    ImageView iv_image_finger_right;
    private Unbinder unbinder;

    /**
     * Set to null in onDestroyView; a deferred bind checks it before use.
     */
    ViewPagerLayoutManager layoutManager;
    /** 互动广告图已读过 */
    boolean engageAdLoaded;
    /** 互动广告图片路径 */
    String engageAdImagePath;
    /** 互动广告跳转地址 */
    String engageAdUrl;
    /**
     * Vertical window position of the ring button, written by PageLayoutRunnable.
     */
    int ringTopMargin;
    /**
     * Main-looper handler for deferred page binds; onDestroyView clears its pending posts.
     */
    final Handler messageHandler = new Handler(Looper.getMainLooper());
    /**
     * Id of the video most recently started by startPlayback; getVideoIdWithTime reads it.
     */
    String videoId;
    /** 2 设来电秀，1 设铃声 */
    int setMode;
    /**
     * Forwarded to the set dialog as ARG_IS_PREVIEW_CLICK_EVENT and posted in
     * OnShowCallPreviewEvent.
     */
    boolean showCallPreview;
    /**
     * Cached rows without a video URL are left out, and network rows already present (by contains)
     * are not added again.
     */
    final List<BaseVideoItem> videoItems = new ArrayList<>();
    /**
     * Stays -1 until a page has been current; onInitComplete binds the start page only in that
     * state.
     */
    int currentPosition = -1;
    /**
     * Page view whose like icon and finger hint are updated by onPageBound and the finger event.
     */
    View previewView;
    /**
     * True while the next-video guide is visible, so the "guide seen" preference is written only
     * once.
     */
    boolean isFingerAnimShowing;

    protected VideoAdapter adapter;
    protected int startPosition;
    protected String tag;
    protected String nextId;
    protected boolean collection;
    protected int from;
    /**
     * One-based number of the next page to request; onPageLoaded raises it, and a cached list
     * resets it.
     */
    protected int pageIndex = 1;
    protected boolean noMoreData;
    /**
     * Together with noMoreData, this makes loadMore send at most one request at a time and stop at
     * the end.
     */
    protected boolean loadingMore;
    /** 正在等联系人选择页的结果 */
    private boolean waitingForContacts;
    /**
     * Time of the last startPlayback, used to compute the played seconds.
     */
    private long playStartTime;
    /**
     * Latest hidden state; while it is true, onResume does not resume and playback that starts is
     * paused.
     */
    private boolean hidden;

    private TXCloudVideoView videoView;
    private TXVodPlayer vodPlayer;

    /**
     * Random ids for each instance, so a returning event is acted on only by the fragment that
     * started that flow.
     */
    final int showTaskId = UUID.randomUUID().hashCode();
    final int ringTaskId = UUID.randomUUID().hashCode();
    final int wallpaperTaskId = UUID.randomUUID().hashCode();
    final int countDownTaskId = UUID.randomUUID().hashCode();

    public interface DownloadCallback {
        void onDownloaded(String file);
    }

    /**
     * Receives the absolute path of a ready file; SetRingTask and the wallpaper lambda implement
     * it.
     */
    public interface FileReadyCallback {
        void onFileReady(String path);
    }

    /**
     * Empty arguments make loadPage fall through to the general paged video list.
     */
    public static RecommendFragment newDefaultInstance() {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The collection flag makes loadPage use requestCollectedVideos with the nextId cursor instead
     * of page numbers.
     */
    public static RecommendFragment newCollectionInstance(int position, boolean fromJson, String nextId) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_FROM_JSON, fromJson);
        bundle.putBoolean(ARG_COLLECTION, true);
        bundle.putString(ARG_NEXT_ID, nextId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-empty tag selects getCategoryVideos; "from" is reported in buildStatParams.
     */
    public static RecommendFragment newPreviewInstance(int position, boolean fromJson, String tag, int from) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_FROM_JSON, fromJson);
        bundle.putString(ARG_TAG, tag);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        downloadDir = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "video_ring";
        Bundle args = getArguments();
        boolean fromJson = false;
        if (args != null) {
            // The start position defaults to 0 when it is absent.
            startPosition = args.getInt(ARG_POSITION, 0);
            fromJson = args.getBoolean(ARG_FROM_JSON, false);
            tag = args.getString(ARG_TAG);
            nextId = args.getString(ARG_NEXT_ID);
            collection = args.getBoolean(ARG_COLLECTION, false);
            from = args.getInt("from", 0);
        }
        // The player must exist before any page is bound, because binding attaches its view and
        // starts playback.
        initPlayer();
        adapter = new VideoAdapter((AC_Base) getActivity(), videoItems, false);
        layoutManager = new ViewPagerLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // 整页列表不要下拉刷新的头部，位置与数据下标一致
        mRecyclerView.setAdapter(adapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Only the first completed layout binds the start page; later init callbacks do
                // nothing once a page has been current.
                if (currentPosition == -1) {
                    bindPage(startPosition);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A swipe to a new page dismisses the next-video guide before binding; a repeated
                // select of the same page does not rebind.
                if (position != currentPosition) {
                    hideNextVideoGuide();
                    bindPage(position);
                }
                // Prefetches near the end: with 20 items, selecting position 17 or later calls
                // loadMore, whose guards drop repeat calls while a load is running.
                if (position >= videoItems.size() - 3) {
                    loadMore();
                }
            }
        });
        if (fromJson) {
            // A missing cache gives "[]", which means an empty list, so nothing is shown and the
            // start position becomes 0.
            String json = new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE")
                    .getString(AppConstants.videoListDataPreviewKey, "[]");
            List<BaseVideoItem> cached = JsonUtils.fromJson(json, new TypeToken<List<BaseVideoItem>>() {
            }.getType());
            int index = 0;
            int skipped = 0;
            // 广告行不带进全屏列表，起始位置随之前移
            for (BaseVideoItem item : cached) {
                // Rows without a video URL (ad rows) are dropped, and only those before the start
                // shift it. Example: start 5 with empty-URL rows at 2 and 7 gives skipped 1, so
                // the start becomes 4.
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    if (index < startPosition) skipped++;
                } else {
                    videoItems.add(item);
                }
                index++;
            }
            startPosition = Math.max(0, startPosition - skipped);
            // After this, paging resumes after the cached count: 40 items gives page 40/20+1 = 3.
            // 45 items also gives 3, so rows of that page already present are not added again.
            showPages(startPosition);
            // 分页列表从下一页接着加载
            pageIndex = videoItems.size() / PAGE_SIZE + 1;
        } else {
            // Without a cache, the first page is fetched, and onPageLoaded shows it.
            loadMore();
        }
    }

    /**
     * Notifies the adapter, jumps to the page, and shows the swipe guide only when there are at
     * least two items and the guide key is still unset.
     */
    private void showPages(int position) {
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(position);
        if (videoItems.size() > 1 && !new PrefStore(LibraryApplication.getAppContext(), "USER_INFO")
                .getBoolean(AppConstants.guideTransparentKey1, false)) {
            rlNextVideo.setVisibility(View.VISIBLE);
            isFingerAnimShowing = true;
        }
    }

    private void hideNextVideoGuide() {
        if (isFingerAnimShowing) {
            isFingerAnimShowing = false;
            rlNextVideo.setVisibility(View.GONE);
            // Storing the key stops the guide from showing again in any later showPages.
            new PrefStore(LibraryApplication.getAppContext(), "USER_INFO").put(AppConstants.guideTransparentKey1, Boolean.valueOf(true));
        }
    }

    /** 加载下一页；子类按各自的来源覆盖 loadPage */
    protected void loadMore() {
        if (loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        loadPage(new ResultSubscriber<VideoData>(getActivity()) {
            @Override
            protected void onSuccess(VideoData data) {
                pageDone(data);
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                // Clearing the flag lets the next prefetch swipe try again; noMoreData is left
                // unchanged.
                loadingMore = false;
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        });
    }

    /**
     * Source priority: collection cursor, then category tag, then a cached list (no source, so the
     * end is marked without calling the subscriber), then the general list.
     */
    protected void loadPage(ResultSubscriber<VideoData> subscriber) {
        if (collection) {
            NetworkApi.requestCollectedVideos(getActivity(), nextId, PAGE_SIZE, subscriber, false, null);
        } else if (!TextUtils.isEmpty(tag)) {
            NetworkApi.getCategoryVideos(getActivity(), pageIndex, tag, subscriber, false, null);
        } else if (getArguments() != null && getArguments().getBoolean(ARG_FROM_JSON, false)) {
            noMoreData = true;
            loadingMore = false;
        } else {
            NetworkApi.getVideoList(getActivity(), pageIndex, PAGE_SIZE, subscriber, false, null);
        }
    }

    /**
     * The only place network results end a load; subclasses with other response types call it
     * directly.
     */
    protected void pageDone(VideoData data) {
        loadingMore = false;
        onPageLoaded(data);
    }

    protected void onPageLoaded(VideoData data) {
        // Paging ends on a null or empty list, or on a collection page without a next cursor.
        if (data == null || data.getList() == null || data.getList().isEmpty()
                || (collection && TextUtils.isEmpty(data.getNext()))) {
            noMoreData = true;
        }
        // Without a list, neither the cursor nor the page number changes.
        if (data == null || data.getList() == null) {
            return;
        }
        nextId = data.getNext();
        pageIndex++;
        // With totalPage 3, loading page 3 raises pageIndex to 4 > 3, so paging ends; a totalPage
        // of 0 or less skips this check.
        if (data.getTotalPage() > 0 && pageIndex > data.getTotalPage()) {
            noMoreData = true;
        }
        // The first fill goes through showPages so the list jumps to the start position; later
        // fills only notify the adapter.
        boolean first = videoItems.isEmpty();
        for (BaseVideoItem item : data.getList()) {
            if (!videoItems.contains(item)) {
                videoItems.add(item);
            }
        }
        if (first) {
            showPages(startPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void bindPage(int position) {
        // Positions outside the loaded list are ignored.
        if (position < 0 || position >= videoItems.size()) {
            return;
        }
        // 视图还没布局好时稍后再绑定
        if (layoutManager.findViewByPosition(position) == null) {
            // Tries once more on the next main-loop turn; if the view is still missing or the view
            // was destroyed meanwhile, that bind is dropped.
            messageHandler.post(() -> {
                if (layoutManager != null && layoutManager.findViewByPosition(position) != null) {
                    new PageBindRunnable(this, position).run();
                }
            });
            return;
        }
        new PageBindRunnable(this, position).run();
    }

    /**
     * Fills the screen in portrait and caches up to 15 items under the external Downloads folder.
     * Autoplay is on, so startPlay begins playback at once.
     */
    private void initPlayer() {
        videoView = new TXCloudVideoView(getActivity());
        videoView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        vodPlayer = new TXVodPlayer(getActivity());
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setCacheFolderPath(LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        config.setMaxCacheItems(15);
        vodPlayer.setConfig(config);
        vodPlayer.setAutoPlay(true);
        vodPlayer.setPlayerView(videoView);
    }

    /** 播放器视图移到当前页的容器里，放在封面下面 */
    void attachPlayerView(ViewGroup container) {
        // A null container leaves the player view where it is.
        if (container == null) {
            return;
        }
        // Android allows a view only one parent, so it is removed from the previous page before it
        // is added again.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        container.addView(videoView, 0);
    }

    void startPlayback(int position, ImageView coverImage) {
        BaseVideoItem item = videoItems.get(position);
        // Ad pages pause the player and leave videoId and the start time unchanged.
        if (item.mVideoAd != null || item.mExpressAd != null) {
            vodPlayer.pause();
            return;
        }
        videoId = item.getId();
        playStartTime = System.currentTimeMillis();
        // The cover stays visible until the first video frame arrives.
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    if (coverImage != null) {
                        coverImage.setVisibility(View.GONE);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    // Autoplay can start after the page was hidden or paused, so playback is
                    // stopped again in that case.
                    if (hidden || !isResumed()) {
                        player.pause();
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // Loops the video by seeking to the start at the end.
                    player.seek(0);
                    player.resume();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        vodPlayer.startPlay(item.getVideoUrl());
    }

    void onPageBound() {
        // Uses the first item while no page has been current.
        BaseVideoItem item = videoItems.get(currentPosition > -1 ? currentPosition : 0);
        if (previewView != null) {
            ImageView ivLike = previewView.findViewById(R.id.iv_like);
            if (ivLike != null) {
                ivLike.setImageResource(item.collected ? R.drawable.icon_like_recommend_check : R.drawable.icon_like_recommend_uncheck);
            }
        }
    }

    /** 当前视频id与已播放秒数 */
    public String getVideoIdWithTime() {
        // Example: video "v1" started 12.7 s ago gives "v1_12", because integer division drops the
        // fraction. The time includes pauses, and the result is "" before any video has played.
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }
        return videoId + "_" + (System.currentTimeMillis() - playStartTime) / 1000;
    }

    BaseVideoItem currentItem() {
        // Returns null while no page is current or the index is past the list; every caller
        // returns early on null.
        if (currentPosition < 0 || currentPosition >= videoItems.size()) {
            return null;
        }
        return videoItems.get(currentPosition);
    }

    /** 记下正在设置的视频，作为默认来电秀的候选 */
    void cacheCurrentVideoInfo() {
        BaseVideoItem item = currentItem();
        if (item != null) {
            // Stored in the same preference file as the cached list, but under the separate
            // CURRENT_VIDEO key.
            new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE").put("CURRENT_VIDEO", JsonUtils.toJson(item));
        }
    }

    /**
     * "from" is always present; video_id and label appear only when a current item exists, and
     * null tags become "".
     */
    Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<>();
        BaseVideoItem item = currentItem();
        if (item != null) {
            params.put("video_id", item.getId());
            params.put("label", item.tags == null ? "" : item.tags);
        }
        params.put("from", String.valueOf(from));
        return params;
    }

    void recordVideoAction(String type, String id, String action) {
        HM_ReportLog log = new HM_ReportLog();
        // The key joins type and action with "_" and the value is the id; the result is ignored in
        // both callbacks.
        log.setKey(type + "_" + action);
        log.setValue(id);
        NetworkApi.reportLog(getActivity(), log, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, null);
    }

    /** 设置成功后上报使用记录 */
    void recordSetAction(String type, String id) {
        // Fire-and-forget report; success and errors are both ignored.
        NetworkApi.reportUsage(getActivity(), type, id, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, null);
    }

    /**
     * 设来电秀：从联系人页选视频而来时直接设给那个联系人，否则弹出全部/指定联系人的选择框
     */
    void startSetFlow() {
        BaseVideoItem item = currentItem();
        if (item == null) {
            return;
        }
        BN_Contact_Info contact = MainApplication.getInstance().getContactInfo();
        // In call-show mode, with a contact already chosen in the app, that single contact is set
        // directly and no dialog appears.
        if (setMode == 2 && contact != null) {
            List<BN_Contact_Info> contacts = new ArrayList<>();
            contacts.add(contact);
            new SetShowTask(this, item, contacts).run();
            return;
        }
        // Ringtone mode opens the dialog in ring form. The task id sent in the arguments tells the
        // result events which flow they belong to.
        CallShowRingDialogFragment dialog = CallShowRingDialogFragment.newInstance(setMode == 1);
        Bundle args = dialog.getArguments();
        args.putString(CallShowRingDialogFragment.ARG_VIDEO_URL, item.getVideoUrl());
        args.putString(CallShowRingDialogFragment.ARG_VIDEO_NAME, item.getTitle());
        args.putString(CallShowRingDialogFragment.ARG_VIDEO_ID, item.getId());
        args.putString(CallShowRingDialogFragment.ARG_VIDEO_COVER, item.getCoverUrl());
        args.putBoolean(CallShowRingDialogFragment.ARG_IS_PREVIEW_CLICK_EVENT, showCallPreview);
        args.putInt(CallShowRingDialogFragment.ARG_FROM_PAGE_TASKID_FLAG, setMode == 1 ? ringTaskId : showTaskId);
        // Set before the dialog appears, so the contact-result handler accepts only a result that
        // follows this dialog.
        waitingForContacts = true;
        dialog.show(getChildFragmentManager(), CallShowRingDialogFragment.TAG);
    }

    void toggleCollect(final BaseVideoItem item) {
        // Asks for the opposite of the current state; the server's answer becomes the new state,
        // and null counts as not collected.
        NetworkApi.favoriteVideo(getActivity(), item.getId(), !item.collected, new ResultSubscriber<Boolean>(getActivity()) {
            @Override
            protected void onSuccess(Boolean collected) {
                boolean newStatus = collected != null && collected;
                item.collected = newStatus;
                onPageBound();
                OnFavStatusChangedEvent event = new OnFavStatusChangedEvent();
                event.videoId = item.getId();
                event.newStatus = newStatus;
                event.mVideoItem = item;
                // Broadcast so other pages holding this video can update their state.
                EventBus.getDefault().post(event);
                // Feedback only when the video becomes collected: a dialog if an ad is ready,
                // otherwise a toast.
                if (newStatus) {
                    if (AdStateHolder.getInstance().isAdReady()) {
                        FavSuccessDialogFragment.newInstance().show(getChildFragmentManager(), FavSuccessDialogFragment.TAG);
                    } else {
                        ToastUtil.show(LibraryApplication.getAppContext(), "收藏成功");
                    }
                }
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, null);
    }

    void onRingClick() {
        setMode = 1;
        showCountDownOrRun(AdCountDownDialogFragment.TYPE_RING);
    }

    void onWallpaperClick() {
        // Mode 3 means wallpaper and is used only by continueSetting and onSetComplete.
        setMode = 3;
        showCountDownOrRun(AdCountDownDialogFragment.TYPE_WALLPAPER);
    }

    /** 广告可用时先看倒计时广告，结束后再继续设置 */
    private void showCountDownOrRun(int type) {
        if (AdStateHolder.getInstance().isAdReady()) {
            // The tag check keeps a second countdown from stacking; the flow continues in
            // onAdCountDownFinishEvent, matched by countDownTaskId.
            if (getChildFragmentManager().findFragmentByTag(AdCountDownDialogFragment.TAG) == null) {
                AdCountDownDialogFragment.newInstance(0, countDownTaskId, type)
                        .show(getChildFragmentManager(), AdCountDownDialogFragment.TAG);
            }
        } else {
            continueSetting();
        }
    }

    private void continueSetting() {
        // Mode 1 goes to the set dialog; mode 3 downloads the video, saves its path for the
        // wallpaper service and launches it; other modes do nothing here.
        if (setMode == 1) {
            startSetFlow();
        } else if (setMode == 3) {
            final BaseVideoItem item = currentItem();
            if (item == null) {
                return;
            }
            downloadVideo(item.getVideoUrl(), path -> {
                new PrefStore(LibraryApplication.getAppContext(), AppConstants.exportFileSpName)
                        .put(AppConstants.firstSetFilePathKey, path);
                LdxWallpaperService.launchDynamic(getActivity(), wallpaperTaskId, true);
            });
        }
    }

    /** 下载视频并存成 downloadDir 下的文件，已下载过的直接用 */
    void downloadVideo(final String url, final FileReadyCallback callback) {
        // The result is cached under MD5(url) + ".aac"; if that file exists, the callback runs at
        // once on the calling thread.
        final File target = new File(downloadDir, TXCCommonUtil.getMD5(url) + ".aac");
        if (target.exists()) {
            callback.onFileReady(target.getAbsolutePath());
            return;
        }
        final DLFileInfo fileInfo = new DLFileInfo();
        // The download goes to the tmp subfolder as MD5(url) + ".mp4", and DownloadCallbackImpl
        // receives that path.
        fileInfo.setSavePath(downloadDir + File.separator + "tmp");
        fileInfo.setDownloadUrl(url);
        fileInfo.setFileType("mp4");
        fileInfo.setFileName(TXCCommonUtil.getMD5(url) + ".mp4");
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages for this exact fileInfo object are handled; events of other
                // downloads pass through.
                if (!(msg.obj instanceof DownloadEvent) || ((DownloadEvent) msg.obj).getFileInfo() != fileInfo) {
                    return;
                }
                // The handler removes itself on the first matching message, whatever the outcome.
                DownloadTaskManager.getInstance(getActivity()).handlers.remove(this);
                // Any message code other than complete ends the wait with a failure toast.
                if (msg.what == DownloadTaskManager.MSG_DOWNLOAD_COMPLETE) {
                    new DownloadCallbackImpl(RecommendFragment.this, url, callback)
                            .onDownloaded(new File(fileInfo.getSavePath(), fileInfo.getFileName()).getAbsolutePath());
                } else {
                    ToastUtil.show(LibraryApplication.getAppContext(), "下载失败，请重试");
                }
            }
        };
        // Registered before the task is added, so no message for it can arrive before the handler
        // is in place.
        DownloadTaskManager.getInstance(getActivity()).addHandler(handler);
        // In each error callback the handler is unregistered and the user gets a toast.
        DownloadService.addTask(getActivity(), fileInfo, new DownloadService.DownloadCallback() {
            @Override
            public void onNoSdCard(int errorCode, String msg) {
                DownloadTaskManager.getInstance(getActivity()).handlers.remove(handler);
                ToastUtil.show(LibraryApplication.getAppContext(), "没有SD卡");
            }

            @Override
            public void onSdCardUnwritable(int errorCode, String msg) {
                DownloadTaskManager.getInstance(getActivity()).handlers.remove(handler);
                ToastUtil.show(LibraryApplication.getAppContext(), "不能读写SD卡");
            }

            @Override
            public void onTaskListFull(int errorCode, String msg) {
                DownloadTaskManager.getInstance(getActivity()).handlers.remove(handler);
                ToastUtil.show(LibraryApplication.getAppContext(), "任务列表已满");
            }
        });
    }

    void postCloseFingerAnim() {
        // This fragment's own subscriber also receives it and hides the finger hint on
        // previewView.
        EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_CLOSE_FINGER_ANIM));
    }

    void postCallPreviewEvent() {
        EventBus.getDefault().post(new OnShowCallPreviewEvent(showCallPreview));
    }

    /** 设置完成：成功弹框，并通知来源页面关闭 */
    void onSetComplete() {
        // Does nothing when detached.
        if (getActivity() == null) {
            return;
        }
        if (AdStateHolder.getInstance().isAdReady()) {
            // Mode 1 maps to the ring dialog type, 3 to wallpaper, and any other mode to video.
            FuncSetSuccessDialogFragment.newInstance(setMode == 1 ? FuncSetSuccessDialogFragment.TYPE_RING
                    : setMode == 3 ? FuncSetSuccessDialogFragment.TYPE_WALLPAPER : FuncSetSuccessDialogFragment.TYPE_VIDEO)
                    .show(getChildFragmentManager(), FuncSetSuccessDialogFragment.TAG);
        } else {
            ToastUtil.show(LibraryApplication.getAppContext(), "设置成功");
        }
        // Mode 2 posts the video-set task id; modes 1 and 3 both post the sound-set id.
        EventBus.getDefault().post(new ET_RingSpecialLogic(setMode == 2
                ? ET_RingSpecialLogic.TASKID_VIDEO_SET_SUCCESS : ET_RingSpecialLogic.TASKID_SOUND_SET_SUCCESS));
    }

    public void onClick(View view) {
        // Hides the clicked view; the iv_hint hint also hides the guide content.
        view.setVisibility(View.GONE);
        if (view.getId() == R.id.iv_hint) {
            ll_guide_content.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RecommendSpecialLogic event) {
        if (event.taskId == ET_RecommendSpecialLogic.TASKID_CLOSE_FINGER_ANIM && previewView != null) {
            View finger = previewView.findViewById(R.id.iv_set_show_finger);
            // Clearing the tag as well as hiding the view marks the finger hint as dismissed.
            finger.setTag(null);
            finger.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic event) {
        // Only this fragment's ring dialog result is handled; null contacts tell SetRingTask to
        // set the system ringtone.
        if (event.taskId == ringTaskId) {
            BaseVideoItem item = currentItem();
            if (item != null) {
                downloadVideo(item.getVideoUrl(), new SetRingTask(this, item, null));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_SelectContactSpecialLogic event) {
        BaseVideoItem item = currentItem();
        // The result is ignored without a current item, with empty JSON, or when this fragment did
        // not open the picker.
        if (item == null || TextUtils.isEmpty(event.contactJson) || !waitingForContacts) {
            return;
        }
        // Cleared before parsing, so one picker session is handled once even if its list turns out
        // empty.
        waitingForContacts = false;
        List<BN_Contact_Info> contacts = JsonUtils.fromJson(event.contactJson, new TypeToken<List<BN_Contact_Info>>() {
        }.getType());
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // Ringtone mode downloads first and sets each contact's ringtone; any other mode writes
        // the contacts' call show.
        if (setMode == 1) {
            downloadVideo(item.getVideoUrl(), new SetRingTask(this, item, contacts));
        } else {
            new SetShowTask(this, item, contacts).run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuncSetSuccessEvent(OnFuncSetSuccessEvent event) {
        BaseVideoItem item = currentItem();
        if (item == null) {
            return;
        }
        // Handles only this fragment's call-show and wallpaper ids, reporting usage and then
        // showing completion; ringTaskId is not handled here.
        if (event.taskId == showTaskId) {
            recordSetAction("VIDEO", item.getId());
            onSetComplete();
        } else if (event.taskId == wallpaperTaskId) {
            recordSetAction("WALLPAPER", item.getId());
            onSetComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent event) {
        if (event.taskId == countDownTaskId) {
            continueSetting();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabSwitchEvent(OnHomeTabSwitchEvent event) {
        // Acts only while attached and nested in a parent fragment, passing the tab's hidden state
        // on.
        if (getActivity() != null && getParentFragment() != null) {
            onHiddenChanged(event.hidden);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored first, so onResume and the PLAY_BEGIN check see the new state.
        this.hidden = hidden;
        if (vodPlayer != null) {
            if (hidden) {
                vodPlayer.pause();
            } else {
                vodPlayer.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays paused when the fragment is hidden.
        if (vodPlayer != null && !hidden) {
            vodPlayer.resume();
        }
    }

    @Override
    public void onDestroyView() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
            vodPlayer.setVodListener(null);
            // Set to null so later lifecycle calls skip the player through their null checks.
            vodPlayer = null;
        }
        // Drops pending deferred binds that would touch the destroyed views.
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        layoutManager = null;
        super.onDestroyView();
    }

    /**
     * 给选中的联系人设置专属来电秀：本地已有记录的更新，没有的新建
     */
    static class SetShowTask implements Runnable {
        final RecommendFragment fragment;
        final BaseVideoItem item;
        final List<BN_Contact_Info> contacts;

        SetShowTask(RecommendFragment fragment, BaseVideoItem item, List<BN_Contact_Info> contacts) {
            this.fragment = fragment;
            this.item = item;
            this.contacts = contacts;
        }

        @Override
        public void run() {
            // Looks up each contact and marks only the last one, so only the last update or insert
            // gets a completion callback.
            IContactImpl db = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
            for (int i = 0; i < contacts.size(); i++) {
                db.getContactById(contacts.get(i).getContactId(), new FirstStep(this, contacts.get(i), i == contacts.size() - 1));
            }
        }

        /**
         * An empty title stores a fixed placeholder name; the contact's default flag is cleared.
         */
        void applyVideo(BN_Contact_Info contact) {
            contact.setVideoId(item.getId());
            contact.setVideoUrl(item.getVideoUrl());
            contact.setVideoName(TextUtils.isEmpty(item.getTitle()) ? "已设置" : item.getTitle());
            contact.setShowCover(item.getCoverUrl());
            contact.setDefaultSet(false);
        }

        /** 第一步：查本地记录，有则更新 */
        static class FirstStep implements IContactImpl.GetOneCallback {
            final SetShowTask outer;
            final BN_Contact_Info contact;
            final boolean last;

            FirstStep(SetShowTask outer, BN_Contact_Info contact, boolean last) {
                this.outer = outer;
                this.contact = contact;
                this.last = last;
            }

            @Override
            public void onShowLoaded(BN_Contact_Info saved) {
                // Unknown contacts are inserted through SecondStep; known ones update the stored
                // row, not the object passed in.
                if (saved == null) {
                    new SecondStep(outer, contact, last).run();
                    return;
                }
                outer.applyVideo(saved);
                ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()))
                        .updateContact(saved, last ? new FirstStepSaveCallback(this) : null);
            }
        }

        /** 第二步：没有记录的联系人新建一条 */
        static class SecondStep implements Runnable {
            final SetShowTask outer;
            final BN_Contact_Info contact;
            final boolean last;

            SecondStep(SetShowTask outer, BN_Contact_Info contact, boolean last) {
                this.outer = outer;
                this.contact = contact;
                this.last = last;
            }

            @Override
            public void run() {
                // The incoming contact object gets the video fields and is saved as a new row.
                outer.applyVideo(contact);
                ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()))
                        .saveContact(contact, last ? new SecondStepSaveCallback(this) : null);
            }
        }
    }

    /**
     * 视频声音设为铃声：contacts 为空时设为系统来电铃声，否则设为这些联系人的铃声
     */
    static class SetRingTask implements FileReadyCallback {
        final RecommendFragment fragment;
        final BaseVideoItem item;
        final List<BN_Contact_Info> contacts;

        SetRingTask(RecommendFragment fragment, BaseVideoItem item, List<BN_Contact_Info> contacts) {
            this.fragment = fragment;
            this.item = item;
            this.contacts = contacts;
        }

        @Override
        public void onFileReady(String path) {
            // Does nothing once the fragment is detached.
            if (fragment.getActivity() == null) {
                return;
            }
            // One completion action shared by both branches.
            PermissionUtils.Callback2 done = () -> new SetRingCompletedRunnable(this).run();
            if (contacts == null) {
                // With null contacts, the file becomes the system incoming-call ringtone.
                PermissionUtils.applyRingtone(fragment.getActivity(), new File(path), item.getTitle(), RingtoneManager.TYPE_RINGTONE, done);
            } else {
                // Each contact gets the file, but only the last one is given the completion
                // action, so it runs once.
                for (int i = 0; i < contacts.size(); i++) {
                    PermissionUtils.setContactRingtone(fragment.getActivity(), contacts.get(i), new File(path), item.getTitle(),
                            i == contacts.size() - 1 ? done : null);
                }
            }
        }
    }
}
