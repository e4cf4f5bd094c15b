/*
 * Exposes equity operations to a Flutter engine through platform message channels. On engine
 * attach it keeps the engine's messenger and registers login on the
 * "plugins.flutter.io/pandora_account/equity" channel. login picks checkEquity or redeemCode by
 * method name; each opens a new per-code channel on that messenger, installs a fresh handler on
 * it, records the pair in channels and returns the channel name. On engine detach every recorded
 * handler and channel gets a null call and the map is emptied. The activity field only follows the
 * activity attach and detach callbacks.
 */
package app.login;

import android.app.Activity;
import android.util.ArrayMap;

import app.login3.LoginApi;
import messaging.myy2iaysa_2;
import sm2y28yy.isgy_2;

import java.util.Map;

/**
 * A plugin for Flutter.
 */
public final class AccountPlugin implements LoginApi {


    /**
     * Holds each channel opened by checkEquity or redeemCode with the handler installed on it, so
     * onDetachedFromEngine can reach them all.
     */
    public final ArrayMap<myy2iaysa_2, myy2iaysa_2.myy2iaysa_3> channels = new ArrayMap<>();

    @Override
    public void onDetachedFromEngine(a2.tg28_2.i2s_2 binding) {
        // Both the handler and the channel get a null call before the map is emptied, so each pair
        // must still be in channels at this point.
        for (Map.Entry<myy2iaysa_2, myy2iaysa_2.myy2iaysa_3> entry : channels.entrySet()) {
            myy2iaysa_2.myy2iaysa_3 value = entry.getValue();
            value.y2ay(null);
            myy2iaysa_2 key = entry.getKey();
            key.myy2iaysa(null);
        }
        channels.clear();
    }

    @Override public tgg2tg.y2mam_2<?> login(String method, Map<String, ?> args) {

        // The dispatch runs inside tgg2tg.y2mam_2.y2ay with syittsoai, and the returned value is
        // the channel name, or null for any other method name.
        tgg2tg.y2mam_2<String> async = tgg2tg.y2mam_2.y2ay(() -> {
            if (isgy_2.tg28(method, "redeemCode")) {
                return redeemCode(args);
            } else if (isgy_2.tg28(method, "checkEquity")) {
                return checkEquity(args);
            }
            return null;
        },  tgg2tg.y2mam_2.syittsoai);
        return async;
    }

    public Activity activity;
    /**
     * Set only in onAttachedToEngine; checkEquity and redeemCode pass it to each new channel, so
     * they need the engine attached first.
     */
    public o7t2t2.y2ay_2 messenger;

    public final String checkEquity(Map<String, ?> params) {

        Object temp = params != null ? params.get("loginCode") : null;

        // A missing, null or non-Integer loginCode leaves loginType null.
        Integer loginType = temp instanceof Integer ? (Integer) temp : null;

        final EquityCheckHandler handler = new EquityCheckHandler();

        String nullCheck = "plugins.flutter.io/pandora_account/equity/checkEquity/";

        // String concatenation turns a null loginType into the text "null", so loginCode 5 gives
        // ".../checkEquity/5", while a missing code gives ".../checkEquity/null".
        String channelName = nullCheck + loginType;

        myy2iaysa_2 channel = new myy2iaysa_2(messenger, channelName);

        channel.myy2iaysa(handler);

        // Each call records a new channel object, even when the same loginCode was used before.
        channels.put(channel, handler);

        return channelName;
    }
    /**
     * 兑换码
     */
    public final String redeemCode(Map<String, ?> params) {

        Object temp = params != null ? params.get("loginCode") : null;

        Integer loginType = temp instanceof Integer ? (Integer) temp : null;

        final EquityCodeHandler handler = new EquityCodeHandler();

        String nullCheck = "plugins.flutter.io/pandora_account/equity/redeemCode/";

        // Same naming rule as checkEquity under the redeemCode prefix, yet the handler installed
        // is EquityCodeHandler.
        String channelName = nullCheck + loginType;

        myy2iaysa_2 channel = new myy2iaysa_2(messenger, channelName);

        channel.myy2iaysa(handler);

        channels.put(channel, handler);

        return channelName;
    }

    @Override public void onAttachedToEngine(a2.tg28_2.i2s_2 binding) {
        messenger = binding.i2s();
        // this::login serves every call on the base equity channel, and the name it returns tells
        // the Dart side which per-code channel to use.
        bridge.PluginMethodChannel.register(messenger, "plugins.flutter.io/pandora_account/equity", this::login);
    }

    @Override public void onDetachedFromActivity() {
        activity = null;
    }

    @Override public void onAttachedToActivity(s2ooo2g7.y2ay_2 binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(s2ooo2g7.y2ay_2 binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }
}
