/*
 * Runs the full-screen call screen for incoming and outgoing calls. onCreate reads the number and
 * call type from the intent, then calls initCallManager, initToneGenerator, initCallViews and
 * initCallData in that order, because the later steps use the controller and the views that the
 * earlier ones set up. Call-state changes arrive as ET_CallInSpecialLogic events on the main
 * thread: a connect event starts a one-second timer that updates the duration text and the
 * notification, and a disconnect event opens the end screen with a summary and closes this one.
 * Every button goes through the single onClick, which forwards to the CallController singleton or
 * its static currentCall. The operationPerformed flag is set when the user answers or rejects, and
 * it decides whether onStop hands the call to CallListenerService.
 */
package com.quateno.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.lifecycle.foreground.ForegroundTracker;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.TimeUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.home.FG_Call_End;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.eventtypes.ET_CallInSpecialLogic;
import com.quateno.customview.VideoView_Mp4;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.service.CallController;
import com.quateno.service.CallListenerService;
import com.quateno.service.PhoneCallService;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.utils.DateUtils;
import com.quateno.utils.EventUtils;
import com.quateno.utils.NotificationHelper;
import com.quateno.utils.PermissionUtils;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdRequestParams;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallActivity extends AC_Base implements View.OnClickListener {

    CallController callManager;
    /**
     * Start offset passed to seekTo when a ringtone video is prepared. This class only reads it,
     * so it stays 0 unless something outside sets it.
     */
    int seekPosition;
    /**
     * Seeded from the controller in initCallData, flipped in the speaker branch of onClick, then
     * applied by updateSpeakerState.
     */
    protected boolean speakerOn;
    /**
     * Seeded from the controller's microphone state in initCallData, then flipped and applied
     * through updateMuteState.
     */
    protected boolean muteOn;
    protected boolean holdOn;
    /**
     * Set only by the connect event. The disconnect event uses it to choose between a duration
     * summary and a missed-call summary.
     */
    protected boolean connected;
    protected boolean noDial;
    /**
     * Set when the pick-up or hang-up path runs. onStop starts CallListenerService only while this
     * is still false.
     */
    protected boolean operationPerformed;
    protected Bitmap avatarBitmap;
    /**
     * The "USER_INFO" store. onCreate writes 0 for the answer time and the pick-up path writes the
     * current millis. applyContactInfo replaces this instance with a new store of the same name.
     */
    protected PrefStore userPrefs;
    /**
     * First contact from the cached JSON list whose phone equals the dash-stripped number, or left
     * null if none matches.
     */
    protected BN_Contact_Info contactInfo;
    /**
     * Record id handed to the end screen together with the name, number and summary.
     */
    protected String callRecordId;
    protected CustomDialog customDialog;

    /**
     * Shares its place on screen with keyboardLayout. toggleKeyboard shows exactly one of them at
     * a time.
     */
    private LinearLayout toolsLayout;
    /**
     * Shown once a call is active, replacing incomingLayout: for outgoing calls in initCallViews,
     * for incoming calls when they are answered.
     */
    private RelativeLayout connectedLayout;
    private LinearLayout keyboardLayout;
    private LinearLayout incomingLayout;

    private TextView phoneNumberText;
    private ImageView pickUpButton;
    private ImageView hangUpButton;
    private ImageView hangUpButton2;
    private TextView callTimeText;
    private TextView nameText;
    private ImageView muteButton;
    private ImageView holdButton;
    private ImageView speakerButton;
    private ImageView keyboardToggleButton;
    private ImageView closeButton;
    /**
     * Overlay that is hidden together with the pick-up button whenever that button is hidden.
     */
    private View pickUpMask;

    /**
     * Ringtone video for incoming calls. It is muted or paused on answer, hang-up and connect, and
     * released on disconnect and in onDestroy.
     */
    VideoView_Mp4 videoView;
    /**
     * Guards toneGenerator, because it is created in initToneGenerator, used in playDtmfTone and
     * released in onDestroy.
     */
    private Object toneLock = new Object();

    /**
     * A cancelled java.util.Timer rejects new tasks, so initCallData installs a fresh one before
     * the connect event schedules the per-second tick on it.
     */
    private Timer timer;
    /**
     * Incremented only inside the runOnUiThread block, so it is changed on the main thread only.
     * Because the first tick has zero delay, the display shows 1 second right after connect.
     */
    private int callDurationSeconds;

    private ImageView changeKeyboardButton;
    //键盘相关
    private TextView keypadOneText;
    private TextView keypadTwoText;
    private TextView keypadThreeText;
    private TextView keypadFourText;
    private TextView keypadFiveText;
    private TextView keypadSixText;
    private TextView keypadSevenText;
    private TextView keypadEightText;
    private TextView keypadNineText;
    private TextView keypadStarText;
    private TextView keypadZeroText;
    private TextView keypadHashText;
    /**
     * Length of each local keypad feedback tone in milliseconds.
     */
    private static final int TONE_DURATION_MS = 120;
    /**
     * Static, so every instance of this screen shares the value last read from the system
     * dialing-tone setting.
     */
    private static boolean dtmfToneEnabled;//dtmf：用键盘拨电话的方式
    /**
     * Null when the setting is off or creation failed; playDtmfTone then returns without a sound.
     */
    private ToneGenerator toneGenerator;//音调生成器
    /**
     * phoneNumber comes from the intent and loses its dashes in initCallData. displayName is
     * filled from the cached list or the database lookup and is later used by the notification and
     * the end screen.
     */
    private String phoneNumber, displayName;
    /**
     * CALL_IN or CALL_OUT, read from the EXTRA_MIME_TYPES extra that startCall and startCallNoDial
     * write. It chooses the layout and the contact-lookup path.
     */
    private PhoneCallService.CallType callType;

    ImageView backgroundImage;




    /**
     * Needs initCallViews to have run first, because it writes to phoneNumberText, nameText and
     * toolsLayout, and needs callManager set by initCallManager.
     */
    private void initCallData() {
        speakerOn = callManager.isSpeakerphoneOn();
        muteOn = callManager.isMicrophoneMuted();
        // Replaces the timer made in initCallManager, so a later connect event always schedules on
        // a live timer.
        cancelTimer();
        timer = new Timer();

        // Shows the number as received. The dashes are removed afterwards only so that the number
        // matches stored phones: "12-34" is compared as "1234". Spaces and other characters are
        // kept.
        phoneNumberText.setText(phoneNumber);

        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("-")) {
            phoneNumber = phoneNumber.replaceAll("-", "");
        }

        Gson gson = new Gson();
        PrefStore prefStore = new PrefStore(PhoneCallActivity.this, "sugarBean");
        // The cached contact list is a JSON array stored under contactInfosKey in the "sugarBean"
        // preferences. With an empty string the match is skipped.
        String callInfoStr = prefStore.getString(AppConstants.contactInfosKey, "");

        if (!TextUtils.isEmpty(callInfoStr)) {
            Type type = new TypeToken<List<BN_Contact_Info>>() {
            }.getType();
            List<BN_Contact_Info> temps = gson.fromJson(callInfoStr, type);
            // Stops at the first exact match. A non-empty name wins over the note, and if both are
            // empty nameText keeps its layout text.
            for (final BN_Contact_Info info : temps) {
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(info.getPhone())) {
                    contactInfo = info;
                    if (!TextUtils.isEmpty(info.getName()) || !TextUtils.isEmpty(info.getNote())) {
                        displayName = TextUtils.isEmpty(info.getName()) ? info.getNote() : info.getName();
                        nameText.setText(displayName);
                    }

                    break;
                }
            }
        }

        // For incoming calls the database lookup result goes to applyContactInfo, which may set
        // the name again and starts the ringtone video. An empty number goes straight to the
        // default-video path with a null contact.
        if (callType == PhoneCallService.CallType.CALL_IN) {

            if (!TextUtils.isEmpty(phoneNumber)) {

                ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()))
                        .getContactByPhone(phoneNumber, new IContactImpl.GetOneCallback() {
                            @Override
                            public void onShowLoaded(BN_Contact_Info contactInfo) {
                                applyContactInfo(contactInfo);
                            }
                        });

            } else {
                applyContactInfo(null);
            }

        } else {
            // Outgoing calls show the mute, hold and speaker tools at once. Incoming calls show
            // them only when the connect event arrives.
            toolsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the three tool buttons and all twelve keypad keys to onClick, which tells them apart
     * by view id.
     */
    private void bindViews() {//绑定键盘视图
        toolsLayout = findViewById(R.id.ll_call_tools);
        muteButton = findViewById(R.id.iv_slicen);
        holdButton = findViewById(R.id.iv_hold);
        speakerButton = findViewById(R.id.iv_speaker);
        muteButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);

        keyboardLayout = findViewById(R.id.ll_keyboard);
        keypadOneText = findViewById(R.id.tv_keyboard_one);
        keypadTwoText = findViewById(R.id.tv_keyboard_two);
        keypadThreeText = findViewById(R.id.tv_keyboard_three);
        keypadFourText = findViewById(R.id.tv_keyboard_four);
        keypadFiveText = findViewById(R.id.tv_keyboard_five);
        keypadSixText = findViewById(R.id.tv_keyboard_six);
        keypadSevenText = findViewById(R.id.tv_keyboard_seven);
        keypadEightText = findViewById(R.id.tv_keyboard_eight);
        keypadNineText = findViewById(R.id.tv_keyboard_nine);
        keypadStarText = findViewById(R.id.tv_keyboard_xing);
        keypadZeroText = findViewById(R.id.tv_keyboard_zero);
        keypadHashText = findViewById(R.id.tv_keyboard_jin);
        keypadOneText.setOnClickListener(this);
        keypadTwoText.setOnClickListener(this);
        keypadThreeText.setOnClickListener(this);
        keypadFourText.setOnClickListener(this);
        keypadFiveText.setOnClickListener(this);
        keypadSixText.setOnClickListener(this);
        keypadSevenText.setOnClickListener(this);
        keypadEightText.setOnClickListener(this);
        keypadNineText.setOnClickListener(this);
        keypadStarText.setOnClickListener(this);
        keypadZeroText.setOnClickListener(this);
        keypadHashText.setOnClickListener(this);
    }

    private void initCallManager() {
        // The controller is a shared singleton, so the mute and speaker state read from it reflect
        // the device's current audio state rather than this screen's own state.
        callManager = CallController.getInstance();

        timer = new Timer();
    }

    private void cancelTimer() {
        // Only cancels the timer. The field keeps pointing at the cancelled timer until
        // initCallData replaces it.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initCallViews() {
        // Hides the navigation bar. IMMERSIVE_STICKY lets a swipe show it briefly without the
        // flags being cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        connectedLayout = findViewById(R.id.rl_call_connected);
        incomingLayout = findViewById(R.id.ll_call_in);
        hangUpButton2 = findViewById(R.id.tv_phone_hang_up_2);

        changeKeyboardButton = findViewById(R.id.iv_change_keyboard);
        keyboardToggleButton = findViewById(R.id.iv_keyboard);

        videoView = findViewById(R.id.videoview);
        backgroundImage = findViewById(R.id.iv_phone_bg);

        phoneNumberText = findViewById(R.id.tv_phone_num);
        pickUpButton = findViewById(R.id.tv_phone_pick_up);
        callTimeText = findViewById(R.id.tv_phone_calling_time);
        hangUpButton = findViewById(R.id.tv_phone_hang_up);
        nameText = findViewById(R.id.tv_name);
        pickUpMask = findViewById(R.id.view_pick_up);

        bindViews();

        // Shows the formatted number first; initCallData then sets this text again with the raw
        // extra.
        phoneNumberText.setText(CallListenerService.formatPhoneNumber(phoneNumber));
        pickUpButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        keyboardToggleButton.setOnClickListener(this);
        hangUpButton2.setOnClickListener(this);
        changeKeyboardButton.setOnClickListener(this);

        // If the intent carried no call type, neither branch runs and the layouts keep their XML
        // visibility.
        if (callType == PhoneCallService.CallType.CALL_IN) {
            pickUpButton.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            incomingLayout.setVisibility(View.VISIBLE);
        } else if (callType == PhoneCallService.CallType.CALL_OUT) {
            pickUpButton.setVisibility(View.GONE);
            pickUpMask.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            incomingLayout.setVisibility(View.GONE);
        }

        keepScreenOn();
        ForegroundTracker.init(getApplication());
        // The listener is removed in onDestroy. Without that, the tracker would keep starting the
        // service for a closed screen.
        ForegroundTracker.getInstance().addListener(callStateListener);
    }

    private void initToneGenerator() {
        try {
            //dtmfToneEnabled是通过系统的"dtmf_tone"数值控制的
            dtmfToneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
            /* 将dtmf拨号音tone的播放的音频流类型设置成STREAM_DTMF */
            synchronized (toneLock) {
                if (dtmfToneEnabled && toneGenerator == null) {
                    // Volume 80 on ToneGenerator's 0–100 scale, played on the DTMF stream so it
                    // follows the keypad tone volume.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                    setVolumeControlStream(AudioManager.STREAM_DTMF);
                }
            }
        } catch (Exception e) {
            // Any failure turns local tones off for this screen instead of aborting onCreate.
            Logger.debug(e.getMessage());
            dtmfToneEnabled = false;
            toneGenerator = null;
        }
    }

    protected void loadNativeAd() {
        // Width is the screen width minus a 20-unit margin on each side, converted to pixels and
        // then back to the unit the ad request takes. A height of 0 is passed as-is.
        float w = UIUtil.getScreenWidth(this) - ScreenUtils.dp2px(this, 20) * 2;
        float h = 0;
        w = ScreenUtils.px2dp(this, w);
        //2.构建广告请求参数AdRequestParams
        AdRequestParams.Builder builder = new AdRequestParams.Builder();
        builder.setSize(w, h);//此处传入广告位上容器的宽和高
        builder.setCount(1);
        AdRequestParams adRequestParams = builder.build();
        //3.调用广告加载接口
        AdLoader.loadNativeList(getApplicationContext(), AppConstants.eventL801, adRequestParams, new AdLoadListener<List<AdNativeExpressResponse>>() {


            @Override
            public void onLoaded(List<AdNativeExpressResponse> listAd) {
                // Only the first response is kept and stored in AdStateHolder for display outside
                // this screen. Load errors are ignored.
                AdNativeExpressResponse expressAd = listAd.get(0);
                AdStateHolder.getInstance().setNativeExpressAd(expressAd);

            }


            @Override
            public void onError(String error, int code, String adError) {


            }
        });
    }

    /**
     * @Description: 常亮
     */
    public void keepScreenOn() {
        // Passing the same value as both flags and mask turns all four flags on: keep on,
        // fullscreen, wake the screen and show over the lock screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    }

    @Override
    public void onClick(View v) {
        // Each key plays the local feedback tone and also sends the digit into the call. '*' and
        // '#' map to ToneGenerator's star and pound tones.
        if (v.getId() == R.id.tv_keyboard_one) {
            playDtmfTone(ToneGenerator.TONE_DTMF_1);
            sendDtmf('1');
        } else if (v.getId() == R.id.tv_keyboard_two) {
            playDtmfTone(ToneGenerator.TONE_DTMF_2);
            sendDtmf('2');
        } else if (v.getId() == R.id.tv_keyboard_three) {
            playDtmfTone(ToneGenerator.TONE_DTMF_3);
            sendDtmf('3');
        } else if (v.getId() == R.id.tv_keyboard_four) {
            playDtmfTone(ToneGenerator.TONE_DTMF_4);
            sendDtmf('4');
        } else if (v.getId() == R.id.tv_keyboard_five) {
            playDtmfTone(ToneGenerator.TONE_DTMF_5);
            sendDtmf('5');
        } else if (v.getId() == R.id.tv_keyboard_six) {
            playDtmfTone(ToneGenerator.TONE_DTMF_6);
            sendDtmf('6');
        } else if (v.getId() == R.id.tv_keyboard_seven) {
            playDtmfTone(ToneGenerator.TONE_DTMF_7);
            sendDtmf('7');
        } else if (v.getId() == R.id.tv_keyboard_eight) {
            playDtmfTone(ToneGenerator.TONE_DTMF_8);
            sendDtmf('8');
        } else if (v.getId() == R.id.tv_keyboard_nine) {
            playDtmfTone(ToneGenerator.TONE_DTMF_9);
            sendDtmf('9');
        } else if (v.getId() == R.id.tv_keyboard_xing) {
            playDtmfTone(ToneGenerator.TONE_DTMF_S);
            sendDtmf('*');
        } else if (v.getId() == R.id.tv_keyboard_zero) {
            playDtmfTone(ToneGenerator.TONE_DTMF_0);
            sendDtmf('0');
        } else if (v.getId() == R.id.tv_keyboard_jin) {
            playDtmfTone(ToneGenerator.TONE_DTMF_P);
            sendDtmf('#');
        } else if (v.getId() == R.id.iv_close) {
            this.finish();

        } else if (v.getId() == R.id.iv_keyboard) {
            // The keypad button slides the keyboard in; the change-keyboard button brings the
            // tools back.
            toggleKeyboard(true);

        } else if (v.getId() == R.id.iv_change_keyboard) {
            toggleKeyboard(false);

        } else if (v.getId() == R.id.tv_phone_pick_up) {
            // The answer time is stored before answering, so it is recorded even if answerCall
            // throws. In that case operationPerformed stays false and the layouts are not
            // switched.
            EventUtils.onEvent("call_a_call");
            try {
                videoView.mute();//静音()
                userPrefs.put(AppConstants.callingTimeKey, System.currentTimeMillis()
                );

                callManager.answerCall();
                operationPerformed = true;

                // If no current call exists after answering, there is nothing left to show, so the
                // screen closes after 300 ms. Otherwise it switches to the connected layout.
                if (CallController.currentCall == null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                } else {
                    connectedLayout.setVisibility(View.VISIBLE);
                    incomingLayout.setVisibility(View.GONE);
                    pickUpButton.setVisibility(View.GONE);
                    pickUpMask.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_phone_hang_up || v.getId() == R.id.tv_phone_hang_up_2) {
            // Both hang-up buttons share this path; only the incoming-call button logs the reject
            // event.
            if (v.getId() == R.id.tv_phone_hang_up) {
                EventUtils.onEvent("call_reject");
            }
            try {
                if (videoView != null) {
                    videoView.pause();
                }
                operationPerformed = true;
                // 拒接来电
                if (CallController.currentCall == null) {
                    callManager.endCallViaTelephonyService();

                    Intent intent = new Intent();
                    intent.setAction("com.quateno.callfinish");
                    sendBroadcast(intent); // 发送广播

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                } else {
                    callManager.hangUpCall();
                    cancelTimer();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_speaker) {
            try {
                // The flag flips first. The icon and audio route change only if the headset
                // profile is exactly connected or disconnected, so during connecting or
                // disconnecting states only the flag changes.
                speakerOn = !speakerOn;
                // getDefaultAdapter returns null on devices without Bluetooth; the resulting
                // exception is caught below and only printed.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    int headSetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 查看是否连接了蓝牙耳机

                    if (BluetoothProfile.STATE_CONNECTED == headSetState) { // 成功连接了一个android built-in蓝牙一些版本的手机没有对应的变量，此时可以直接用2替换
                        // Example: speakerOn is false, the user taps, and no headset is connected.
                        // The flag becomes true and updateSpeakerState(false) routes audio to the
                        // speaker. Tapping again sets it false and calls setBluetoothRoute(false).
                        updateSpeakerState(true);

                    }

                    if (headSetState == BluetoothProfile.STATE_DISCONNECTED) {
                        updateSpeakerState(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_hold) {
            // Hold and mute flip their flag and then let the update method apply both the icon and
            // the controller state.
            holdOn = !holdOn;
            updateHoldState();
        } else if (v.getId() == R.id.iv_slicen) {
            muteOn = !muteOn;
            updateMuteState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dismisses the keyguard and wakes the screen so an incoming call can be seen on a locked
        // device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // API 28 and above use setShowWhenLocked; API 27 and below fall back to the window flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        EventUtils.onEvent("call_ldx_view");
        setContentView(R.layout.activity_phone_call);

        // Registered before any call-state event can matter; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        loadNativeAd();

        userPrefs = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        // Clears any stored answer time at the start of every call screen; only the pick-up path
        // writes a real timestamp.
        userPrefs.put(AppConstants.callingTimeKey, 0L);

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // The call type travels as a Serializable under EXTRA_MIME_TYPES, the same key that
            // startCall and startCallNoDial write.
            callType = (PhoneCallService.CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
            noDial = getIntent().getBooleanExtra("noDial", false);
            Logger.debug("initManager", phoneNumber + callType);
        }
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        PermissionUtils.setMonUsingReason(true);
        // These four init steps must keep this order: initCallData uses the controller and the
        // views made by the steps before it.
        initCallManager();

        initToneGenerator();

        initCallViews();

        initCallData();
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: stop the tick so it cannot post a new notification, release the tone
        // generator under its lock, then remove the notification, listeners and video.
        Logger.info("call onDestroy call " + (CallController.currentCall != null));
        cancelTimer();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
        NotificationHelper.getInstance(this).cancelNotification(NotificationHelper.PHONE_CALL_NOTIFICATION_ID);
        ForegroundTracker.getInstance().removeListener(callStateListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_CallInSpecialLogic eventObj) {
        //来电页面收到来电电话挂断
        if (eventObj.taskId == ET_CallInSpecialLogic.TASKID_CALL_PAGE_FINISH) {
            this.finish();
        }
        if (eventObj.taskId == ET_CallInSpecialLogic.TASKID_CALL_NOTIFITY_REJECT) {
            try {
                // Rejecting or accepting from the notification clicks the on-screen buttons, so
                // the same onClick path runs, including the analytics event and
                // operationPerformed.
                hangUpButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationHelper.getInstance(this).cancelNotification(NotificationHelper.PHONE_CALL_NOTIFICATION_ID);
            NotificationHelper.getInstance(this).collapseStatusBar(this);
        } else if (eventObj.taskId == ET_CallInSpecialLogic.TASKID_CALL_NOTIFITY_ACCEPT) {

            try {
                pickUpButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationHelper.getInstance(this).cancelNotification(NotificationHelper.PHONE_CALL_NOTIFICATION_ID);
            NotificationHelper.getInstance(this).collapseStatusBar(this);

        } else if (eventObj.taskId == ET_CallInSpecialLogic.TASKID_CALL_DISCONN) {
            // A connected call gets a summary with its elapsed seconds; an unconnected call gets a
            // missed-call summary with the current time in AM/PM format.
            String endInfo = "";
            if (connected) {
                endInfo = "通话结束：" + TimeUtils.formatSeconds(callDurationSeconds);
            } else {
                endInfo = "未接电话：" + DateUtils.formatWithPattern(new Date(), DateUtils.FORMAT_AMPM_TIME);
            }
            Log.e("calltest", "info2-->" + displayName + " , " + phoneNumber);
            Intent endIntent = AC_ContainFGBase.createIntent(this, FG_Call_End.class.getName(), "",
                    FG_Call_End.newArguments(callRecordId, displayName,
                            phoneNumber, endInfo));
            // CLEAR_TOP lets the end screen replace an existing copy of itself in the task instead
            // of adding another.
            endIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(endIntent);
            videoView.pause();
            videoView.release();
            finish();
        } else if (eventObj.taskId == ET_CallInSpecialLogic.TASKID_CALL_CONN) {
            // The video is muted and paused before it is hidden, so it stops making sound as soon
            // as the call connects.
            connected = true;
            videoView.mute();
            videoView.pause();
            videoView.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);
            callTimeText.setVisibility(View.VISIBLE);
            pickUpButton.setVisibility(View.GONE);
            pickUpMask.setVisibility(View.GONE);
            // The tick runs at zero delay and then every 1000 ms on the timer thread. It posts to
            // the UI thread because it touches views and the counter.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            callDurationSeconds++;
                            callTimeText.setText("通话中：" + TimeUtils.formatSeconds(callDurationSeconds));
                            // The ongoing-call notification is rebuilt every second with the new
                            // duration; onDestroy and the notification handlers remove it.
                            NotificationHelper.getInstance(PhoneCallActivity.this).showPhoneCallNotification(PhoneCallActivity.this, displayName, phoneNumber, TimeUtils.formatSeconds(callDurationSeconds));
                        }
                    });
                }
            }, 0L, 1000L);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the ring volume through the controller and are consumed by returning
        // true. All other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callManager != null) {
                    callManager.increaseRingVolume();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (callManager != null) {
                    callManager.decreaseRingVolume();
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the same "com.quateno.callfinish" broadcast as the reject path, on every resume.
        Intent intent = new Intent();
        intent.setAction("com.quateno.callfinish");
        sendBroadcast(intent); // 发送广播

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("testdj", "haveOperationCall--->" + operationPerformed);

        // If the user neither answered nor rejected, the call's direction and number go to
        // CallListenerService when this screen stops being visible.
        if (!operationPerformed) {
            Intent intent = new Intent(this, CallListenerService.class);
            intent.putExtra("callIn", callType == PhoneCallService.CallType.CALL_IN);
            intent.putExtra("callNum", phoneNumber);

            startService(intent);
        }
    }

    protected void updateMuteState() {
        // Icon and microphone mute both follow muteOn, so they cannot drift apart as long as the
        // flag changes only through this method.
        if (!muteOn) {
            muteButton.setImageResource(R.drawable.icon_slicen);
            callManager.setMicMuted(false);
        } else {
            muteButton.setImageResource(R.drawable.icon_slicen_opened);
            callManager.setMicMuted(true);
        }
    }

    /**
     * Unlike onStop, this starts the service whenever the app goes to the background, whether or
     * not operationPerformed is set.
     */
    ForegroundTracker.Listener callStateListener = new ForegroundTracker.Listener() {
        @Override
        public void onBecameBackground() {
            Intent intent = new Intent(PhoneCallActivity.this, CallListenerService.class);
            intent.putExtra("callIn", callType == PhoneCallService.CallType.CALL_IN);
            intent.putExtra("callNum", phoneNumber);

            startService(intent);
        }

        @Override
        public void onBecameForeground() {

        }
    };

    public static void startCall(Context context, String number, PhoneCallService.CallType callType) {
        Intent callIntent = new Intent(context, PhoneCallActivity.class);
        // NEW_TASK is required because callers may pass a non-Activity context, such as a service.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        callIntent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        callIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        context.startActivity(callIntent);
    }

    /**
     * value is used only when speakerOn is false, as the argument to setBluetoothRoute. When
     * speakerOn is true, audio always goes to the speaker.
     */
    protected void updateSpeakerState(boolean value) {
        if (speakerOn) {
            speakerButton.setImageResource(R.drawable.icon_speaker_opened);
            callManager.routeAudioToSpeaker();
        } else {
            speakerButton.setImageResource(R.drawable.icon_speaker);
            callManager.setBluetoothRoute(value);
        }
    }

    protected void updateHoldState() {
        if (holdOn) {
            holdButton.setImageResource(R.drawable.icon_hold_opened);
            callManager.setCallOnHold(true);
        } else {
            holdButton.setImageResource(R.drawable.icon_hold);
            callManager.setCallOnHold(false);
        }
    }

    public void syncVideoWithCall() {
        // Only mutes the video; it never unmutes it when silent mode is off.
        if (callManager.isSilentMode()) {
            videoView.mute();
        }
    }

    /**
     * Same as startCall, with an extra noDial flag that onCreate reads back.
     */
    public static void startCallNoDial(Context context, String number,
                                       PhoneCallService.CallType callType, boolean noDial) {
        Intent callIntent = new Intent(context, PhoneCallActivity.class);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        callIntent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        callIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        callIntent.putExtra("noDial", noDial);
        context.startActivity(callIntent);
    }

    /*
     * Play the specified tone for standard telephone keypad characters:
     * 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, #, *
     *
     * Tones are played only if the system "dtmf_tone" setting is on
     * and the ringer is neither silent nor vibrating.
     *
     * @param tone a tone code from {@link ToneGenerator}
     */
    private void playDtmfTone(int tone) {
        if (!dtmfToneEnabled) return;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            return;
        }
        // Takes the same lock as creation and release, so the generator cannot be released between
        // the null check and startTone.
        synchronized (toneLock) {
            if (toneGenerator == null) {
                Logger.warn("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            toneGenerator.startTone(tone, TONE_DURATION_MS);
        }
    }

    protected void applyContactInfo(BN_Contact_Info contact) {
        // Reads the default video URL and the autoplay flag from "USER_INFO". A contact's own
        // video URL, if set, replaces the default.
        userPrefs = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        final boolean autoPlay = userPrefs.getBoolean(AppConstants.defaultSoundPlayKey, false);
        String videoUrl = userPrefs.getString(AppConstants.defaultVideoUrlKey, "");
        userPrefs.getString(AppConstants.defaultSoundUrlKey, "");

        if (contact != null) {

            // A non-empty name wins over the note. If both are empty, the name from the cached
            // list stays.
            if (!TextUtils.isEmpty(contact.getName()) || !TextUtils.isEmpty(contact.getNote())) {
                displayName = TextUtils.isEmpty(contact.getName()) ? contact.getNote() : contact.getName();
                nameText.setText(displayName);
            }

            String url = contact.getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                videoUrl = url;
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                final String videoPath = videoUrl;
                // The video path is set after a 500 ms delay on the activity's handler.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        videoView.setVideoPath(videoPath);
                        //有声或者联系人开启
                        if (autoPlay || contact.isDisplaySound()) {
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    backgroundImage.setVisibility(View.GONE);
                                    // Playback resumes from seekPosition, and the background image
                                    // is hidden only once the video is ready.
                                    videoView.seekTo(seekPosition);
                                    videoView.play();
                                    if (callManager.isSilentMode()) {
                                        videoView.mute();
                                    }
                                }
                            });
                        } else {
                            videoView.setVolume(0.5f);
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    backgroundImage.setVisibility(View.GONE);
                                    videoView.seekTo(seekPosition);
                                    videoView.setVolume(0.5f);
                                    videoView.play();
                                    if (callManager.isSilentMode()) {
                                        videoView.mute();
                                    } else {
                                        callManager.restoreRingVolume();
                                    }
                                }
                            });
                        }
                    }
                }, 500);
            }
        } else {
            // Without a contact, only the default video can play. It starts at half volume.
            if (!TextUtils.isEmpty(videoUrl)) {
                final String videoPath = videoUrl;

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        videoView.setVideoPath(videoPath);
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                backgroundImage.setVisibility(View.GONE);
                                videoView.seekTo(seekPosition);
                                videoView.setVolume(0.5f);
                                videoView.play();
                                Logger.debug("testxxx", "default play is " + autoPlay);
                                // Here the autoplay flag mutes the video. When it is off, silent
                                // mode decides between muting and restoring the ring volume.
                                if (autoPlay) {
                                    videoView.mute();
                                    Logger.debug("testxxx", "default play2 is " + callManager.isSilentMode());

                                    callManager.isSilentMode();

                                } else {
                                    Logger.debug("testxxx", "default play3 is " + callManager.isSilentMode());

                                    if (callManager.isSilentMode()) {
                                        videoView.mute();
                                    } else {
                                        callManager.restoreRingVolume();
                                    }
                                }
                            }
                        });
                    }
                }, 500);

            }
        }

    }

    protected void toggleKeyboard(final boolean show) {
        // Heights are read before any visibility change and used as the starting Y offset, so each
        // layout slides up into place over 100 ms. A layout that has never been measured has
        // height 0 and appears without sliding.
        int keyboardLayoutHeight = keyboardLayout.getMeasuredHeight();
        int toolsLayoutHeight = toolsLayout.getMeasuredHeight();
        if (show) {
            toolsLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);

            ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(
                    keyboardLayout,/*要设置的view*/
                    "translationY",/*要设置的属性*/
                    keyboardLayoutHeight,/*起始值*/
                    0/*结束值*/);
            mAnimatorTranslateY.setDuration(100);
            mAnimatorTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorTranslateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The button for switching back appears as soon as the keyboard starts sliding
                    // in.
                    changeKeyboardButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mAnimatorTranslateY.start();
        } else {
            ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(
                    toolsLayout,/*要设置的view*/
                    "translationY",/*要设置的属性*/
                    toolsLayoutHeight,/*起始值*/
                    0/*结束值*/);
            mAnimatorTranslateY.setDuration(100);
            mAnimatorTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorTranslateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The visibility swap happens at animation start, so the tools slide in while
                    // the keyboard is already gone.
                    keyboardLayout.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    changeKeyboardButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mAnimatorTranslateY.start();
        }

    }

    protected void sendDtmf(char c) {
        // Starts and immediately stops the tone on the current call. With no call, a key press
        // gives only the local tone from playDtmfTone.
        if (CallController.currentCall != null) {
            CallController.currentCall.playDtmfTone(c);
            CallController.currentCall.stopDtmfTone();
        }
    }
}
