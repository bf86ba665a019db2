/*
 * Runs a phone-and-verification-code login screen. Text watchers copy both inputs into fields and
 * recolor their underline views, and a clickable agreement text opens protocol pages. onCreateView
 * inflates and binds the layout, then installs the listeners and reads the jump status from
 * preferences. The click handler validates input before it requests a code or binds the phone, and
 * login is refused until the protocol checkbox is toggled on. On a successful bind the returned
 * user info goes into AppState and the "USER_INFO" preferences, and jumpStatus decides whether to
 * open the upload screen, just close, or stay.
 */
package com.quateno.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.user.UserRequests;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.my.BN_UserInfo;
import com.quateno.bean.my.hm.HM_BindCode;
import com.quateno.bean.my.hm.HM_LoginCode;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.quateno.utils.CodeCountDownTimer;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.PhoneUtils;

public class FG_Login extends FG_Tab {

    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.login_agree)
    TextView loginAgree;
    @BindView(R.id.login_get_code)
    TextView loginGetCode;
    @BindView(R.id.login_close_icon)
    ImageView loginClose;
    @BindView(R.id.down_view)
    View downView;
    @BindView(R.id.down_view_code)
    View downViewCode;
    @BindView(R.id.iv_protocl)
    ImageView iv_protocl;
    @BindView(R.id.ll_protocl)
    LinearLayout ll_protocl;

    /**
     * Mirrors the phone input; only the watcher in initInputListeners writes it, so it holds null
     * before the first edit.
     */
    private String phone;
    private String code;
    /**
     * Read once from preferences; the default 0 matches neither branch in bindPhone, so the screen
     * stays open after login.
     */
    private int jumpStatus ; // 登录页面的跳转状态，1：回退  2：发布页面


    /**
     * Flipped by each ll_protocl click; the login button does nothing but show a hint while it is
     * false.
     */
    protected boolean protocolAgreed = false;

    private void loadJumpStatus() {
        // Reads "JUMP_STATUS" from the "LOGIN_STATUS" preferences, returning 0 when the key is
        // absent.
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS");
        jumpStatus = prefStore.getInt("JUMP_STATUS", 0);
    }

    private void initInputListeners(){
        loginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the code text on every change so the click handler can read it without
                // querying the EditText.
                code = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The underline turns grey when the field is empty and highlighted otherwise.
                if(s.length() == 0){
                    downViewCode.setBackgroundColor(getActivity().getResources().getColor(R.color.color_03));
                }else{
                    downViewCode.setBackgroundColor(getActivity().getResources().getColor(R.color.progress_start));
                }
            }
        });
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0){
                    loginClose.setVisibility(View.INVISIBLE);
                    downView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_03));
                }else if(s.length() == 11){
                               loginPhone.clearFocus();
                               loginCode.requestFocus();
                }else{
                    loginClose.setVisibility(View.VISIBLE);
                    downView.setBackgroundColor(getActivity().getResources().getColor(R.color.progress_start));
                }
            }
        });
        String str = getString(R.string.agreement_txt);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Spans cover fixed ranges 8–12 and 15–19 with the end excluded, so each link is four
        // characters and must line up with the agreement_txt text or the wrong words become
        // clickable.
        style.setSpan(new PrivacyProtocolSpan(), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserProtocolSpan(), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginAgree.setText(style);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        loginAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //增加子View
        View childView = addChildView(bindView(R.layout.fg_my_login, container), "");

        // initInputListeners uses the bound views, so it runs only after the layout is inflated
        // and bound above.
        initInputListeners();

        loadJumpStatus();

        return childView;
    }


    @OnClick({R.id.login_get_code, R.id.login_close_icon,R.id.login_btn,R.id.ll_protocl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // An empty phone shows my_tips_3 and an invalid one my_tips_1. A valid phone sends the
            // request and starts a 60 000 ms countdown on the button, ticking every 1 000 ms, so
            // 60 ticks. The timer starts right away without waiting for the request's result.
            case R.id.login_get_code:
                if (!TextUtils.isEmpty(phone)){
                    boolean isPhone = PhoneUtils.isPhoneNumber(phone);
                    if (isPhone){
                        sendVerifyCode(phone);
                        CodeCountDownTimer countDownTimer = new CodeCountDownTimer(loginGetCode, 60000L, 1000L);
                        countDownTimer.start();
                    }
                    else ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_1));
                }else ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_3));

                break;
            case R.id.login_close_icon:
                   if(!phone.equals("")){
                        // Clearing the text makes the phone watcher see length 0, which hides this
                        // icon and greys the underline.
                        loginPhone.setText("");
                        loginPhone.requestFocusFromTouch();
                   }
                break;
            case R.id.login_btn:

                // Checks run in order (agreement, empty phone, phone format, empty code), and the
                // first failure shows its toast and stops.
                if(!protocolAgreed){
                    ToastUtil.show(LibraryApplication.getAppContext(), getResources().getString(R.string.select_protocl_hint));
                    return;
                }

                if (!TextUtils.isEmpty(phone)){
                    boolean isPhone = PhoneUtils.isPhoneNumber(phone);
                    if(!isPhone){
                        ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_1));
                        return;
                    }
                    if(TextUtils.isEmpty(code)){
                        ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_2));
                        return;
                    }
                    bindPhone(phone,code);
                }else {
                    ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_3));
                    return;
                }

                break;
            case R.id.ll_protocl:
                // Each click flips the flag and swaps the checkbox image to match.
                protocolAgreed = !protocolAgreed;
                if(protocolAgreed){
                    iv_protocl.setImageResource(R.drawable.icon_protocl_selected);
                }else{
                    iv_protocl.setImageResource(R.drawable.icon_protocl_unselect);
                }
                break;
        }
    }


    /**
     * Reads the page address and title from the "doc" config group and opens them as an H5 page;
     * an empty address makes the tap do nothing.
     */
    private class UserProtocolSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

            //获取服务协议
            String userProtocolValue =
                    ConfigUtils.getConfigValue("doc", "userProtocalValue");
            String userProtocolName =
                    ConfigUtils.getConfigValue("doc", "userProtocalName");
            if (!TextUtils.isEmpty(userProtocolValue)){
                H5_PageForward.h5ForwardToH5Page(getActivity(), userProtocolValue, userProtocolName, 2023, true);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Forces an underline on the span so the linked words read as clickable.
            ds.setUnderlineText(true);
        }
    }

    /**
     * Same flow as UserProtocolSpan but reads the privacy keys from the "doc" config group.
     */
    private class PrivacyProtocolSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //获取隐私协议
            String privacyProtocolValue =
                    ConfigUtils.getConfigValue("doc", "privacyProtocalValue");
            String privacyProtocolName =
                    ConfigUtils.getConfigValue("doc", "privacyProtocalName");

            if (!TextUtils.isEmpty(privacyProtocolValue)){
                H5_PageForward.h5ForwardToH5Page(getActivity(), privacyProtocolValue, privacyProtocolName, 2023, true);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    private void bindPhone(String phone,String code){
        HM_BindCode hm_bindCode = new HM_BindCode();
        hm_bindCode.code = code;
        hm_bindCode.phone = phone;
        // Repeats the empty checks on its own, with the same toasts as the caller, before any
        // network call is made.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_3));
        }else if (TextUtils.isEmpty(code)){
            ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_2));
        }else {
            UserRequests.bindPhone(getActivity(), hm_bindCode, new ResultSubscriber<BN_UserInfo>(getActivity()) {
                @Override
                protected void onSuccess(BN_UserInfo userInfo) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.my_tips_4));
                    // 将信息保存到环境变量中
                    PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
                    // SessionId
                    AppState.token = userInfo.getToken();
                    prefStore.put("S_USER_TOKEN", userInfo.getToken());
                    // User Id
                    AppState.uid = userInfo.getUserId();
                    prefStore.put("S_USER_PASSPORTID", userInfo.getUserId());
                    // 手机号登录状态
                    prefStore.put("S_PHONE_STATUS", Boolean.valueOf(userInfo.isPhoneLogin()));
                    // 用户头像
                    prefStore.put("S_AVATAR_URL", userInfo.getAvatarUrl());
                    // 用户昵称
                    prefStore.put("S_NIKE_NAME", userInfo.getName());
                    // 用户是否注册
                    prefStore.put("S_REGISTRT", Boolean.valueOf(userInfo.isRegister()));
                    //用户注册时间
                    prefStore.put("CREATE_USER_TIME", userInfo.getCreateTime());


                    // Status 2 opens FG_UploadVideo in a container activity and then finishes this
                    // one, and status 1 only finishes. Any other value, including the default 0,
                    // leaves the login screen showing.
                    if(jumpStatus == 2){
                        Intent activityIntent =  AC_ContainFGBase.createIntent(getActivity(), FG_UploadVideo.class.getName(),"");
                        startActivity(activityIntent);
                        finishActivity();
                    }else if(jumpStatus == 1){
                        finishActivity();
                    }



                }

                @Override
                protected void onApiError(BN_Exception bn_exception) {
                    // Shows the server's error description as returned, with no local fallback
                    // text.
                    ToastUtil.show(getActivity(), bn_exception.getErrorDesc());
                }
            }, false, mLifeCycleEvents);
        }
    }

    /**
     * Asks the server to send a login code to the phone; success shows my_tips_6 and an error
     * shows the server's description. The caller's countdown is not touched either way.
     */
    private void sendVerifyCode(String phone){
        HM_LoginCode hm_loginCode = new HM_LoginCode();
        hm_loginCode.phone = phone;
        UserRequests.sendLoginCode(getActivity(),hm_loginCode, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object o) {
                ToastUtil.show(getActivity(),getResources().getString(R.string.my_tips_6));
            }

            @Override
            protected void onApiError(BN_Exception bn_exception) {
                ToastUtil.show(getActivity(),bn_exception.getErrorDesc());
            }
        } , false, mLifeCycleEvents);
    }
}
