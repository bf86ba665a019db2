/*
 * Lays out a digit keypad whose buttons are looked up after inflation and whose taps reach a
 * KeyBoardListener as a digit, a delete or a confirm. onFinishInflate binds the views, so
 * setKeyBoardType and animateSlide work only on an instance inflated from a layout containing
 * these ids. The keyboard type switches the look and label of the confirm key, and animateSlide
 * moves the view found as ll_keyboard up from below.
 */
package com.quateno.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateno.project.R;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {

    /**
     * Found by the id ll_keyboard; the cast means that id must belong to a KeyBoardView in the
     * inflated layout.
     */
    private KeyBoardView keyboardView;
    private Context context;
    /**
     * 1 selects the style with the localized sure text; any other value selects the style labelled
     * with an X.
     */
    private int keyboardType = 1;
    private TextView buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, buttonNine, buttonSure, buttonZero;
    private ImageView deleteButton;

    private KeyBoardListener listener;

    public KeyBoardView(Context context) {
        super(context);
        this.context = context;
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * Runs once from onFinishInflate. Every button gets this view as its click handler, so all
     * taps go through onClick.
     */
    private void bindViews() {
        keyboardView = (KeyBoardView) this.findViewById(R.id.ll_keyboard);
        buttonOne = (TextView) this.findViewById(R.id.tv_keyboard_one);
        buttonTwo = (TextView) this.findViewById(R.id.tv_keyboard_two);
        buttonThree = (TextView) this.findViewById(R.id.tv_keyboard_three);
        buttonFour = (TextView) this.findViewById(R.id.tv_keyboard_four);
        buttonFive = (TextView) this.findViewById(R.id.tv_keyboard_five);
        buttonSix = (TextView) this.findViewById(R.id.tv_keyboard_six);
        buttonSeven = (TextView) this.findViewById(R.id.tv_keyboard_seven);
        buttonEight = (TextView) this.findViewById(R.id.tv_keyboard_eight);
        buttonNine = (TextView) this.findViewById(R.id.tv_keyboard_nine);
        buttonSure = (TextView) this.findViewById(R.id.tv_keyboard_sure);
        buttonZero = (TextView) this.findViewById(R.id.tv_keyboard_zero);
        deleteButton = (ImageView) this.findViewById(R.id.iv_keyboard_del);

        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonSure.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 根据键盘类型 更新最下方按键的键值和键盘的颜色
     */
    private void updateButtons() {
        if (keyboardType == 1) {
            deleteButton.setBackgroundResource(R.drawable.keyboard_del_selector_slid_color09);
            buttonSure.setBackgroundResource(R.drawable.keyboard_del_selector_slid_color09);
            buttonSure.setText(getResources().getString(R.string.sure));
        } else {
            deleteButton.setBackgroundResource(R.drawable.keyboard_one_selector);
            buttonSure.setBackgroundResource(R.drawable.keyboard_one_selector);
            // The key shows a literal X in this mode, but onClick still reports it through onSure.
            buttonSure.setText("X");
            buttonSure.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 键盘从下方滑动到原位置的动画
     */
    public void animateSlide() {
        // A 0 size with UNSPECIFIED mode lets the view report its natural height even before
        // layout has given it a size.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        keyboardView.measure(spec, spec);
        int height = keyboardView.getMeasuredHeight();

        // The animation starts two heights below the current offset and ends at it. Example: a
        // height of 300 with translationY 0 animates from 600 to 0 over 400 ms.
        float startY = keyboardView.getTranslationY() + height * 2;
        float endY = keyboardView.getTranslationY();

        ObjectAnimator keyboardAnimator = ObjectAnimator.ofFloat(keyboardView, "translationY", startY, endY);
        keyboardAnimator.setDuration(400);
        keyboardAnimator.start();
    }

    public KeyBoardListener getListener() {
        return listener;
    }

    /**
     * 键盘按钮点击监听
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // An id that matches none of these branches produces no callback.
        if (id == R.id.tv_keyboard_zero) {
            listener.onDigit(0);
        } else if (id == R.id.tv_keyboard_one) {
            listener.onDigit(1);
        } else if (id == R.id.tv_keyboard_two) {
            listener.onDigit(2);
        } else if (id == R.id.tv_keyboard_three) {
            listener.onDigit(3);
        } else if (id == R.id.tv_keyboard_four) {
            listener.onDigit(4);
        } else if (id == R.id.tv_keyboard_five) {
            listener.onDigit(5);
        } else if (id == R.id.tv_keyboard_six) {
            listener.onDigit(6);
        } else if (id == R.id.tv_keyboard_seven) {
            listener.onDigit(7);
        } else if (id == R.id.tv_keyboard_eight) {
            listener.onDigit(8);
        } else if (id == R.id.tv_keyboard_nine) {
            listener.onDigit(9);
        } else if (id == R.id.iv_keyboard_del) {
            listener.onDelete();
        } else if (id == R.id.tv_keyboard_sure) {
            listener.onSure();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found once inflation has finished, so binding waits until here.
        bindViews();
    }

    /**
     * Must be called after inflation, because updateButtons uses the bound button views.
     */
    public void setKeyBoardType(int keyboardType) {
        this.keyboardType = keyboardType;
        updateButtons();
    }

    public void setListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for key presses: onDigit receives 0 to 9, onDelete the delete key, and onSure the
     * confirm key.
     */
    public interface KeyBoardListener {
        void onDigit(int digit);

        void onDelete();

        void onSure();
    }
}
