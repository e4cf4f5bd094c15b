package vip;

import android.content.Context;

import app.navigation.RefundNavigator;

/** Opens the customer-service page: the orders and refund page. */
public final class ActionConstants {
    private static final ActionConstants INSTANCE = new ActionConstants();

    public static ActionConstants getInstance() {
        return INSTANCE;
    }

    public void launch(Context context) {
        RefundNavigator.launchRefundH5(context);
    }
}
