/*
 * Consent interface that doubles as a ContextStore; PROVIDER exposes a holder whose getImpl
 * returns the ConsentManager singleton, which is how ConsentAccess.getConsentManager obtains it.
 */
package consent;

import android.content.Context;

import app.hooks.ContextStore;
import app.privacy.AttributionData;

public interface ConsentProvider extends ContextStore {

    final class ProviderHolder {
        public static final ProviderHolder INSTANCE = new ProviderHolder();

        public final ConsentProvider getImpl() {
            return ConsentManager.INSTANCE;
        }
    }

    public static final ProviderHolder PROVIDER = ProviderHolder.INSTANCE;

    public int getStatusCode(Context context);

    public void storeConsent(Context context, AttributionData agreed);

    public void reportAttribution(Context context, AttributionData status);

    @Override
    public AttributionData getContextStore(Context context);
}
