/*
 * Declares how the privacy agreement flag is read, granted and revoked for a Context, and a nested
 * singleton provider whose getInstance returns the PrivacyStore implementation.
 */
package app.privacy2;

import android.content.Context;

public interface PrivacyAgreement {

    PrivacyProvider provider = PrivacyProvider.instance;

    boolean isPrivacyAgreementAgreed(Context context);

    void agree(Context context);

    void revokeAgreement(Context context);

    final class PrivacyProvider {

        public static final PrivacyProvider instance = new PrivacyProvider();

        public final PrivacyAgreement getInstance() {
            return PrivacyStore.instance;
        }
    }
}
