/*
 * Holds at most one pending order id in static fields that every caller shares; the instance
 * itself carries no state. setPending raises the flag together with the id, and clearPending drops
 * both.
 */
package app.vip.purchase;

import strings.StringDecoder;

public final class PendingOrder {
    public static String defaultOrderId = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final PendingOrder INSTANCE = new PendingOrder();
    public static boolean hasPending;
    public static String pendingOrderId;

    /**
     * Clears the pending state.
     */
    public final void clearPending() {
        hasPending = false;
        pendingOrderId = null;
    }

    public final void setPending(String orderId) {
        hasPending = true;
        pendingOrderId = orderId;
    }
}
