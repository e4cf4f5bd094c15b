package com.renrinia.destinycn.wxapi;

import app.wxapi.WechatEntryActivity;

/**
 * 微信 SDK 约定的回调入口。
 * <p>
 * 具体处理由父类 {@link app.wxapi.WechatEntryActivity} 完成。
 */
public final class WXEntryActivity extends WechatEntryActivity {}
