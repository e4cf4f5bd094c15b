/*
 * Turns any Throwable into the three-element list that the channels send back as an error reply.
 */
package base64plugin;

import android.util.Log;

import strings.StringDecoder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ErrorMapper {

    public static final List<Object> toErrorList(Throwable throwable) {
        if (throwable instanceof CodedException) {

            return CollectionsKt.listOf(((CodedException) throwable).getCode(), throwable.getMessage(), ((CodedException) throwable).getDetails());
        } else {

            // For any other throwable, the code is the simple class name and the message is
            // toString(). The details join decoded text, the cause ("null" if there is none) and
            // the full stack trace.
            return CollectionsKt.listOf(throwable.getClass().getSimpleName(), throwable.toString(), StringDecoder.STRING(new byte[]{}, new byte[]{}) + throwable.getCause() + StringDecoder.STRING(new byte[]{}, new byte[]{}) + Log.getStackTraceString(throwable));
        }
    }

    public static final List wrapError(Throwable throwable) {
        return toErrorList(throwable);
    }
}
