package com.ralmenex.zmztbz.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信SDK回调类
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
