/*
 * Parses a JSON response into the ResourceLocator that RemoteClient.fetch judges. It returns null
 * unless the response is a JSONObject whose nested entry is itself a JSONObject.
 */
package app.request;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import app.data2.ResourceKey;
import app.data2.ResourceLocator;

public final class ResponseParser extends Lambda<ResourceLocator> implements Function1<Object, ResourceLocator> {
    public static final ResponseParser INSTANCE = new ResponseParser();

    public ResponseParser() {
        super(1);
    }

    @Override
    public final ResourceLocator invoke(Object response) {
        Checks.checkNotNull(response, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ResourceLocator rsp = null;
        if (response instanceof JSONObject) {
            // optInt and optString fall back to 0 and an empty string when the key is absent (or,
            // for optInt, not numeric), so a missing code reads as 0.
            int code = ((JSONObject) response).optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String message = ((JSONObject) response).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object res = ((JSONObject) response).opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (res != null && res instanceof JSONObject) {
                // Only one integer is read from the nested object, and it becomes the key's index,
                // which fetch compares with successCode.
                ResourceKey resource = new ResourceKey(0, ((JSONObject) res).optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), null, 0L, 13, null);
                Checks.checkValue(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
                rsp = new ResourceLocator(code, resource, null, message, 4, null);
            }
        }

        return rsp;
    }
}
