/*
 * Carries a forwarded network request between processes. toBundle flattens the sender's arguments
 * into a Bundle of strings and ints, fromBundle reads them back into the public fields on the
 * receiving side, and parseMap turns the JSON header string back into a map. Both methods must use
 * matching keys for each field. The tag field holds whatever the sender passed as the HTTP method.
 */
package com.mob.mcl.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.HashonHelper;

import java.io.Serializable;
import java.util.HashMap;

import strings.StringDecoder;

public class RequestData implements Serializable{
    public String url;
    public String tag;
    // 头
    public String headers;
    // 请求体
    public String body;
    public int connectionTimeout;
    public int readTimeout;
    public int retryCount;

    /**
     * Returns null for a null or empty string, otherwise the map HashonHelper builds from the JSON
     * that toBundle wrote.
     */
    public static HashMap<String, String> parseMap(String headers) {
        if (!TextUtils.isEmpty(headers)) {
            return HashonHelper.fromJson(headers);
        }
        return null;
    }

    /**
     * A null bundle gives an object with null strings and zero ints; missing keys read the same
     * way, so a request sent without a body arrives with body null.
     */
    public static RequestData fromBundle(Bundle bundle){
        RequestData result = new RequestData();
        if (bundle != null) {
            result.url = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.tag = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.headers = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.retryCount = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.body = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.readTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.connectionTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    public static Bundle toBundle(String url, String tag, HashMap<String, String> headers, StringPart body, int retryCount, NetworkHelper.NetworkTimeOut networkTimeOut) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
        // Headers are copied into a new map, so a null argument is written as an empty JSON object
        // rather than left out.
        HashMap<String, String> cleanMap = new HashMap<String, String>();
        if (headers != null) {
            cleanMap.putAll(headers);
        }
        HashMap<String, String> hashMap = cleanMap;
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), new Hashon().fromHashMap(hashMap));
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), retryCount);
        // The body key is written only when a body exists, using StringPart.toString.
        if (body != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), body.toString());
        }
        // networkTimeOut must not be null; fromBundle reads both timeouts back by key, so the
        // order they are stored in does not matter.
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), networkTimeOut.readTimout);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), networkTimeOut.connectionTimeout);
        return bundle;
    }
}
