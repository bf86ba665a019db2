/*
 * Shows BN_Ring rows in a RecyclerView, where each row either hosts an express ad or shows a ring
 * with text, a cover image and action buttons. Taps never act directly: each one builds an
 * ET_RingSpecialLogic event with the ring's data and this adapter's taskId, then posts it on the
 * default EventBus for a subscriber to handle. Each BN_Ring carries its own expand flag and
 * playback position, which updateExpandState turns into panel visibility and a progress
 * percentage. pageSource is fixed at construction and decides which action buttons show and which
 * analytics names get logged.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.customview.CircularProgressView;
import com.quateno.customview.OnItemClickListener;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter
 */
public class AD_RvRingList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read colors and strings, load cover images and log analytics events.
     */
    private Context context;
    Fragment fragment;
    /**
     * Backing list for the rows. setRings stores the caller's list object itself and getRings
     * returns that same object, so edits made through either one reach the screen only after a
     * notify call such as refresh.
     */
    private List<BN_Ring> rings = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Gate checked by refresh; while it is false, refresh does nothing and the rows keep what they
     * last bound.
     */
    protected boolean refreshEnabled = true;
    private RecyclerView recyclerView;
    /**
     * Chooses the visible action buttons in onBindViewHolder and the analytics event names in the
     * click handlers; the code tests the values 0, 1, 2 and -1.
     */
    private int pageSource;
    /**
     * Copied into currentTaskId of every event this adapter posts.
     */
    protected int taskId;

    /**
     * pageSource and taskId stay fixed for the adapter's whole life, because no setter changes
     * them.
     */
    public AD_RvRingList(Context context,Fragment mFragment,int pageSource,int taskId) {
        this.context = context;
        this.pageSource = pageSource;
        this.fragment = mFragment;
        this.taskId = taskId;
    }

    /**
     * Removes the row at position and animates only that row out; position must lie in 0..size-1,
     * or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        rings.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return rings.size();
    }

    /**
     * Every row reports the default view type, so onCreateViewHolder inflates a single layout and
     * the cast to RingViewHolder in onBindViewHolder always holds.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<BN_Ring> getRings() {
        return rings;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * setRings does not notify, so a new list appears only after refresh or another notify call,
     * and refresh redraws everything only while refreshEnabled is true.
     */
    public void refresh() {
        if (refreshEnabled) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The click handlers below capture this bean, so each handler acts on the ring bound here,
        // not on whatever sits at this position later.
        final BN_Ring videoInfoBean = rings.get(position);
        final RingViewHolder videoViewHolder = (RingViewHolder)holder;
        // Clears ad views that a recycled holder kept from an earlier bind before choosing which
        // kind of row this is.
        videoViewHolder.adContainer.removeAllViews();
        // An item with mExpressAd set is an ad slot: the ring content is hidden and the ad renders
        // into the container instead.
        if(videoInfoBean.mExpressAd != null){//信息流广告
            videoViewHolder.contentLayout.setVisibility(View.GONE);
            videoViewHolder.adContainer.setVisibility(View.VISIBLE);
            videoViewHolder.adContainer.setTag(videoInfoBean.mExpressAd);
            videoInfoBean.mExpressAd.show( videoViewHolder.adContainer);
        }else {

            // Both visibilities are set again in each branch because the holder may last have
            // shown the other kind of row.
            videoViewHolder.contentLayout.setVisibility(View.VISIBLE);
            videoViewHolder.adContainer.setVisibility(View.GONE);

            videoViewHolder.titleText.setText(videoInfoBean.getTitle());//设置标题
            videoViewHolder.descText.setText(videoInfoBean.getAword());//设置描述
            videoViewHolder.likeCountText.setText(videoInfoBean.getListenCount());//设置收听次数

            //设置button背景
            GradientDrawable gradientDrawable =  DrawableFactory.create(context,
                    DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_33), context.getResources().getColor(R.color.color_33), 0, 18);
            // Each of the four action buttons gets its own rounded rectangle, built with identical
            // DrawableFactory arguments and color_33.
            videoViewHolder.setPhoneRingButton.setBackgroundDrawable(gradientDrawable);

            GradientDrawable gradientDrawable1 =  DrawableFactory.create(context,
                    DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_33), context.getResources().getColor(R.color.color_33), 0, 18);
            videoViewHolder.setRingButton.setBackgroundDrawable(gradientDrawable1);

            GradientDrawable gradientDrawable2 =  DrawableFactory.create(context,
                    DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_33), context.getResources().getColor(R.color.color_33), 0, 18);
            videoViewHolder.setAlarmButton.setBackgroundDrawable(gradientDrawable2);

            GradientDrawable gradientDrawable3 =  DrawableFactory.create(context,
                    DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_33), context.getResources().getColor(R.color.color_33), 0, 18);
            videoViewHolder.collectButton.setBackgroundDrawable(gradientDrawable3);

            // Hides the buttons that don't fit this page. 0 leaves phone ring and collect, 1
            // leaves ring and collect, 2 leaves alarm and collect, and any other value hides none.
            // Nothing here makes them VISIBLE again, which stays consistent because pageSource
            // never changes for this adapter.
            if (pageSource == 0){
                videoViewHolder.setAlarmButton.setVisibility(View.GONE);
                videoViewHolder.setRingButton.setVisibility(View.GONE);
            }else if (pageSource == 1){
                videoViewHolder.setPhoneRingButton.setVisibility(View.GONE);
                videoViewHolder.setAlarmButton.setVisibility(View.GONE);
            }else if (pageSource == 2){
                videoViewHolder.setPhoneRingButton.setVisibility(View.GONE);
                videoViewHolder.setRingButton.setVisibility(View.GONE);
            }

            // The collect label follows isCollection: ring_hint_4_2 when collected, ring_hint_4
            // otherwise.
            if(videoInfoBean.isCollection()){
                videoViewHolder.collectText.setText( context.getResources().getString(R.string.ring_hint_4_2) );
            }else {
                videoViewHolder.collectText.setText(context.getResources().getString(R.string.ring_hint_4));
            }

            // Loads the cover into coverImage, with icon_default_play_bg as the placeholder.
            com.common.android.library_imageloader.ImageLoaderManager.getInstance().getLoader().displayImage(context, videoInfoBean.getImgUrl(), videoViewHolder.coverImage, R.drawable.icon_default_play_bg);
            // Expand or collapse control panel，收缩展开控制面板。
            updateExpandState(videoViewHolder, videoInfoBean);

            /**
             * Event handler
             */
            videoViewHolder.ringContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expand flag is read first. updateExpandState only redraws from that
                    // flag, and when collapsed it also zeroes currDuration. The flag then picks
                    // the event: a collapsed row posts TASKID_SOUND_PLAY and an expanded row posts
                    // TASKID_SOUND_PAUSE.
                    boolean isExpand = videoInfoBean.isExpand();
                    updateExpandState(videoViewHolder, videoInfoBean);
                    if (!isExpand) {

                        ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_PLAY);
                        event.currentTaskId = taskId;
                        event.soundUrl = videoInfoBean.getAudioUrl();
                        event.soundName = videoInfoBean.getTitle();
                        event.soundId = videoInfoBean.getId();
                        // This is the row's current index in rings at click time.
                        event.playPos = rings.indexOf(videoInfoBean);
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    }else {

                        // The pause request carries only the ring id and taskId.
                        ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_PAUSE);
                        event.currentTaskId = taskId;
                        event.soundId = videoInfoBean.getId();
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    }
                }
            });

            // Setting a listener replaces the one a recycled holder got for its previous ring, so
            // each button targets the ring from the latest bind.
            videoViewHolder.setPhoneRingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_PHONE_RING);
                    event.currentTaskId = taskId;
                    event.soundId = videoInfoBean.getId();
                    event.soundUrl = videoInfoBean.getAudioUrl();
                    event.soundName = videoInfoBean.getTitle();
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    // The ring2 name is used when pageSource is 0 and the home3 name for every
                    // other page.
                    if (pageSource == 0 ){
                        EventUtils.onEvent(context,"ring2_button_set_ring");
                    }else {
                        EventUtils.onEvent(context,"home3_button_set_ring");
                    }

                }
            });

            videoViewHolder.setRingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_RING);
                    event.currentTaskId = taskId;
                    event.soundId = videoInfoBean.getId();
                    event.soundUrl = videoInfoBean.getAudioUrl();
                    event.soundName = videoInfoBean.getTitle();
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    // Logged under the same name whatever pageSource is.
                    EventUtils.onEvent(context,"home3_button_set_colorring");
                }
            });

            videoViewHolder.setAlarmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_NAOZHONG);
                    event.currentTaskId = taskId;
                    event.soundId = videoInfoBean.getId();
                    event.soundUrl = videoInfoBean.getAudioUrl();
                    event.soundName = videoInfoBean.getTitle();
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    // Page 2 logs the alarmclock2 name and every other page logs the home2 name.
                    if (pageSource == 2 ){
                        EventUtils.onEvent(context,"alarmclock2_button_set_alarmclock");
                    }else {
                        EventUtils.onEvent(context,"home2_button_set_alarmclock");
                    }
                }
            });

            videoViewHolder.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_COLLECT);
                    event.currentTaskId = taskId;
                    event.soundId = videoInfoBean.getId();
                    // As with the play event, playPos comes from indexOf at click time, which
                    // gives -1 if this bean is no longer in rings.
                    event.playPos = rings.indexOf(videoInfoBean);
                    event.soundName = videoInfoBean.getTitle();
                    // Sends the collected state as it was before the tap. The bean is not flipped
                    // here, so the label changes only when a later bind sees a new isCollection.
                    event.collection = videoInfoBean.isCollection();
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    // Pages 2, 0 and -1 each log their own name; any other pageSource logs nothing
                    // for collect.
                    if (pageSource == 2 ){
                        EventUtils.onEvent(context,"alarmclock2_button_music_collect");
                    }else if (pageSource == 0){
                        EventUtils.onEvent(context,"ring2_button_music_collect");
                    }else if (pageSource == -1){
                        EventUtils.onEvent(context,"home2_button_music_collect");
                    }
                }
            });

        }



    }

    /**
     * Ignores viewType and always inflates item_ring_list with attachToRoot false, since
     * RecyclerView adds the row view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_ring_list, viewGroup, false);
        return new RingViewHolder(view, null);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRings(List<BN_Ring> rings) {
        this.rings = rings;
    }

    /**
     * 收缩展开控制面板
     *
     * @param ringViewHolder
     * @param videoInfoBean
     */
    protected void updateExpandState(RingViewHolder ringViewHolder, BN_Ring videoInfoBean) {

        // Expanded rows show the bottom action bar, the play icon and the progress ring. The
        // percentage is currDuration/duration scaled to 0..100 and truncated, e.g. 1500 of 6000
        // gives 0.25, so 25.
        if (videoInfoBean.isExpand()) {
            ringViewHolder.bottomLayout.setVisibility(View.VISIBLE);
            ringViewHolder.playButton.setVisibility(View.VISIBLE);
            ringViewHolder.progressView.setVisibility(View.VISIBLE);

            // Skips the update when duration is 0, where the float division would give infinity or
            // NaN instead of a fraction; the progress view then keeps its previous value.
            if(videoInfoBean.getDuration() != 0) {
                // Multiplying by 1.0f makes the division floating point; integer division would
                // truncate every partial play to 0.
                int progress = (int)((videoInfoBean.getCurrDuration() * 1.0f / videoInfoBean.getDuration()) * 100);
                ringViewHolder.progressView.setProgress(progress);
                ringViewHolder.progressView.setVisibility(View.VISIBLE);
            }

        } else {
            ringViewHolder.progressView.setVisibility(View.GONE);
            // Collapsing also zeroes currDuration on the bean itself, so the next expand shows 0
            // until something sets currDuration again.
            videoInfoBean.setCurrDuration(0);
            ringViewHolder.bottomLayout.setVisibility(View.GONE);
            ringViewHolder.playButton.setVisibility(View.GONE);

            ringViewHolder.progressView.setVisibility(View.GONE);
            ringViewHolder.progressView.setProgress(0);
        }

    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Appends at the end and notifies only that slot: with 3 rings before the call, size becomes
     * 4, and index 3 is marked inserted and then changed.
     */
    public void addRing(BN_Ring ring) {
        rings.add(ring);
        notifyItemInserted(rings.size() - 1);
        notifyItemRangeChanged(rings.size() - 1, 1);
    }

    /**
     *
     * ViewHolder item
     *
     */
    class RingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private ImageView coverImage;
        private ImageView playButton;
        private TextView likeCountText;
        private TextView titleText;//标题
        private TextView descText;//说明
        private OnItemClickListener itemClickListener;

        /**
         * Holds every ring field; hidden while the row shows an ad.
         */
        private LinearLayout contentLayout;
        /**
         * Receives the express ad's view and is emptied on each bind.
         */
        private ViewGroup adContainer;
        /**
         * Tapping this area posts a play or pause event.
         */
        private LinearLayout ringContent;
        private CircularProgressView progressView;
        /**
         * Action button bar, shown only while the row is expanded.
         */
        private LinearLayout bottomLayout;
        private LinearLayout setPhoneRingButton;
        private LinearLayout setRingButton;
        private LinearLayout setAlarmButton;
        private LinearLayout collectButton;
        private ImageView collectIcon;
        private TextView collectText;

        /**
         * Looks up each view once per holder from item_ring_list. findViewById returns null for an
         * id the layout lacks, which would surface as a NullPointerException during binding.
         */
        public RingViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            contentLayout = itemView.findViewById(R.id.ll_content);
            adContainer =  itemView.findViewById(R.id.frame_ad_container);

            ringContent = itemView.findViewById(R.id.ll_ring_content);
            progressView = itemView.findViewById(R.id.progressview);
            coverImage = itemView.findViewById(R.id.iv_ring);
            playButton = itemView.findViewById(R.id.iv_play);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            likeCountText = itemView.findViewById(R.id.tv_zan_count);
            bottomLayout = itemView.findViewById(R.id.ll_content_bottom);
            setPhoneRingButton = itemView.findViewById(R.id.ll_set_phone_ring);
            setRingButton = itemView.findViewById(R.id.ll_set_ring);
            setAlarmButton = itemView.findViewById(R.id.ll_set_naozhong);
            collectButton = itemView.findViewById(R.id.ll_set_collect);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            collectText = itemView.findViewById(R.id.tv_collect);
        }

        @Override
        public void onClick(View v) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(v, getPosition());
            }
        }
    }


}
