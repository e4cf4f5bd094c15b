package app.bridge;

import android.app.Application;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;

import markers.ConstructorMarker;

import kotlin.jvm.functions.Function1;

import strings.StringDecoder;

import services.ServiceKey;

import kotlin.Unit;

/**
 * Lifecycle listener that only forwards attribution and registrant calls to the shared defaults.
 */
public final class LifecyclePlugin implements RegistrantLifecycleListener {
    public static final String label = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final Placeholder PLACEHOLDER = new Placeholder(null);

    @Override
    public void onCreate(Application app, boolean isDebug, boolean hasStoredPrivacyAgreement) {
        // Ignore this lifecycle callback as there is nothing to do here.
    }

    @Override
    public void onPrivacyAgreementAgreed(Application app, boolean isDebug) {
        // Ignore this lifecycle callback as there is nothing to do here.
    }

    @Override
    public void onBaseContextAttached(Application app, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
        // Ignore this lifecycle callback as there is nothing to do here.
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application app, boolean isDebug) {
        // Ignore this lifecycle callback as there is nothing to do here.
    }

    @Override
    public void onAttributionComplete(Application app, AttributionData attributionData, boolean isDebug) {
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, app, attributionData, isDebug);
    }

    /**
     * Returns the default service registrant for this listener.
     */
    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
    }

    public static final class Placeholder {
        public Placeholder() {}

        // Marker constructor; delegates to the default one.
        public Placeholder(ConstructorMarker marker) {
            this();
        }
    }
}
