/*
 * Default GameBridge implementation that a web game page calls back into. Login goes to the
 * profile login flow, logout resets stored account flags, and closePage finishes the hosting
 * Activity. openPage starts an explicit component, an SDK store page, a browser, or a URI intent.
 * playResult reads game results from a Bundle and either sends a local broadcast with interval and
 * duration or starts a service in the app's own package. The play, preLoad, gameOver and showAD
 * callbacks do nothing in this class.
 */
package org.n.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util2.IntentLauncher;

import strings.StringDecoder;

import zalvator.AccountRecord2;

import app.web.GameBridge;

import account.ui.ProfileHelper;

import account.AccountSdk;

/**
 * 提供默认 游戏页面操作的实现
 */
@Keep
public class DefJSCallGameImp implements GameBridge {
	/**
	 * 主动登录
	 * 
	 * @param context
	 */
	public void login(Context context) {
		// Passes null as the second argument; login(Context, Bundle) also ends up here, so its
		// extra bundle never reaches the login flow.
		ProfileHelper.startLogin(context, null);
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 */
	@Override
	public void logout(Context context) {
		// Logout only resets the flags kept by AccountRecord2; it does not close the page or touch
		// any other state.
		AccountRecord2.resetFlags(context);
	}

	/**
	 * 开始游戏
	 */
	@Override
	public void play(Context context) {
	}


	/**
	 * 
	 * @param context
	 * @param bundle
	 * @Description 预加载数据
	 */
	public void preLoad(Context context, int  requestCode, Bundle bundle) {
	};
	
	
	/**
	 * 
	 * @param context
	 * @Description 关闭页面
	 */
	@Override
	public void closePage(Context context) {
		// Only an Activity can be finished, so any other Context, such as an application context,
		// makes this call do nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * 打开页面
	 * 
	 * @param clazz
	 * @param extra
	 */
	@Override
	public void openPage(Context context, @Nullable ComponentName clazz,
			@Nullable Bundle extra) {
		// Without a component, the target comes from a string inside extra; if both clazz and
		// extra are null, nothing is opened.
		if (clazz == null) {
			if (extra != null) {
				String key = StringDecoder.decode(new byte[]{},new byte[]{});
				String string = extra.getString(key);
				// A missing or empty string under that key ends the call without opening anything.
				if (!TextUtils.isEmpty(string)) {
					// Strings with either of the two prefixes open as a page inside the app; any
					// other string is parsed as a URI and handed to the system.
					if (string.startsWith(StringDecoder.decode(new byte[]{},new byte[]{}))
							|| string.startsWith(StringDecoder.decode(new byte[]{},new byte[]{}))) {
						// The store from AccountSdk takes the page when there is one, and it
						// receives the whole extra bundle; the browser is the fallback.
						if(AccountSdk.getStore()!=null){
							AccountSdk.getStore().openPage(context,string,extra);
						}else{
							ActivityBrowserImp.openBrowser(context,
									string);
						}
					} else {
						Intent mIntent = new Intent();
						// With no component set, the system picks the activity that handles this
						// data URI.
						mIntent.setData(Uri.parse(string));
						IntentLauncher.startActivity2(context, mIntent);
					}
				}
			}
		} else {
			Intent mIntent = new Intent();
			mIntent.setComponent(clazz);
			// Extras are copied onto the explicit intent only when present.
			if (extra != null) {
				mIntent.putExtras(extra);
			}
			IntentLauncher.startActivity2(context, mIntent);
		}

	}

	@Override
	public void login(Context imp, Bundle extra) {
		// Delegates to the one-argument login, so extra is ignored.
		login(imp);
	}

	/**
	 * 
	 * @param context
	 * @param isOK
	 * @param extra
	 * @Description js回调， 玩游戏 的回调
	 */
	@Override
	public void playResult(Context context, int isOK, Bundle extra) {
		// Every exception is swallowed, including parse failures and null extras in the isOK == 1
		// branch, so a malformed result has no effect.
		try {
			// isOK 0 reports timing, 1 reports a match flag, and any other value is ignored.
			if (isOK == 0) {
				if (null == extra) {
					return;
				}
				long interval = 0;
                String time_key = StringDecoder.decode(new byte[]{},new byte[]{});
				String time = extra.getString(time_key);
                // Long.parseLong throws on a null or non-numeric value, so both time and duration
                // must be present as decimal strings.
                interval = Long.parseLong(time);
				long durtion = 0;
                String duration_key = StringDecoder.decode(new byte[]{},new byte[]{});
                durtion = Long.parseLong(extra.getString(duration_key));
				// The context is checked only after parsing, so bad extras fail first, and a null
				// context with good extras simply sends nothing.
				if (null == context) {
					return;
				}
                String key = StringDecoder.decode(new byte[]{},new byte[]{});

                Intent intent = new Intent(key);
				intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}),
						interval);
				// The middle extra is always the constant 1.
				intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), 1);
				intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}),
						durtion);
				// The broadcast stays inside this process, so only receivers registered with
				// LocalBroadcastManager for this action get it.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} else if (isOK == 1) {
                String matchid_key = StringDecoder.decode(new byte[]{},new byte[]{});
                String match_id = extra.getString(matchid_key);
				// Integer.parseInt accepts leading zeros, so "1" and "01" both start the service,
				// while "2" does not.
				if (Integer.parseInt(match_id) == 1) {
                    // The action is the package name plus a suffix, and setPackage limits
                    // resolution to services in this app.
                    String action = context.getPackageName().concat(StringDecoder.decode(new byte[]{},new byte[]{}));
					Intent intent = new Intent();
					intent.setAction(action);
					intent.setPackage(context.getPackageName());
					context.startService(intent);
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void gameOver(Context context) {

	}

	@Override
	@CallSuper
	public void showAD(Context imp, String tag, String adType,boolean hasReward) {
		
	}
}
