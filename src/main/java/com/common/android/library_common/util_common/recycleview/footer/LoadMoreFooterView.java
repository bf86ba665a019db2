/*
 * Footer for a list that shows a loading, an error or an end view according to a Status, and hides
 * all three for GONE. setStatus stores the status and redraws the children. LOADING also schedules
 * a Handler message that falls back to GONE after 15 seconds if loading has not finished by then.
 * Taps on the error view go to OnRetryListener and taps on the feedback text go to
 * OnFootClickListener. canLoadMore tells the list whether another page request may start.
 */
package com.common.android.library_common.util_common.recycleview.footer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.util.drawable.DrawableFactory;

/**
 * 上拉加载的FooterView
 */
public class LoadMoreFooterView extends FrameLayout {
    /**
     * normalEndText and wallEndView are two variants inside the end view; exactly one is shown,
     * chosen by endViewUi.
     */
    TextView normalEndText;
    LinearLayout wallEndView;
    private View loadingView;
    private View errorView;
    private View theEndView;
    private OnRetryListener retryListener;
    private OnFootClickListener footClickListener;

    private Status status;
    /**
     * Defaults to true, so the wall variant is used until setEndViewUI(false) is called.
     */
    private boolean endViewUi = true;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true inflates the children straight into this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_wallpager_load_more_footer_view, this, true);
        normalEndText = findViewById(R.id.ll_normal_end);
        wallEndView = findViewById(R.id.ll_wall_end);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);

        TextView tvfeedback=findViewById(R.id.tv_to_feedback);
        tvfeedback.setBackgroundDrawable(
                DrawableFactory.create(context,
                        DrawableFactory.Shape.RECTANGLE,
                        context.getResources().getColor(R.color.color_06),
                        context.getResources().getColor(R.color.color_06),
                        0.0F,5.0F
                ));

        tvfeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (null != footClickListener) {
                    footClickListener.onFeedbackClick(v);
                }
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != retryListener) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        // init
        setStatus(Status.GONE);
    }
    public enum Status {
        GONE,
        LOADING,
        ERROR,
        THE_END
    }


    public Status getStatus() {
        return status;
    }
    /**
     * Applies the variant at once, even while the end view is hidden; THE_END applies it again
     * when shown.
     */
    public void setEndViewUI(boolean useWallPager) {
        endViewUi=useWallPager;
        if(endViewUi){
            normalEndText.setVisibility(GONE);
            wallEndView.setVisibility(VISIBLE);
        }else {
            normalEndText.setVisibility(VISIBLE);
            wallEndView.setVisibility(GONE);
        }
    }
    public void setOnFootClickListener(OnFootClickListener footClickListener) {
        this.footClickListener = footClickListener;
    }
    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setStatus(Status status) {
        this.status = status;
        updateStatusViews();
    }
    private static final int MSG_LOADING_TIMEOUT= 152;
    /**
     * Set true on LOADING and cleared only by the timeout message. ERROR and THE_END cancel that
     * message, so it can no longer reset their status.
     */
    protected  boolean isLoading=false;
    // 加载超时后恢复为GONE状态
    private Handler timeoutHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==MSG_LOADING_TIMEOUT){
                // Acts only while still loading, so a message that arrives late cannot hide a
                // newer status.
                if(isLoading) {
                    setStatus(Status.GONE);

                    isLoading = false;
                }
            }
        }
    };


    private void updateStatusViews() {
        switch (status) {
            case GONE:
                // Every status other than LOADING cancels the pending timeout, so a later timeout
                // cannot overwrite the status just set.
                timeoutHandler.removeMessages(MSG_LOADING_TIMEOUT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case LOADING:
                isLoading=true;
                // Each LOADING call replaces any pending timeout message, so only the latest
                // one can reset the status.
                timeoutHandler.removeMessages(MSG_LOADING_TIMEOUT);
                // 15 * 1000 = 15000 ms before the footer reverts to GONE.
                timeoutHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT,15 *1000);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case ERROR:
                timeoutHandler.removeMessages(MSG_LOADING_TIMEOUT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
            case THE_END:
                timeoutHandler.removeMessages(MSG_LOADING_TIMEOUT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                // Same variant choice as setEndViewUI, applied here so the end view shows the
                // latest setting.
                if(endViewUi){
                    normalEndText.setVisibility(GONE);
                    wallEndView.setVisibility(VISIBLE);
                }else {
                    normalEndText.setVisibility(VISIBLE);
                    wallEndView.setVisibility(GONE);
                }
                break;
        }
    }


    /**
     * True only for GONE or ERROR, so no new load starts while loading or after the end. A LOADING
     * that times out becomes GONE, which allows a new attempt.
     */
    public boolean canLoadMore(){
   return     status==Status.GONE
                ||status==Status.ERROR;
    }
    public interface OnRetryListener {
        /**
         * Receives this footer so a single listener can serve several footers.
         */
        void onRetry(LoadMoreFooterView footerView);
    }
    public interface OnFootClickListener {
        void onFeedbackClick(View v);
    }
}
