/*
 * Packs the details of a VIP purchase screen into an Intent for VipBuyActivity and can also start
 * it. The titles, order id and type, theme and image resources, the three state codes, an error
 * message and request headers travel as extras.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.brilaria.lazyprofit.activity.VipBuyActivity;

import java.util.HashMap;

import strings.StringDecoder;

import syoo.StateCodes;

public final class VipBuyNavigator {
    /**
     * bundle is passed to startActivity as the activity start options, and the platform accepts
     * null there.
     */
    public static final void launchVipBuy(Context context, String titleCn, String titleEn, String unionOrderId, int orderType, String orderTypeName, @DrawableRes Integer resId, StateCodes codes, Float activityRadio, @StyleRes Integer activityTheme, HashMap<String, String> headerMap, String errorMsg, Bundle bundle) {
        Intent intent = createVipBuyIntent(context, titleCn, titleEn, unionOrderId, orderType, orderTypeName, resId, codes, activityRadio, activityTheme, headerMap, errorMsg);
        context.startActivity(intent, bundle);
    }

    public static final Intent createVipBuyIntent(Context context, String titleCn, String titleEn, String unionOrderId, int orderType, String orderTypeName, @DrawableRes Integer resId, StateCodes codes, Float activityRadio, @StyleRes Integer activityTheme, HashMap<String, String> headerMap, String errorMsg) {
        Intent intent = new Intent(context, VipBuyActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), titleCn);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), titleEn);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), unionOrderId);
        // orderType is a primitive int and uses the int overload. The boxed Float and Integer
        // values below have no matching overload and go through putExtra(String, Serializable),
        // which accepts null, so a missing value still leaves its key with a null value.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), orderType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), orderTypeName);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), activityRadio);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), activityTheme);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), resId);
        // With null codes all three state-code extras are still written, each as null; otherwise
        // each holds its int from codes.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), codes != null ? Integer.valueOf(codes.getExpiredCode()) : null);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), codes != null ? Integer.valueOf(codes.getTrialCode()) : null);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), codes != null ? Integer.valueOf(codes.getActiveCode()) : null);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMsg);
        // Unlike the other nullable values, a null headerMap leaves no key at all, so the receiver
        // can tell an absent map from an empty one.
        if (headerMap != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), headerMap);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity context.
        if (!(context instanceof Activity)) {
            // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
        }
        return intent;
    }
}
