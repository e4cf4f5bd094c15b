/*
 * Implements a lifecycle listener that does nothing on the application's create, base-context or
 * privacy-agreement callbacks. It hands the attribution callback and the service registrant to
 * shared helper methods, passing itself so the helpers act on this listener. It also exposes a
 * decoded string constant and a shared Placeholder instance.
 */
package base64plugin;

import android.app.Application;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;
import services.ServiceKey;
import strings.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AttributionListener implements RegistrantLifecycleListener {

    @Override
    public void onCreate(Application application, boolean isMainProcess, boolean isPrivacyAgreed) {
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean isMainProcess) {
        // Forwards all three arguments together with this listener to the shared helper, so any
        // reaction to completed attribution happens there.
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, attributionData, isMainProcess);
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isMainProcess) {
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isMainProcess, boolean isPrivacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
    }

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        // The helper builds the returned function, which takes a ServiceKey, from this listener.
        return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
    }

    public static final String KEY = StringDecoder.STRING(
            new byte[]{},
            new byte[]{}
    );

    public static final class Placeholder {
        public Placeholder() {
        }

        /**
         * The marker argument is ignored; this only forwards to the no-argument constructor, so
         * PLACEHOLDER is an ordinary instance.
         */
        public Placeholder(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Placeholder PLACEHOLDER = new Placeholder(null);
}
