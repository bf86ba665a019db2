/*
 * Receives the WeChat pay result and shows a full-screen "checking payment" view with an animated
 * GIF. On success it polls the backend order status every three seconds through the Handler until
 * the order reaches a final state or the poll limit is passed. extData, taken from the pay
 * response, links each query to the order. pollCount and the queued handler message are the state
 * shared between onResp, queryPayStatus and the reply callbacks. The final outcome is shown as a
 * success view or a toast, and some outcomes also post an ET_PaySpecailLogic event on EventBus.
 */
package com.ralmenex.zmztbz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.PrefStore;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;
import com.quateno.bean.pay.BN_OrderStatus;
import com.quateno.utils.EventUtils;
import com.ralmenex.zmztbz.R;
import com.qb.adsdk.AdManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import app.api.content.NetworkApi;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 支付结果回调
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI wxApi;

    protected RelativeLayout rootLayout;
    protected FrameLayout frameLayout;
    protected ImageView rotateImage;
    protected TextView loadText;

    private String fromPage;
    /**
     * Set in onResp from the response's pay extdata before any query runs; passed to
     * queryOrderStatus and carried in the success event.
     */
    private String extData;
    /**
     * Never reset, so it counts every query made by this activity instance.
     */
    protected int pollCount;
    protected static final int MSG_POLL_ORDER = 68;
    /**
     * With the "greater than" check, giving up needs a non-final reply after the 11th query: about
     * 30 seconds of polling at POLL_DELAY_MS = 3000.
     */
    protected static final int MAX_POLL_COUNT = 10;
    protected static final int POLL_DELAY_MS = 3000;
    private GifDrawable loadingDrawable;

    /**
     * Created during construction on the main thread, so poll messages run there. Each
     * MSG_POLL_ORDER starts a query, and that query queues the next message.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_POLL_ORDER:
                    queryPayStatus();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launching intent to the SDK, which calls back onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        frameLayout = (FrameLayout) findViewById(R.id.ll_frame);
        rotateImage = (ImageView) findViewById(R.id.iv_rotate);
        loadText = (TextView) findViewById(R.id.tv_load);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        rootLayout.setOnClickListener(this);
        loadText.setText("支付检查中....");
        // If the GIF cannot be loaded, only the stack trace is printed and the screen keeps the
        // loading text without the animation.
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.load);
            rotateImage.setVisibility(View.VISIBLE);
            rotateImage.setImageDrawable(loadingDrawable);
            loadingDrawable.setSpeed(0.8f);
            loadingDrawable.setLoopCount(1800);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it; the following call then processes the new
        // pay result in this same instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(TAG, "onPayFinish,errCode = " + resp.errCode + "," + resp.errStr + "," + resp.transaction + "," + resp.openId);
        PrefStore shared = new PrefStore(this, "PAY_FILE");
        fromPage = shared.getString("FROM_PAGE", "");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The pay response stores its extra data under this bundle key, so it is read back from
        // the bundle rather than from the response object.
        extData = bundle.getString("_wxapi_payresp_extdata");

        switch (resp.errCode) {
            // errCode 0 is the SDK's success code, but the order is still confirmed on the server
            // before success is shown.
            case 0:
                //支付成功
                LoadingDialogUtil.show(WXPayEntryActivity.this, "支付检查中...", false);
                queryPayStatus();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //微信版本号不支持
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WXPayEntryActivity.this, getResources().getString(R.string.note_weixin_api_version_not_support),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            // Any code other than success or unsupported version counts as a failure, including a
            // user cancel.
            default:
                //支付失败
                ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.pay_fail));
                EventBus.getDefault().post(new ET_PaySpecailLogic(ET_PaySpecailLogic.TASKID_WEIXIN_PAY_FAIL));
                finish();
                break;
        }
    }

    protected void showPaySuccessView() {
        frameLayout.setVisibility(View.VISIBLE);
        rotateImage.setImageResource(R.drawable.icon_download_complete);
        loadText.setText(getResources().getString(R.string.pay_complete));
        loadText.setVisibility(View.VISIBLE);
        loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    /**
     * Each call adds one to pollCount and queues the next poll. Polling therefore goes on until a
     * reply with status 2 or 3 arrives, or a reply arrives after the limit.
     */
    protected void queryPayStatus() {
        ++pollCount;
        // 每次查询前先安排下一次轮询，查到最终状态后再取消
        handler.sendEmptyMessageDelayed(MSG_POLL_ORDER, POLL_DELAY_MS);
        NetworkApi.queryOrderStatus(this, extData, new ResultSubscriber<BN_OrderStatus>(this, true) {
            @Override
            protected void onSuccess(BN_OrderStatus head) {
                // Status 2 is handled as paid: ads are re-enabled and the success event is posted
                // with extData.
                if (head.getStatus() == 2) {
                    EventUtils.onEvent("wechat_pay_successful");
                    AdManager.getInstance().setEnabled(true);
                    LoadingDialogUtil.dismiss();
                    showPaySuccessView();
                    EventBus.getDefault().post(new ET_PaySpecailLogic(ET_PaySpecailLogic.TASKID_WEIXIN_PAY, extData));
                    handler.removeMessages(MSG_POLL_ORDER);
                } else if (head.getStatus() == 3) {
                    handler.removeMessages(MSG_POLL_ORDER);
                    ToastUtil.show(LibraryApplication.getAppContext(), "支付已取消，如有问题，请联系管理员！");
                    finish();
                } else {
                    // Any status other than 2 or 3 keeps polling. For example, a pending reply
                    // with pollCount 11 dismisses the dialog and finishes the activity.
                    if (pollCount > MAX_POLL_COUNT) {
                        LoadingDialogUtil.dismiss();
                        handler.removeMessages(MSG_POLL_ORDER);
                        ToastUtil.show(LibraryApplication.getAppContext(), "如支付遇到问题，请联系管理员！");
                        finish();
                    }
                }
            }

            @Override
            protected void onError(BN_Exception e) {
                // Only a toast is shown; the poll already queued still fires, so an error is
                // retried three seconds later.
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, false, null);
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the root layout closes the screen, including while polling is still
        // running.
        if (v.getId() == R.id.rl_root) {
            finish();
        }
    }
}
