/*
 * Holds a shared instance that produces three request values. The first is a signed query built
 * from the account SDK's app metadata plus extraParams. The second is a signature: the token and
 * current time are DES-encrypted, then Base64- and URL-encoded. The third is the token itself,
 * built through ConfigSource and cached in a static field.
 */
package app.strings;

import strings.StringDecoder;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account.AccountSdk;
import app.analytics2.AppFacade;
import app.cookie.QuerySigner;
import app.util2.ConfigSource;
import app.util2.CryptoUtil;
import app.util2.HashHelper;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceInfo {
    public static String cachedToken;
    /**
     * Copied into every signQuery result, overriding metadata keys of the same name.
     */
    public static final ConcurrentHashMap<String, String> extraParams = new ConcurrentHashMap<>();

    public static final DeviceInfo instance = new DeviceInfo();

    /**
     * 获取签名查询字符串
     */
    public final String signQuery() {
        if (AccountSdk.getAppInfo() == null) {
            return "";
        }

        Bundle info = AccountSdk.getAppInfo().getMetadata();
        if (info == null) {
            info = new Bundle();
        }

        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            info.putString(entry.getKey(), entry.getValue());
        }

        // Written last, so this decoded key is present with an empty value even if the metadata or
        // extraParams set it.
        info.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        return QuerySigner.buildSignedQuery(AppFacade.getContext(), info);
    }

    /**
     * 构建签名
     */
    public final String buildSignature() {
        String token = getToken();
        String signature;
        // The plaintext joins token, decoded separator and millisecond time; e.g. token "abc" at
        // time 1000 gives "abc", the separator, then "1000", so each millisecond yields a new
        // plaintext.
        String content = token +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                System.currentTimeMillis();
        Tags.noop(StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
        // Encryption sits outside the try, so only URL-encoding failures fall back to an empty
        // signature.
        String key = CryptoUtil.base64Encode(CryptoUtil.desEncrypt(content, HashHelper.emptyString()));
        try {
            signature = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            Tags.noop(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            signature = "";
        }
        return signature;
    }

    /**
     * 获取 Token（带缓存）
     */
    public final String getToken() {
        // Null and empty both trigger a rebuild, so a null or empty buildToken result is retried
        // on every call.
        if (TextUtils.isEmpty(cachedToken)) {
            Context context = AppFacade.getContext();
            String key = AppFacade.getAppKey();
            String channelId = AppFacade.getChannelId2();
            String empty = "";
            cachedToken = ConfigSource.getInstance().buildToken(
                    context,
                    key,
                    channelId,
                    empty
            );
        }
        return cachedToken;
    }

}
