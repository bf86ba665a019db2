/*
 * Inflates the title-bar layout into itself and keeps references to its parts. Clicks on the back
 * icon, title, custom text, image button, message icon, right text button and more icon all go to
 * one HeadViewEvent. Setters show or hide each part or change its text or image. The listener can
 * be set at any time; once it is cleared, clicks are ignored.
 */
package com.common.android.library_common.fragment.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.library_common.R;

/**
 * 页面顶部标题栏：返回、标题、自定义文字、图片按钮、右侧文字按钮、消息和更多。
 * 点击转给HeadViewEvent。
 */
public class HeadViewRelativeLayout extends RelativeLayout implements View.OnClickListener {

    public interface HeadViewEvent {
        void onTab1();

        void onTab2();

        void onBackEvent();

        void onMessageForward(int messageCount);

        void onSearchEvent();

        void onScannerEvent();

        void onCustomTextEvent();

        void onCenterEvent();

        void onAvatorEvent();

        void onShoppingCartEvent();

        void onImageEvent();

        void onMoreBtnEvent();
    }

    private HeadViewEvent headViewEvent;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_custom_text;
    private ImageView iv_image_btn;
    private TextView tv_right_btn;
    private View ll_more;
    private ImageView iv_message;
    private ImageView iv_more;
    private View v_bottom_line;

    public HeadViewRelativeLayout(Context context) {
        this(context, null);
    }

    public HeadViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_head_view, this, true);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_custom_text = (TextView) findViewById(R.id.tv_custom_text);
        iv_image_btn = (ImageView) findViewById(R.id.iv_image_btn);
        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);
        ll_more = findViewById(R.id.ll_more);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        v_bottom_line = findViewById(R.id.v_bottom_line);
        iv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_custom_text.setOnClickListener(this);
        iv_image_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setHeadViewEvent or after release are dropped.
        if (headViewEvent == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            headViewEvent.onBackEvent();
        } else if (id == R.id.tv_title) {
            headViewEvent.onCenterEvent();
        } else if (id == R.id.tv_custom_text) {
            headViewEvent.onCustomTextEvent();
        } else if (id == R.id.iv_image_btn) {
            headViewEvent.onImageEvent();
        } else if (id == R.id.iv_message) {
            // The message count is always passed as 0 here.
            headViewEvent.onMessageForward(0);
        } else if (id == R.id.tv_right_btn || id == R.id.iv_more) {
            headViewEvent.onMoreBtnEvent();
        }
    }

    public void setHeadViewEvent(HeadViewEvent headViewEvent) {
        this.headViewEvent = headViewEvent;
    }

    /**
     * 默认样式：只有返回和标题
     */
    public void initDefaultStyle() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_custom_text.setVisibility(View.GONE);
        iv_image_btn.setVisibility(View.GONE);
        tv_right_btn.setVisibility(View.GONE);
        // ll_more, iv_more and the bottom line keep whatever visibility they had.
        iv_message.setVisibility(View.GONE);
    }

    public TextView getTitleTv() {
        return tv_title;
    }

    public TextView getCustomTextView() {
        return tv_custom_text;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setBgColor(int colorRes) {
        // Takes a color resource id, not a color value, and resolves it.
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBottomLineView(int visibility) {
        v_bottom_line.setVisibility(visibility);
    }

    /**
     * The text is set even when show is false, so a later show reveals it.
     */
    public void setCustomText(String text, boolean show) {
        tv_custom_text.setText(text);
        tv_custom_text.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setImageBtn(int resId) {
        iv_image_btn.setImageResource(resId);
    }

    /**
     * Sets the same visibility on the image button's parent view and on the button, so anything
     * else inside that parent changes with it.
     */
    public void setImageBtnVisibility(int visibility) {
        ((View) iv_image_btn.getParent()).setVisibility(visibility);
        iv_image_btn.setVisibility(visibility);
    }

    /**
     * 空文字时隐藏右侧按钮
     */
    public void setRightBtnText(String text) {
        tv_right_btn.setText(text);
        tv_right_btn.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void hideRightBtn() {
        tv_right_btn.setVisibility(View.GONE);
    }

    public void setShowMessageItem(boolean show) {
        iv_message.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧消息和更多整块
     */
    public void setMoreItemVisible(int visibility) {
        ll_more.setVisibility(visibility);
    }

    public void setMoreBtnVisible(int visibility) {
        iv_more.setVisibility(visibility);
    }

    /**
     * 页面销毁时断开回调
     */
    public void release() {
        // The views and their click listeners stay attached; only the callback is dropped, so
        // clicks become no-ops.
        headViewEvent = null;
    }
}
