package com.ralmenex.zmztbz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.qb.adsdk.AdManager;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;
import com.ralmenex.zmztbz.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.gif.ShadowGifInfoHandle;
import stubs.server.LocalServer;

/** 微信回调：分享的回答交给 WXEntryActivity；支付结果交给 WXPayEntryActivity，它向服务器轮询订单状态 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifInfoHandle.class)
public class WeChatCallbackTest {

    private final List<ET_PaySpecailLogic> events = new ArrayList<>();

    @Before
    public void server() {
        // 每个测试前确认：别的测试进程起的服务器可能已随它退出
        LocalServer.ensureStarted();
    }

    @Subscribe
    public void onEvent(ET_PaySpecailLogic event) {
        events.add(event);
    }

    static String http(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** 以微信的方式把回答送到 应用包名.wxapi.页面 */
    private static Intent fromWeChat(String page, BaseResp resp) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = context.getPackageName() + ".wxapi." + page;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private WXPayEntryActivity payResult(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        return Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat("WXPayEntryActivity", resp)).setup().get();
    }

    @Test
    public void shareAnswerIsHandledAndTheCallbackCloses() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Intent intent = fromWeChat("WXEntryActivity", resp);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void paidOrderShowsSuccessAndPostsPayEvent() throws Exception {
        http("POST", "stub/orderPaid?paid=true");
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity activity = payResult(0, "order-paid-1");
            TextView text = activity.findViewById(R.id.tv_load);
            await(() -> !events.isEmpty());

            assertEquals("支付成功", text.getText().toString());
            assertTrue(AdManager.getInstance().isAdEnabled());
            assertEquals(ET_PaySpecailLogic.TASKID_WEIXIN_PAY, events.get(0).taskId);
            assertTrue(http("GET", "stub/received?path=dzldx/api/pay/queryOrderStatus").contains("order-paid-1"));
            // 查到已支付后不再轮询，成功页留在屏幕上
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertFalse(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void unpaidOrderPollsUntilTheLimitThenCloses() throws Exception {
        http("POST", "stub/orderPaid?paid=false");
        WXPayEntryActivity activity = payResult(0, "order-unpaid-1");
        // 每 3 秒查一次，第 11 次查询仍未支付就结束
        for (int i = 0; i < WXPayEntryActivity.MAX_POLL_COUNT; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WXPayEntryActivity.POLL_DELAY_MS));
        }
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(11, activity.pollCount);
        assertEquals("如支付遇到问题，请联系管理员！", ShadowToast.getTextOfLatestToast());
        assertEquals("支付检查中....", ((TextView) activity.findViewById(R.id.tv_load)).getText().toString());
    }

    @Test
    public void failedPaymentTellsTheUserAndPostsFailEvent() {
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity activity = payResult(-1, "order-failed-1");
            assertTrue(activity.isFinishing());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertEquals(ET_PaySpecailLogic.TASKID_WEIXIN_PAY_FAIL, events.get(0).taskId);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
