/*
 * Implements RegistrantLifecycleListener, but only attribution completion and registrant lookup do
 * any work, and both hand off to the interface's RegistrantHelpers along with this instance. The
 * base-context, create and privacy-agreement callbacks only pass the application to a null check
 * and ignore their flags.
 */
package app.init4;

import android.app.Application;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;

import kotlin.jvm.functions.Function1;

import support.Checks;
import support.ConstructorMarker;

import strings.StringDecoder;

import kotlin.Unit;

import services.ServiceKey;

public final class AttributionInitializer implements RegistrantLifecycleListener {
    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public void onAttributionComplete(Application application, AttributionData data, boolean isDebug) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNull(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The helper gets this listener plus all three arguments unchanged, after both null checks
        // have run.
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, data, isDebug);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean isDebug, boolean hasStoredPrivacyAgreement) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isDebug) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isDebug) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        // This class adds no registration of its own; the function comes from the shared helper.
        return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
    }

    public static final class Sentinel {
        public Sentinel(ConstructorMarker constructorMarker) {
            this();
        }

        public Sentinel() {
        }
    }

    /**
     * Built once when the class loads, via the marker constructor with a null marker, which just
     * forwards to the no-argument constructor.
     */
    public static final Sentinel sentinel = new Sentinel((ConstructorMarker) null);
}
