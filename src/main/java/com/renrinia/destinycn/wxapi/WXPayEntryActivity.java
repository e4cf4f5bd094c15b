/*
 * Activity that takes all of its behaviour from BaseWXPayEntryActivity and adds nothing.
 */
package com.renrinia.destinycn.wxapi;

import com.brilaria.lazyprofit.activity.wx.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
