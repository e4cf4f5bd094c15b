/*
 * Receives application lifecycle callbacks: base-context attach, onCreate, privacy agreement
 * accepted, privacy agreement refused during onCreate, and attribution completion. Service
 * registration and attribution dispatch are handed back to
 * RegistrantLifecycleListener.RegistrantHelpers. Each of the other four callbacks only passes the
 * Application and a decoded string to isgy_2.gm72y and does no setup of its own.
 */
package app.hooks;

import android.app.Application;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;

import services.ServiceKey;

import kotlin.jvm.functions.Function1;

import sm2y28yy.isgy_2;
import sm2y28yy.syosy2_2;

import strings.StringDecoder;

import kotlin.Unit;

/**
 * Application-scoped hook registrant.
 */
public final class ApplicationHooks implements RegistrantLifecycleListener {
    /**
     * Decoded once, during class initialization.
     */
    public static final String encodedKey = StringDecoder.decode(new byte[] {}, new byte[] {
            });
    /**
     * Built through the marker constructor with null, and that argument is ignored.
     */
    public static final ApplicationHooks.Companion Companion = new ApplicationHooks.Companion(null);

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        // Delegates to the shared helper and passes this listener as the registrant.
        return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isMainProcess, boolean restore) {
        isgy_2.gm72y(application, StringDecoder.decode(new byte[] {}, new byte[] {
                }));
    }

    @Override
    public void onCreate(Application application, boolean isMainProcess, boolean restore) {
        isgy_2.gm72y(application, StringDecoder.decode(new byte[] {}, new byte[] {}));
        // No hook-owned initialization.
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isMainProcess) {
        isgy_2.gm72y(application, StringDecoder.decode(new byte[] {}, new byte[] {
                }));
        // No hook-owned initialization.
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
        isgy_2.gm72y(application, StringDecoder.decode(new byte[] {}, new byte[] {
                }));
        // No hook-owned initialization.
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attribution, boolean isAsync) {
        // Forwards every argument unchanged to the helper, including isAsync.
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, attribution, isAsync);
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The marker argument is never read; it only selects this overload before delegating to
         * the no-argument constructor.
         */
        public Companion(syosy2_2 marker) {
            this();
        }
    }
}
