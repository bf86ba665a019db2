/*
 * Binds one BN_Ring into a list row whose views ButterKnife fills through
 * VH_Ring_List_ViewBinding. bindData writes the title, description, listen count and cover,
 * redraws the expandable panel from the ring's own expand flag and position, and wires four action
 * buttons. Each button tap posts an ET_RingSpecialLogic event carrying only the ring id on the
 * default EventBus, leaving the action to a subscriber.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.customview.CircularProgressView;
import com.quateno.project.R;

/**
 *
 * 铃声列表
 *
 */
public class VH_Ring_List extends BaseListViewHolder<BN_Ring> {

    /**
     * ButterKnife fields stay non-private so the binding class can assign them directly.
     */
    @BindView(R.id.ll_ring_content)
    LinearLayout ll_ring_content;
    @BindView(R.id.progressview)
    CircularProgressView progressview;
    @BindView(R.id.iv_ring)
    ImageView iv_ring;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;
    @BindView(R.id.ll_content_bottom)
    LinearLayout ll_content_bottom;
    @BindView(R.id.ll_set_phone_ring)
    LinearLayout ll_set_phone_ring;
    @BindView(R.id.ll_set_ring)
    LinearLayout ll_set_ring;
    @BindView(R.id.ll_set_naozhong)
    LinearLayout ll_set_naozhong;
    @BindView(R.id.ll_set_collect)
    LinearLayout ll_set_collect;



    /**
     * Used only to load the cover image.
     */
    private Context context;


    public VH_Ring_List(Context context) {

        this.context = context;
    }

    /**
     * Listeners are set again on each call and replace those from the previous item. Each one
     * captures item, so a tap refers to the ring bound here most recently.
     */
    @Override
    public void bindData(int position, BN_Ring item) {

        tv_title.setText(item.getTitle());
        tv_desc.setText(item.getAword());
        tv_zan_count.setText(item.getListenCount());//设置收听次数
        // The cover placeholder here is image_loading_default.
        ImageLoaderManager.getInstance().getLoader().displayImage(context, item.getImgUrl(), iv_ring, R.drawable.image_loading_default);

        updateExpandState(item);

        ll_set_phone_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Events from this holder set only soundId; taskId, URL, title and index are left
                // unset here.
                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_PHONE_RING);
                event.soundId = item.getId();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });

        ll_set_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_RING);
                event.soundId = item.getId();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });

        ll_set_naozhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_NAOZHONG);
                event.soundId = item.getId();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });

        ll_set_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SET_COLLECT);
                event.soundId = item.getId();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * 收缩展开控制面板
     *
     * @param ring
     */
    protected void updateExpandState(BN_Ring ring) {

        // Expanded rows show the bar, the play icon and the progress ring, and set the percentage.
        // For example, currDuration 3000 of duration 12000 gives 0.25 and progress 25; the 1.0f
        // keeps the division from being integer division.
        if (ring.isExpand()) {
            ll_content_bottom.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            progressview.setVisibility(View.VISIBLE);

            // With duration 0 the percentage is left untouched, which avoids a float division by
            // zero.
            if(ring.getDuration() != 0) {
                float f = ring.getCurrDuration() * 1.0f / ring.getDuration();
                int progress = (int)(f*100);
                progressview.setProgress(progress);
            }
        } else {
            // Collapsed rows hide the panel and reset the view's progress to 0, but leave the
            // ring's currDuration as it is.
            ll_content_bottom.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            progressview.setVisibility(View.GONE);
            progressview.setProgress(0);
        }

    }
}
