/*
 * Runs a payment order through the SDK's PayTask and passes the outcome to caller callbacks.
 * payAsync calls payOrder on a background thread, then hands the result map to handlePayResult on
 * the UI thread. handlePayResult logs an event and chooses onSuccess, onCancel or onError from
 * ShareInfo's first value. isAppInstalled and openLink stand apart: one probes for an installed
 * package, the other launches an Intent built from a fixed prefix and a caller suffix.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import app.bundle.ParamUtilsKt;
import collections.MapUtils;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import internal.Checks;

import strings.StringDecoder;

import bolts.Task;

import kotlin.Unit;

public final class PayHelper {
    /**
     * Shared instance for the instance methods; payOrder and handlePayResult are static and need
     * no instance.
     */
    public static final PayHelper instance = new PayHelper();

    public static final Map payOrder(String orderInfo, Activity activity) {
        Map result;
        // QueryParser returns null for null or empty orderInfo, so parse.get then throws and the
        // catch turns that into an empty map; any exception from PayTask ends the same way.
        try {
            Map<String, String> parse = QueryParser.parse(orderInfo);
            // The second payV2 argument is true only when Checks.areEqual reports the parsed value
            // under a decoded key equal to a decoded constant.
            return new PayTask(activity).payV2(orderInfo, Checks.areEqual(parse.get(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Exception ignored) {
            // An empty map is the failure signal that handlePayResult checks first.
            result = MapUtils.emptyMap();
        }
        return result;
    }

    /**
     * Returns Unit.INSTANCE after invoking a callback, and null when it reaches a branch whose
     * callback is null; payAsync ignores the returned value.
     */
    public static final Unit handlePayResult(Function1<? super String, Unit> onError, Function0<Unit> onCancel, Function0<Unit> onSuccess, Task<Map> task) {
        // Execution continues after this call, so with an empty map ShareInfo's first value is
        // null and the onError fallback at the end runs as well.
        if (((Map) task.getResult()).isEmpty() && onError != null) {
            onError.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ShareInfo shareInfo = new ShareInfo((Map) task.getResult());
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(shareInfo);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(shareInfo.getSecondValue());
        // The event text is a decoded prefix, ShareInfo.toString(), a decoded separator and the
        // second value; mask 2 in the $default call selects the default for the second parameter.
        ParamUtilsKt.sendEvent$default(sb.toString(), null, 2, null);
        String firstValue = shareInfo.getFirstValue();
        if (firstValue != null) {
            // The hash only narrows the case; equals against the decoded string confirms it, so a
            // different string with the same hash goes on to the generic error path.
            switch (firstValue.hashCode()) {
                case 1626587:
                    if (firstValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // With onError null, this case breaks out, reaches the null check below
                        // and returns null.
                        if (onError != null) {
                            onError.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return Unit.INSTANCE;
                        }
                    }
                    break;
                case 1656379:
                    if (firstValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (onCancel != null) {
                            onCancel.invoke();
                            return Unit.INSTANCE;
                        }
                        // A matched value with no onCancel returns null here, so it never reaches
                        // the onError fallback.
                        return null;
                    }
                    break;
                case 1745751:
                    if (firstValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (onSuccess != null) {
                            onSuccess.invoke();
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                    break;
            }
        }
        // Reached for a null first value, for an unmatched value, or from the first case.
        if (onError == null) {
            return null;
        }
        StringBuilder message = new StringBuilder();
        // The message joins decoded text with the first and second values, so a null value shows
        // up as the text "null".
        message.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        message.append(shareInfo.getFirstValue());
        message.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        message.append(shareInfo.getSecondValue());
        onError.invoke(message.toString());
        return Unit.INSTANCE;
    }

    /**
     * payOrder runs off the UI thread in callInBackground, and the continuation always runs on
     * Task.UI_THREAD_EXECUTOR, so callbacks can touch views.
     */
    public final void payAsync(Activity activity, String orderInfo, Function0<Unit> onSuccess, Function1<? super String, Unit> onError, Function0<Unit> onCancel) {
        Task.callInBackground(() -> {
            return payOrder(orderInfo, activity);
        }).continueWith(result -> handlePayResult(onError, onCancel, onSuccess, result), Task.UI_THREAD_EXECUTOR);
    }

    public final boolean isAppInstalled(Context context) {
        boolean installed;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws
            // NameNotFoundException matters.
            packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public final void openLink(Activity activity, String suffix, Function0<Unit> onSuccess, Function1<? super String, Unit> onError) {
        StringBuilder sb = new StringBuilder();
        // The URL is a decoded prefix followed by suffix as given; a null suffix appends the text
        // "null".
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(suffix);
        String url = sb.toString();
        try {
            // If nothing handles this action and data, startActivity throws
            // ActivityNotFoundException, which is caught below and reported through onError.
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            // onSuccess fires as soon as startActivity returns, not when the launched screen
            // finishes.
            if (onSuccess != null) {
                onSuccess.invoke();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (onError != null) {
                onError.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
