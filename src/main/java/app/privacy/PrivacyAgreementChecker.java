/*
 * Answers whether the privacy agreement has been accepted; AppLifecycleDispatcher forwards its own
 * checks to the delegate's implementation.
 */
package app.privacy;

import android.content.Context;

public interface PrivacyAgreementChecker {
    boolean isPrivacyAgreementAgreed(Context context);
}
