/*
 * Starts RefundH5Activity from any Context, including ones that are not an Activity, such as the
 * application context.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilaria.lazyprofit.activity.RefundH5Activity;

public final class RefundNavigator {
    public static final void launchRefundH5(Context context) {
        Intent intent = new Intent(context, RefundH5Activity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity context.
        if (!(context instanceof Activity)) {
            // 268435456 is 0x10000000, the value of Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }
}
