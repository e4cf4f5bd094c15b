/*
 * Routes page action names to the payment APIs held by the shared IAPPluginConfig. registerApi
 * stores each API by its kind. execute parses the JSON argument array, picks the matching API
 * method and passes it a callback that sends the IAPResult's JSON string back to the page with
 * status OK. Payment actions are checked before the goods actions, so they still work when no
 * goods API is registered.
 */
package com.chaos.plugin.iap;

import androidx.annotation.Keep;

import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.PluginResult;
import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.api.WechatApi;
import com.chaos.plugin.iap.config.IAPPluginConfig;
import com.chaos.plugin.iap.model.IAPResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

/** The store page's payment plugin: runs the page's goods and pay calls on the APIs the host registered. */
@Keep
public class IAPPlugin extends ChaosPlugin {

    public static void registerApi(IAPCommonApi api) {
        IAPPluginConfig config = IAPPluginConfig.getInstance();
        // An object implementing more than one API interface is stored only under the first kind
        // that matches, in the order goods, WeChat, Alipay; other IAPCommonApi types are ignored.
        if (api instanceof GoodsApi) {
            config.setGoodsApi((GoodsApi) api);
        } else if (api instanceof WechatApi) {
            config.setWechatApi((WechatApi) api);
        } else if (api instanceof AlipayApi) {
            config.setAlipayApi((AlipayApi) api);
        }
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // A null or empty argument string becomes an empty array, so the opt getters below yield
        // null, an empty string or 0 instead of throwing.
        JSONArray args = rawArgs == null || rawArgs.isEmpty() ? new JSONArray() : new JSONArray(rawArgs);
        IAPCommonApi.IAPCallback callback = result ->
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJsonString()));
        IAPPluginConfig config = IAPPluginConfig.getInstance();
        GoodsApi goods = config.getGoodsApi();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            IAPCommonApi api = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action) ? config.getWechatApi() : config.getAlipayApi();
            // The checks run in order: a missing or unsupported API answers not-supported, an
            // uninstalled one answers not-installed, and only then is pay called.
            if (api == null || !api.isSupport()) {
                callback.onResult(IAPResult.notSupport(action));
            } else if (!api.isInstalled()) {
                callback.onResult(IAPResult.notInstall(action));
            } else if (api instanceof WechatApi) {
                ((WechatApi) api).pay(args.optJSONObject(0), callback);
            } else {
                ((AlipayApi) api).pay(args.optString(0), callback);
            }
            return true;
        }
        // Without a goods API, every remaining action, even an unknown one, answers not-supported
        // and counts as handled.
        if (goods == null) {
            callback.onResult(IAPResult.notSupport(action));
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            goods.freeTrial(args.optJSONObject(0), callback);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            goods.vipStatus(args.optJSONObject(0), callback);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            goods.godsList(args.optJSONObject(0), callback);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            goods.buyGoods(args.optInt(0), args.optString(1), callback);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            JSONObject options = args.optJSONObject(1);
            goods.customActions(args.optString(0), options, callback);
        } else {
            // Only an unknown action returns false, which tells the caller the plugin did not
            // handle it.
            return false;
        }
        return true;
    }
}
