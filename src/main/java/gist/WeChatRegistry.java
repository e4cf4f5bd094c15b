/*
 * Stores the app id in a static field that WeChatLogin reads, then registers that id with the SDK.
 */
package gist;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatRegistry {

    public static String appId;

    public static void register(Context context, String vAppId) {
        appId = vAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(appId);
    }
}
