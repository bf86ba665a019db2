/*
 * Shows one notification card, taken from a remotely configured list, inside a host activity, and
 * closes it on an upward fling, after a configured number of seconds, on a tap of the close icon,
 * or when the screen is paused. onCreate registers the fragment as the host's touch listener.
 * onCreateView then binds the layout, sets the shared showing flag, builds the backgrounds and the
 * gesture detector, and fills in the content. Each of these closes goes through recordDisplay,
 * which stores the last shown time and a running count in the same preference file that holds the
 * showing flag and the rotation position.
 */
package com.quateno.activity.hint;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_ui.OnDispatchTouchEventListener;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.common.android.library_imageloader.transform.RoundCornerTransform;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.LaunchActivity;
import com.quateno.bean.op.BN_OuterData;
import com.quateno.project.R;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;

import java.util.List;

public class FG_Outer_Notification extends FG_Tab implements OnDispatchTouchEventListener {

    /**
     * Minimum upward travel, in MotionEvent pixel coordinates, that a fling must cover to close
     * the card.
     */
    private static final float swipeDistance = 100;

    /**
     * Kept so onDestroyView can clear the showing flag that onCreateView set; it is null until the
     * view is created.
     */
    PrefStore prefs;

    /**
     * Entry picked by initContent; it stays null when the config holds no usable list, and then
     * the view-now tap launches nothing.
     */
    BN_OuterData currentData;


    /**
     * Created in setupBackgrounds and fed by dispatchTouchEvent with touches forwarded from the
     * host activity.
     */
    GestureDetector gestureDetector;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.iv_title)
    ImageView mIvTitle;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_look)
    TextView mTvLook;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    private String tag = "FG_Outer_Notification";


    /**
     * Only the upward fling acts; the other callbacks just log, and dispatchTouchEvent discards
     * the booleans they return.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                //手指按在触屏上的一瞬间
                Log.e(tag, "onDown");
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is the press and e2 the event that ended the fling, so a positive difference
                // means upward travel; e.g. a press at y=400 and a fling ending at y=250 give 150
                // > 100 and close the card, while a downward or shorter fling returns false.
                if (e1.getY() - e2.getY() > swipeDistance) {
                    // 向上滑动...
                    Log.i(tag, "向上滑...");
                    dismissCard();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                //长按触屏，超过一定时长 ，就会触发这个事件
                Log.e(tag, "onLongPress");

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //拖动
                Log.e(tag, "onScroll");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                //用户按下触摸屏，尚未移动或松开
                Log.e(tag, "onShowPress");

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                //触碰一下屏幕（轻点，其他有单击、双击等。），就会立即触发
                Log.e(tag, "onSingleTapUp");
                return false;
            }
        });
    }


    /**
     * Reads two entries of the yywtc config group: ejectDuration schedules an automatic close, and
     * data holds a JSON array from which one card is chosen in rotation.
     */
    private void initContent() {
        // ejectDuration

        String strDuration = ConfigUtils.getConfigValue("yywtc", "ejectDuration");
        // ejectDuration is in seconds: "5" posts a close 5000 ms later and "0" disables it. An
        // empty or non-numeric value makes parseInt throw; the exception is caught, so the card
        // then stays until it is closed another way.
        try {
            int duration = Integer.parseInt(strDuration);
            if (duration != 0) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismissCard();
                    }
                }, duration * 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // data

        String jsonData = ConfigUtils.getConfigValue("yywtc", "data");
        if (!TextUtils.isEmpty(jsonData)) {
            Gson gson = new Gson();
            List<BN_OuterData> list = null;
            // A malformed array leaves list null, yet the rotation position is still advanced
            // below.
            try {
                list = gson.fromJson(jsonData, new TypeToken<List<BN_OuterData>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);

            // Rotation position persisted across showings; taking it modulo the list size picks
            // the entry, e.g. pos 7 with 3 entries shows index 1 and stores 8 for the next
            // showing.
            int pos = prefStore.getInt(AppConstants.outerShowDataPosKey, 0);

            if (list != null && !list.isEmpty()) {
                int index = pos % list.size();
                currentData = list.get(index);
                bindData(currentData);
            }


            // Advanced whenever data is non-empty, even if parsing failed or the list was empty,
            // so each showing moves the rotation on by one.
            prefStore.put(AppConstants.outerShowDataPosKey, ++pos);

        }


    }


    /**
     * 初始化背景
     */
    private void setupBackgrounds() {

        // The button and the content panel get rectangles built the same way, with the same colour
        // passed twice; they differ only in colour resource and final argument (16 versus 5).
        GradientDrawable title_drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_16), getResources().getColor(R.color.color_16), 0, 16);
        mTvLook.setBackgroundDrawable(title_drawable);


        GradientDrawable input_drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_05), 0, 5);
        mLlContent.setBackgroundDrawable(input_drawable);

        // 显示
        EventUtils.onEvent("external_message_show");

        // The detector is created here, so touches forwarded before this point find it null and
        // are dropped by the check in dispatchTouchEvent.
        initGestureDetector();
    }

    /**
     * Shared by the fling, the timed close and onPause: records the showing first, then finishes
     * the host activity.
     */
    protected void dismissCard() {
        recordDisplay();
        finishActivity();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // The host can forward touches from the registration in onCreate until setupBackgrounds
        // creates the detector; those touches are ignored.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
    }

    /**
     * Stores the current time as the last showing and increments the showing count, e.g. a stored
     * count of 2 becomes 3.
     */
    protected void recordDisplay() {
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        int closeCount = prefStore.getInt(AppConstants.outerNotificationCountKey, 0);

        prefStore.put(AppConstants.outerNotificationLastShowTimeKey, System.currentTimeMillis());

        prefStore.put(AppConstants.outerNotificationCountKey, ++closeCount);
    }

    // ------------ lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touch forwarding is registered only with an AC_OuterDialog host; under any other host
        // the upward fling never reaches the detector.
        if (getActivity() instanceof AC_OuterDialog) {
            ((AC_OuterDialog) getActivity()).setOnDispatchTouchEventListener(this);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,  container, savedInstanceState);

        View rootView = addChildView(bindView(R.layout.fg_outer_notification, container), "");
        prefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        // Marks an outer card as showing until onDestroyView resets it; FG_Outer_Video sets and
        // clears the same key.
        prefs.put(AppConstants.adOuterShowingKey, true);

        setupBackgrounds();

        initContent();

        // Place the window at the top of the screen
        android.view.WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // Height is 200 density-independent pixels converted to pixels, e.g. density 3.0 gives
        // 600.
        lp.height = (int) (ScreenUtils.getDensity(getActivity()) * 200);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the showing flag first; prefs is set in onCreateView, so it is null only if that
        // never ran.
        if (prefs != null) {
            prefs.put(AppConstants.adOuterShowingKey, false);
        }
        super.onDestroyView();
        // Drops the pending timed close so it cannot finish the activity or record the showing
        // after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, including when LaunchActivity comes to the front, closes the card
        // and records it; a card already closing has been recorded.
        if (!getActivity().isFinishing()) {
            dismissCard();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closes directly rather than through dismissCard; the activity is then finishing,
                // so the onPause that follows does not record a second time.
                recordDisplay();
                finishActivity();
                break;
            case R.id.tv_look:
                // 立即查看

                EventUtils.onEvent("external_message_view_now_click");

                // With no card chosen, the tap only logs the event. Link types 2, 3 and 5 are
                // passed through, and any other value is sent as 5, e.g. 4 becomes 5. This branch
                // does not finish the activity itself.
                if (currentData != null) {
                    if (currentData.getLinkType() == 2 ||
                            currentData.getLinkType() == 3 ||
                            currentData.getLinkType() == 5) {
                        Intent it = new Intent(getActivity(), LaunchActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        it.putExtra("linkType", currentData.getLinkType());
                        startActivity(it);

                    } else {
                        Intent it = new Intent(getActivity(), LaunchActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        it.putExtra("linkType", 5);
                        startActivity(it);
                    }
                }


                break;
        }

    }

    /**
     * Loads the picture with rounded corners and the app icon as placeholder, then sets the title;
     * data must be non-null, which initContent ensures before calling.
     */
    protected void bindData(BN_OuterData data) {
        ImageLoaderManager.getInstance().getLoader().displayRoundImage(getActivity(), data.getPic(), mIvTitle, R.drawable.app_icon, 5, RoundCornerTransform.CornerType.ALL);
        mTvTitle.setText(data.getTitle());
    }
}
