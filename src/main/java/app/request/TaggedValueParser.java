/*
 * Parses a JSON response into the TaggedValue that RemoteClient.submit judges. It returns null
 * when the response is not a JSONObject.
 */
package app.request;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import app.data2.TaggedValue;

public final class TaggedValueParser extends Lambda<TaggedValue> implements Function1<Object, TaggedValue> {
    public static final TaggedValueParser INSTANCE = new TaggedValueParser();

    public TaggedValueParser() {
        super(1);
    }

    @Override
    public final TaggedValue invoke(Object response) {
        Checks.checkNotNull(response, StringDecoder.decode(new byte[]{}, new byte[]{}));
        TaggedValue rsp = null;
        if (response instanceof JSONObject) {
            int code = ((JSONObject) response).optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String message = ((JSONObject) response).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Unlike in ResponseParser, the entry is kept whatever its type. opt gives null when
            // the key is absent, and submit later checks the value against true.
            Object value = ((JSONObject) response).opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkValue(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkValue(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A missing code defaults to 0 through optInt, which then fails submit's comparison
            // with successCode (1).
            rsp = new TaggedValue(code, value, null, message, 4, null);
        }
        return rsp;
    }
}
