package ogog;

import syoo.SubscriptionState;

/** Told when the user's equity state changes. */
public interface ResultCallback {
    void onChanged(SubscriptionState state);
}
