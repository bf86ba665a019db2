/*
 * Tracks screen on, screen off and unlock transitions and passes them to registered
 * ScreenStateListener and BroadcastReceiver objects, using flags to drop repeats. A singleton
 * registers a system broadcast receiver and starts a repeating tick on the main looper when the
 * first listener is added. It stops both when the last listener is removed. The receiver and the
 * tick both turn what they observe into handler messages; the tick polls the keyguard and screen
 * so it can re-send transitions whose broadcast was never seen. MonitorHandler keeps the lastOn,
 * lastOff and lastUserPresent flags so that a transition reported by both paths is delivered once,
 * and analytics events record each stage, the periodic ones limited to five-minute windows.
 */
package com.main;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.Backoff;
import stats.event.EventParams;
import net.app.Analytics;
import net.brisarex.device.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测屏幕状态
 */
public class ScreenMonitor {
    /**
     * These tags are the actions of the Intents passed straight to registered receivers'
     * onReceive, not the system broadcast actions.
     */
    public static final String SCREEN_ON_TAG = "son";
    public static final String SCREEN_OFF_TAG = "sof";
    public static final String USER_PRESENT_TAG = "usp";

    public static final String EVENT_INIT = "ev_scrmnt_init";
    public static final String EVENT_INIT_FAIL = "ev_scrmnt_init_fail";
    public static final String EVENT_INIT2 = "ev_scrmnt_init2";

    public static final String EVENT_DETECT = "ev_scrmnt_dtct";
    public static final String EVENT_DETECT2 = "ev_scrmnt_dtct2";
    public static final String EVENT_DETECT_FAIL = "ev_scrmnt_dtct_fail";
    public static final String EVENT_DETECT_FAIL2 = "ev_scrmnt_dtct_fail2";
    public static final String EVENT_DETECT_FAIL3 = "ev_scrmnt_dtct_fail3";
    public static final String EVENT_HANDLE_MSG = "ev_scrmnt_hdlmsg";
    public static final String EVENT_CHECK_PLAN_FINISH = "ev_scrmnt_chk_plfnsh";
    public static final String EVENT_CHECK_PLAN_NOT_EXPIRED = "ev_scrmnt_chk_plnexp";
    public static final String EVENT_CHECK_PLAN_EXPIRED = "ev_scrmnt_chk_plexp";
    public static final String EVENT_HANDLE_MSG2 = "ev_scrmnt_hdlmsg2";

    // 接受到广播
    public static final String EVENT_RECEIVE2 = "ev_scrmnt_rcv2";

    // 准备遍历发广播信息时的情况
    public static final String EVENT_INVALID = "ev_scrmnt_inv";

    // 分发给监听者时的情况
    public static final String EVENT_DELIVER = "ev_scrmnt_dlv";

    private static final String TAG = "ALIVE2." + ScreenMonitor.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static ScreenMonitor instance;

    /**
     * MSG_TICK drives polling; each of the other three asks for delivery of one transition.
     */
    public static final int MSG_SCREEN_OFF = 2;
    public static final int MSG_USER_PRESENT = 3;
    public static final int MSG_SCREEN_ON = 4;
    public static final int MSG_TICK = 1;

    /**
     * Walked in registration order on each delivered transition; duplicates are allowed, so adding
     * the same listener twice delivers to it twice.
     */
    private final List<ScreenStateListener> listeners = new ArrayList<ScreenStateListener>(4);
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>(4);
    public Context context;
    public MonitorHandler handler = new MonitorHandler();
    public KeyguardManager keyguardManager;
    /**
     * Tick period in ms; the poll treats a gap of at least half of it (integer division, 250 for
     * 500) as a due check.
     */
    public int checkIntervalMs = 500;
    /**
     * Last state seen by either the receiver or the poll; the poll compares new readings with
     * these, so a change already reported by a broadcast is not sent again.
     */
    public boolean screenOn;
    public boolean screenUnlocked;
    public long tickCount = 0;
    public ScreenBroadcastReceiver screenReceiver;
    public long lastCheckTime;
    // 上一步的执行的状态
    private int lastMessageWhat = 0;
    // 上一步的执行的状态(开:true, 关：false)
    private boolean lastOn;
    private boolean lastOff;
    private boolean lastUserPresent;
    // checkScreen状态log打印时间控制
    private long lastHandleLogTime = 0;
    private long lastFinishLogTime = 0;
    private long lastDetectFailLogTime = 0;
    private long lastDetectFail3LogTime = 0;
    private long lastNotExpiredLogTime = 0;
    private long lastExpiredLogTime = 0;

    /**
     * Seeds the delivery flags from the current state: off gives (false,false,false), so off, on
     * and unlock all deliver; on and unlocked gives (true,true,true), so only screen off delivers;
     * on but locked gives (true,true,false), so unlock and off deliver and a screen-on is skipped.
     */
    private ScreenMonitor(Context context) {
        this.context = context;

        try {
            keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            screenUnlocked = !keyguardManager.isKeyguardLocked();
        } catch (Exception e) {
            // If the keyguard cannot be read, the device is taken as unlocked and the exception
            // message, or "na", is reported.
            screenUnlocked = true;
            Analytics.app.getTracker().track(
                    EVENT_INIT_FAIL,
                    new EventParams().arg((e.getMessage() == null ? "na"
                            : e.getMessage()))
            );
        }

        screenOn = isScreenOn(context);
        if (!screenOn) {
            lastOn = false;
            lastOff = false;
            lastUserPresent = false;
        } else if (screenUnlocked) {
            lastOn = true;
            lastOff = true;
            lastUserPresent = true;
        } else {
            lastOn = true;
            lastOff = true;
            lastUserPresent = false;
        }
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Runs only when the listener list goes from empty to one: registers the receiver, records
     * lastMessageWhat from a fresh reading, and sends the first MSG_TICK with no delay so polling
     * starts at once.
     */
    private void initScreenState() {
        registerScreenReceiver();
        boolean screenUnlocked = !keyguardManager.isKeyguardLocked();
        if (DeviceUtils2.INSTANCE.isScreenOn(context) == Boolean.TRUE) {
            if (screenUnlocked) {
                lastMessageWhat = MSG_USER_PRESENT;
            } else {
                lastMessageWhat = MSG_SCREEN_ON;
            }
        } else {
            lastMessageWhat = MSG_SCREEN_OFF;
        }

        // 初始化注册
        Analytics.app.getTracker().track(EVENT_INIT2);
        handler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * Removing the pending MSG_TICK breaks the self-rescheduling chain in handleMessage.
     */
    private void stopMonitoring() {
        unregisterScreenReceiver();
        handler.removeMessages(MSG_TICK);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * Created lazily on the first call with the Analytics.app context, which the instance keeps.
     */
    public static ScreenMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenMonitor(Analytics.app);
        }
        return instance;
    }

    /**
     * With no scheduler Handler given, Android runs onReceive on the main thread, the same thread
     * as MonitorHandler, so both paths touch the state fields one after the other.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * Comparing with Boolean.TRUE makes a null result count as off.
     */
    private boolean isScreenOn(Context context) {
        return DeviceUtils2.INSTANCE.isScreenOn(context) == Boolean.TRUE;
    }

    // 主动检测屏幕情况，用来补充平时监听不到的屏幕状态
    public void checkScreenState() {
        // Cleared every 100 ticks, about 50 s at the default 500 ms.
        ++tickCount;
        try {
            long now = System.currentTimeMillis();
            // Keeps the last known lock state if the keyguard query throws, so a failed read never
            // looks like an unlock.
            boolean unlockedNow = screenUnlocked;
            try {
                unlockedNow = !keyguardManager.isKeyguardLocked();
            } catch (Exception e) {
            }

            try {
                keyguardManager.isKeyguardLocked();
            } catch (Exception e) {
            }
            boolean screenOnNow = isScreenOn(context);
            int detectCount = 0;
            int detectBroadcastCount = 0;

            // With checkIntervalMs 500, a normal tick arrives about 500 ms after the last, and 500
            // >= 250, so the comparison runs; the first tick, sent right after addListener, can
            // come within 250 ms of the constructor's lastCheckTime and then only logs the
            // not-expired event.
            if (now - lastCheckTime >= checkIntervalMs / 2) {
                if (Backoff.INSTANCE.isIntervalElapsed(lastExpiredLogTime,
                        5 * 60 * 1000)) {
                    lastExpiredLogTime = System.currentTimeMillis();
                    Analytics.app.getTracker().track(EVENT_CHECK_PLAN_EXPIRED);
                }

                // 只有检测发生延时的时候才开始检测
                // 监听不到亮屏
                if (!screenOn && screenOnNow) {
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT);
                    ++detectCount;
                    ++detectBroadcastCount;
                    handler.sendEmptyMessage(MSG_SCREEN_ON);
                }
                // 监听不到灭屏
                if (screenOn && !screenOnNow) {
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT);
                    ++detectCount;
                    ++detectBroadcastCount;
                    handler.sendEmptyMessage(MSG_SCREEN_OFF);
                }
                // 监听不到解锁
                if (!screenUnlocked && unlockedNow) {
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT);
                    ++detectCount;
                    ++detectBroadcastCount;
                    // 补发
                    handler.sendEmptyMessage(MSG_USER_PRESENT);
                }
                // 亮灭屏状态与上次检测不一致
                if (screenOn != screenOnNow) {
                    // Counted in detectCount only, because the on and off branches above already
                    // sent a message for the same change.
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT2);
                    ++detectCount;
                }

                // detectBroadcastCount counts re-sent messages, and detectCount also counts the
                // mismatch; each zero case is logged at most once per five-minute window.
                if (detectBroadcastCount == 0
                        && Backoff.INSTANCE.isIntervalElapsed(
                        lastDetectFailLogTime, 5 * 60 * 1000)) {
                    lastDetectFailLogTime = System.currentTimeMillis();
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT_FAIL);
                }
                if (detectCount == 0
                        && Backoff.INSTANCE.isIntervalElapsed(
                        lastDetectFail3LogTime, 5 * 60 * 1000)) {
                    lastDetectFail3LogTime = System.currentTimeMillis();
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DETECT_FAIL3);
                }
            } else {
                // 定时检测正常的 上报的间隔比较长，5分钟
                if (Backoff.INSTANCE.isIntervalElapsed(lastNotExpiredLogTime,
                        5 * 60 * 1000)) {
                    lastNotExpiredLogTime = System.currentTimeMillis();
                    Analytics.app.getTracker().track(EVENT_CHECK_PLAN_NOT_EXPIRED);
                }
            }
            if (tickCount >= 100) {// 每过了50s
                tickCount = 0;
            }

            // 更新状态
            this.screenUnlocked = unlockedNow;
            // Stored after the comparison on both branches, so the next tick detects only later
            // changes.
            this.screenOn = screenOnNow;
            lastCheckTime = now;

            // 5分钟上报一次状态正常
            if (Backoff.INSTANCE.isIntervalElapsed(lastFinishLogTime,
                    5 * 60 * 1000)) {
                lastFinishLogTime = System.currentTimeMillis();
                Analytics.app.getTracker().track(EVENT_CHECK_PLAN_FINISH);
            }
        } catch (Exception e) {
            // Any failure in the poll is reported with its message and swallowed, so handleMessage
            // still schedules the next tick.
            Analytics.app.getTracker().track(
                    EVENT_DETECT_FAIL2,
                    new EventParams().arg((e.getMessage() == null ? "na"
                            : e.getMessage()))
            );
        }
    }

    /**
     * When no listener is left, the receiver is unregistered and ticks stop; listener and receiver
     * are removed independently, one occurrence each.
     */
    public void removeListener(ScreenStateListener listener,
                               BroadcastReceiver receiver) {
        DeviceUtils2.INSTANCE.checkThread();

        listeners.remove(listener);
        receivers.remove(receiver);
        if (listeners.size() < 1) {
            stopMonitoring();
        }
    }

    public void addListener(
            ScreenStateListener listener, BroadcastReceiver receiver) {
        DeviceUtils2.INSTANCE.checkThread();
        Analytics.app.getTracker().track(ScreenMonitor.EVENT_INIT, new EventParams());
        listeners.add(listener);
        receivers.add(receiver);

        // Only the first addition starts monitoring; later ones join the running receiver and
        // tick, and after removeListener empties the list the next add starts it again.
        if (listeners.size() == 1) {
            initScreenState();
        }
    }

    /**
     * Called on the main thread from MonitorHandler, in the order listeners were added, when the
     * delivery flags allow.
     */
    public interface ScreenStateListener {
        /**
         * When screen on.
         */
        void onScreenOn();

        /**
         * When screen off.
         */
        void onScreenOff();

        /**
         * When user is present after screen on.
         */
        void onUserPresent();
    }

    @SuppressLint("HandlerLeak")
    public class MonitorHandler extends Handler {
        /**
         * Bound to the main looper, so delivery and polling run on the main thread whichever
         * thread created the singleton.
         */
        public MonitorHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Polls and then schedules the next tick, forming a chain that runs until
            // stopMonitoring removes the pending message.
            if (message.what == MSG_TICK) {
                // 每5分钟上报一次正常
                if (Backoff.INSTANCE.isIntervalElapsed(lastHandleLogTime,
                        5 * 60 * 1000)) {
                    lastHandleLogTime = System.currentTimeMillis();
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_HANDLE_MSG);
                }
                checkScreenState();
                sendEmptyMessageDelayed(MSG_TICK, checkIntervalMs);
                return;
            }

            // 非定时检测的
            Analytics.app.getTracker().track(EVENT_HANDLE_MSG2);
            if (message.what == ScreenMonitor.MSG_SCREEN_OFF) {
                // Trace: after an off the flags are (true,false,false), so a second off from the
                // poll or the broadcast is skipped until a screen-on sets lastOff or an unlock
                // clears lastOn.
                if (!lastOn || lastOff || lastUserPresent) {
                    // 当前需要的状态 需要则分发
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_INVALID,
                            new EventParams().arg(ScreenMonitor.SCREEN_OFF_TAG)
                    );
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DELIVER,
                            new EventParams().arg(ScreenMonitor.SCREEN_OFF_TAG)
                    );
                    for (ScreenMonitor.ScreenStateListener listener : listeners) {
                        if (listener != null) {
                            listener.onScreenOff();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(ScreenMonitor.SCREEN_OFF_TAG));
                        }
                    }
                    // Both flags tested by on and unlock are now false, so the next of each
                    // delivers once.
                    lastOn = true;
                    lastOff = false;
                    lastUserPresent = false;
                }
                lastMessageWhat = message.what;
            } else if (message.what == ScreenMonitor.MSG_USER_PRESENT) {
                // Unlock delivers once per off-to-unlock cycle; lastOff is left alone, so a
                // screen-on arriving after the unlock still delivers if it had not yet.
                if (!lastUserPresent) {
                    // 当前需要的状态 需要则分发
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_INVALID,
                            new EventParams().arg(ScreenMonitor.USER_PRESENT_TAG)
                    );
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_DELIVER,
                            new EventParams().arg((ScreenMonitor.USER_PRESENT_TAG))
                    );

                    for (ScreenMonitor.ScreenStateListener listener : listeners) {
                        if (listener != null) {
                            listener.onUserPresent();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(ScreenMonitor.USER_PRESENT_TAG));
                        }
                    }
                    lastOn = false;
                    lastUserPresent = true;
                }
                lastMessageWhat = message.what;
            } else if (message.what == ScreenMonitor.MSG_SCREEN_ON) {
                // Trace: from (true,false,false), on delivers and gives (false,true,false); a
                // repeated on is skipped, unlock still delivers, and the next off delivers because
                // lastOff is true.
                if (!lastOff) {
                    // 当前需要的状态 需要则分发
                    Analytics.app.getTracker().track(ScreenMonitor.EVENT_INVALID,
                            new EventParams().arg((ScreenMonitor.SCREEN_ON_TAG))
                    );
                    Analytics.app.getTracker().track(EVENT_DELIVER,
                            new EventParams().arg(ScreenMonitor.SCREEN_ON_TAG)
                    );

                    for (ScreenMonitor.ScreenStateListener listener : listeners) {
                        if (listener != null) {
                            listener.onScreenOn();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(ScreenMonitor.SCREEN_ON_TAG));
                        }
                    }
                    lastOn = false;
                    lastOff = true;
                }
                lastMessageWhat = message.what;
            }
        }
    }

    /**
     * Updates screenOn and screenUnlocked at once, so the next poll sees no difference and does
     * not re-send the same transition.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null Intent or empty action becomes "NA", which is tracked and matches no case.
            String receiveAction = intent == null ? null : intent.getAction();
            if (TextUtils.isEmpty(receiveAction)) {
                receiveAction = "NA";
            }

            Analytics.app.getTracker().track(EVENT_RECEIVE2,
                    new EventParams("action", receiveAction));

            switch (receiveAction) {
                case Intent.ACTION_SCREEN_ON:
                    handler.sendEmptyMessage(MSG_SCREEN_ON);
                    // Leaves screenUnlocked unchanged; unlock is reported only by its own
                    // broadcast or by the poll.
                    screenOn = true;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Marking the device locked lets the poll's !screenUnlocked && unlockedNow
                    // test catch a later unlock whose broadcast is missed.
                    screenUnlocked = false;
                    screenOn = false;
                    handler.sendEmptyMessage(MSG_SCREEN_OFF);
                    break;
                case Intent.ACTION_USER_PRESENT:
                    screenUnlocked = true;
                    screenOn = true;
                    handler.sendEmptyMessage(MSG_USER_PRESENT);
                    break;
                default:
                    break;
            }
        }
    }
}
