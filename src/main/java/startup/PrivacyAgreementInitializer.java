/*
 * Implements the registrant lifecycle callbacks, where most methods only check their arguments.
 * The two startup callbacks and the two privacy-agreement callbacks do nothing past a null check
 * on the application. onAttributionComplete and provideServiceRegistrant pass this instance to
 * RegistrantHelpers, so their behavior comes from the helpers' defaults. The Companion holds no
 * state and offers no members beyond its constructors.
 */
package startup;

import android.app.Application;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;

import kotlin.jvm.functions.Function1;

import checks.Checks;
import checks.ConstructorMarker;

import strings.StringDecoder;

import kotlin.Unit;

import services.ServiceKey;

/**
 * Lifecycle listener that checks its arguments and forwards attribution and
 * service registration to the listener's default implementations.
 */
public final class PrivacyAgreementInitializer implements RegistrantLifecycleListener {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Built through the marker overload with a null marker, which only chains to the no-argument
     * constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * isMainProcess and isFirstLaunch are unused in this callback, as they are in the other three
     * that only check arguments.
     */
    @Override
    public void onBaseContextAttached(Application application, boolean isMainProcess, boolean isFirstLaunch) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean isMainProcess, boolean isFirstLaunch) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isFirstLaunch) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isFirstLaunch) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean isFirstLaunch) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNullParameter(attributionData, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Forwards this listener together with the original three arguments, after both non-null
        // checks have run.
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, attributionData, isFirstLaunch);
    }

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        // Returns the function that the helper builds for this listener, taking a ServiceKey and
        // returning Unit.
        return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
    }

    public static final class Companion {
        public Companion() {}

        // Overload taking a constructor marker, used by the static field above
        public Companion(ConstructorMarker marker) {
            // The marker argument is never read, so any value, null included, gives the same
            // object.
            this();
        }
    }
}
