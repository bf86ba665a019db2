/*
 * Full-screen video player screen. It picks one of four RecommendFragment variants from launch
 * extras, keeps the display on, and ties ads and analytics to leaving. Each static starter writes
 * a different mix of extras. onCreate copies them into fields, then chooses the fragment in this
 * order: collection flag, rank-list flag, non-empty category code, from == 5 for uploads, and
 * otherwise the preview fragment. The back arrow logs a quit event keyed by from and shows a
 * cached full-screen or interstitial ad from AdStateHolder. The system back key logs one event and
 * hands off to AdHelper without finishing the activity itself.
 */
package com.quateno.ttldx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_ui.AC_Base;
import com.gyf.immersionbar.ImmersionBar;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.ui.fragment.FG_RecommendByCategory;
import com.quateno.ttldx.ui.fragment.FG_RecommendByRank;
import com.quateno.ttldx.ui.fragment.FG_RecommendByUpload;
import com.quateno.ttldx.ui.fragment.RecommendFragment;
import com.quateno.utils.AdHelper;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayListActivity extends AC_Base {

    /**
     * Extra keys read back in onCreate. Other extras ("from", "type", "rankType", "code",
     * "nextId") use literal keys that must match in both places.
     */
    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_DATA_JSON = "extra_data_json";
    private static final String EXTRA_TAG = "extra_tag";
    private static final String EXTRA_COLLECTION = "EXTRA_COLLECTION";
    private static final String EXTRA_DATA_FROM_RANK_LIST_FLAG = "EXTRA_DATA_FROM_RANK_LIST_FLAG";

    /**
     * No "from" extra is set, so from defaults to 0 and the back arrow logs the generic
     * fullscreen_video_quit event.
     */
    public static void startWithTag(Context context, int position, boolean fromJsonFile, String tag) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_JSON, fromJsonFile);
        intent.putExtra(EXTRA_TAG, tag);
        context.startActivity(intent);
    }
    /**
     * The caller's from value selects the back-arrow event: 1 for the leaderboard, 2 for the label
     * page (which also attaches the tag), 3 for the find page, and anything else for the generic
     * event. A value of 5 also switches to the upload fragment.
     */
    public static void startWithTagFrom(Context context, int position, boolean fromJsonFile, String tag,int from) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_JSON, fromJsonFile);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    /**
     * The collection flag outranks every other extra in onCreate, so this always builds the
     * collection fragment and passes nextId to it.
     */
    public static void startCollection(Context context, int position, boolean fromJsonFile, String nextId) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_JSON, fromJsonFile);
        intent.putExtra(EXTRA_COLLECTION, true);
        intent.putExtra("nextId", nextId);
        context.startActivity(intent);
    }

    /**
     * Sets from to 1, so quitting logs the leaderboard event. startFromRank builds the same
     * FG_RecommendByRank but with from 3.
     */
    public static void startRankList(Context context, int position, int type, String rankType) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_FROM_RANK_LIST_FLAG, true);
        intent.putExtra("type", type);
        intent.putExtra("rankType", rankType);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }
    /**
     * Identical to startRankList except from is 3, which logs find_page_fullscreen_video_quit on
     * the back arrow.
     */
    public static void startFromRank(Context context, int position, int type, String rankType) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_FROM_RANK_LIST_FLAG, true);
        intent.putExtra("type", type);
        intent.putExtra("rankType", rankType);
        intent.putExtra("from", 3);
        context.startActivity(intent);
    }
    /**
     * from becomes 3 only when resource is true; otherwise it stays 0. A null or empty
     * categoryCode would fall through to the preview fragment.
     */
    public static void startByCategory(Context context, int position, String categoryCode, boolean resource) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("code", categoryCode);
        if(resource) {
            intent.putExtra("from", 3);
        }
        context.startActivity(intent);
    }

    /**
     * from 5 is what routes onCreate to FG_RecommendByUpload when neither the collection nor the
     * rank flag is set and no category code is present.
     */
    public static void startFromNextId(Context context, int position, boolean fromJsonFile, String nextId) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DATA_JSON, fromJsonFile);
        intent.putExtra("nextId", nextId);
        intent.putExtra("from", 5);
        context.startActivity(intent);
    }
    /**
     * Filled from the launch Intent in onCreate before the fragment is chosen; they keep Java
     * defaults if there is no Intent.
     */
    protected int type;
    protected String rankType;
    protected String categoryCode;
    protected String tag;
    protected boolean isCollection;
    protected String nextId;
    /**
     * Launch source code, 0 when absent. It drives both the fragment choice (5) and the quit
     * analytics event (1, 2, 3).
     */
    protected int from;


    @Override
    public void finish() {
        // Adds only the exit animation. Unlike the other screens, this one never registers with
        // EventBus, so there is nothing to unregister.
        super.finish();
        //界面退出动画
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // FLAG_KEEP_SCREEN_ON stays on the window only while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        Intent intent = getIntent();
        // Stays false when there is no Intent, so the rank branch is skipped.
        boolean fromRankList = false;
        if (intent != null) {
            isCollection = intent.getBooleanExtra(EXTRA_COLLECTION, false);
            nextId = intent.getStringExtra("nextId");
            fromRankList = intent.getBooleanExtra(EXTRA_DATA_FROM_RANK_LIST_FLAG, false);
            tag = intent.getStringExtra(EXTRA_TAG);
            type = intent.getIntExtra("type", 0);
            rankType = intent.getStringExtra("rankType");
            categoryCode = intent.getStringExtra("code");
            from = intent.getIntExtra("from",0);
        }
        //界面进入动画
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        ImmersionBar.with(activity)
                .statusBarColorInt(ContextCompat.getColor(activity, R.color.color_06))
                .fitsSystemWindows(true)
                .init();
        // Called on every creation, including recreation. All AdHelper calls and the interstitial
        // lookup in this class use the same argument 1.
        AdHelper.showAdFinishActivity(VideoPlayListActivity.this, 1);
        // The branches are ordered so that only one fragment is built. For example, an Intent with
        // both a category code and the rank flag gets the rank fragment.
        if (isCollection) {
            fragment = RecommendFragment.newCollectionInstance(getIntent().getIntExtra(EXTRA_POSITION, 0), getIntent().getBooleanExtra(EXTRA_DATA_JSON, false), nextId);
        } else {
            if (fromRankList) {
                fragment = new FG_RecommendByRank();
                Bundle bundle = FG_RecommendByRank.createArguments(type, rankType, getIntent().getIntExtra(EXTRA_POSITION, 0));
                // "from" is added to the arguments after createArguments builds them, so
                // startRankList passes 1 and startFromRank passes 3.
                bundle.putInt("from", getIntent().getIntExtra("from", 0));
                fragment.setArguments(bundle);
            } else if(!TextUtils.isEmpty(categoryCode)) {
                fragment = new FG_RecommendByCategory();
                Bundle bundle = FG_RecommendByCategory.createArguments(categoryCode, getIntent().getIntExtra(EXTRA_POSITION, 0));
                bundle.putInt("from", getIntent().getIntExtra("from", 0));
                fragment.setArguments(bundle);
            } else {
                if(from == 5){
                    fragment=new FG_RecommendByUpload();
                    // The upload fragment receives only the position and the JSON-file flag.
                    Bundle bundle=FG_RecommendByUpload.createArguments(getIntent().getIntExtra(EXTRA_POSITION, 0), getIntent().getBooleanExtra(EXTRA_DATA_JSON, false));
                    fragment.setArguments(bundle);
                } else {
                    // Covers startWithTag, startWithTagFrom and any other launch. It passes the
                    // tag and from, which default to null and 0.
                    fragment = RecommendFragment.newPreviewInstance(getIntent().getIntExtra(EXTRA_POSITION, 0), getIntent().getBooleanExtra(EXTRA_DATA_JSON, false), getIntent().getStringExtra(EXTRA_TAG), getIntent().getIntExtra("from", 0));
                }
            }
        }
        // Every branch above assigns fragment, so the transaction always has a fragment to place.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // params starts empty. video_id is added only when the fragment reports a
                // non-empty value.
                HashMap<String, String> params = new HashMap<>();
                if (null != fragment) {
                    String videoCode = fragment.getVideoIdWithTime();
                    if (!TextUtils.isEmpty(videoCode)) {
                        params.put("video_id", videoCode);
                    }
                }
                EventUtils.onEventSelf("category_video_play_back_click");
                // Only from 2 adds a "label" entry, and it may be null when no tag was passed.
                if(from== 1){
                    EventUtils.onEvent("set_leaderboard_page_fullscreen_video_quit",params);
                }else if(from== 2){
                    params.put("label",tag);
                    EventUtils.onEvent("label_page_fullscreen_video_quit",params);
                }else if(from== 3){
                    EventUtils.onEvent("find_page_fullscreen_video_quit",params);
                }else  {
                    EventUtils.onEvent("fullscreen_video_quit",params);
                }
                // A cached full-screen ad is preferred. The interstitial stored under key 1 is
                // used only when no full-screen ad exists. With neither cached, showAdKeepActivity
                // is called instead.
                AdFullVideoResponse adFullVideoResponse = AdStateHolder.getInstance().getFullVideoAd();
                Map<Integer, AdInterstitialResponse> interstitialResponseMap = AdStateHolder.getInstance().getInterstitialAds();
                AdInterstitialResponse interstitialResponse = interstitialResponseMap != null ? interstitialResponseMap.get(1) : null;
                if (adFullVideoResponse == null && interstitialResponse == null) {
                    AdHelper.showAdKeepActivity(VideoPlayListActivity.this, 1);
                } else if (adFullVideoResponse != null) {
                    adFullVideoResponse.show(VideoPlayListActivity.this, new AdFullVideoResponse.AdFullVideoInteractionListener() {
                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdDismiss() {
                            // Both ad types report a dismiss the same way; they differ only in the
                            // boolean passed to recordAdShow (true for full-screen, false for
                            // interstitial).
                            AdHelper.reportAdQuit(VideoPlayListActivity.this, 1, false);
                        }

                        @Override
                        public void onAdShowError(int code, String message) {
                            // A failed ad show goes to closeAd rather than being reported as a
                            // quit.
                            AdHelper.closeAd(VideoPlayListActivity.this, 1);
                        }

                        @Override
                        public void onAdShow() {
                            AdHelper.recordAdShow(1, true);
                        }

                        @Override
                        public void onVideoComplete() {
                            // Reaching the end of the full-screen video calls reportBackSkip,
                            // while the skip callback itself does nothing.
                            AdHelper.reportBackSkip(1);
                        }

                        @Override
                        public void onSkip() {

                        }
                    });
                } else {
                    interstitialResponse.show(VideoPlayListActivity.this, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdDismiss() {
                            AdHelper.reportAdQuit(VideoPlayListActivity.this, 1, false);
                        }

                        @Override
                        public void onAdShow() {
                            AdHelper.recordAdShow(1, false);
                        }

                        @Override
                        public void onAdShowError(int code, String message) {
                            AdHelper.closeAd(VideoPlayListActivity.this, 1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Set in onCreate and read by the back-arrow listener to fetch the video id for analytics.
     */
    RecommendFragment fragment;

    /**
     * Handles only the ACTION_DOWN of the back key. It logs only category_video_play_back_click,
     * not the from-keyed quit event, and skips the cached-ad lookup. Returning true consumes the
     * key, so the activity does not finish here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventUtils.onEventSelf("category_video_play_back_click");
            AdHelper.showAdKeepActivity(VideoPlayListActivity.this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
