package com.renrinia.destinycn.wxapi;

import wechat.DownloadConfig;

/**
 * 微信 SDK 约定的回调入口。
 * <p>
 * 具体处理由父类 {@link wechat.DownloadConfig} 完成。
 */
public final class WXEntryActivity extends DownloadConfig {}
