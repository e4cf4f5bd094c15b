/*
 * Wires app start-up work into the privacy-aware lifecycle listener, where each callback runs a
 * fixed set of singleton initializers for its phase. Patch setup runs when the base context
 * attaches. Push, connectivity, two app initializers and the ad SDK run in onCreate. Further work
 * waits for the privacy agreement or a completed attribution. The registrant handed out by
 * provideServiceRegistrant puts the consent provider's implementation into the shared service map
 * under a lock.
 */
package app.modules;

import android.app.Application;

import app.attribution.AttributionInitializer;

import app.hooks.ContextStore;

import connectivity.ConnectivityHelper;

import app.privacy.AttributionData;

import app.privacy.RegistrantLifecycleListener;

import app.push.PushInitializer;

import startup.AdSdkInitializer;
import startup.AppInitializer;

import services.ServiceKey;

import consent.ConsentProvider;

import app.startup2.AnalyticsInitializer;

import strings.StringDecoder;

import app.tinker.PatchInitializer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.locks.Lock;

public final class AppLifecycleCallbacks implements RegistrantLifecycleListener {
    public static final String TAG;
    /**
     * Shared instance built through the DefaultConstructorMarker overload, which only delegates to
     * the no-argument constructor.
     */
    public static final Token marker = new Token((DefaultConstructorMarker)null);

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        return ServiceRegistrant.INSTANCE;
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
        // Only patch setup happens at this stage, and it runs the same way whatever the process
        // and stored-agreement flags are.
        PatchInitializer.INSTANCE.init(application);
    }

    @Override
    public void onCreate(Application application, boolean isDebug, boolean hasStoredPrivacyAgreement) {
        // Runs these five initializers in this fixed order on every call, whatever isDebug and the
        // stored-agreement flag say.
        PushInitializer.INSTANCE.init(application);
        ConnectivityHelper.INSTANCE.init(application);
        app.init3.AppInitializer.INSTANCE.init(application);
        app.init2.AppInitializer.instance.init(application);
        AdSdkInitializer.instance.init(application);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isDebug) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isDebug) {
        // Reports the granted policy result before the enabled-check initializer runs; analytics
        // then starts only when isDebug is true.
        com.mob.MobSDK.submitPolicyGrantResult(true);
        app.init3.AppInitializer.INSTANCE.initIfEnabled(application, isDebug);
        if(isDebug) {
            AnalyticsInitializer.INSTANCE.init(application);
        }
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attribution, boolean isDebug) {
        // The interface's shared helper handles the event first; the two initializers below then
        // run only when attribution is COMPLETE and isDebug is true, so COMPLETE with isDebug
        // false runs neither.
        RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, attribution, isDebug);
        if(attribution == AttributionData.COMPLETE && isDebug) {
            AppInitializer.INSTANCE.init(application);
            AttributionInitializer.INSTANCE.init(application);
        }
    }

    public static final class Token {
        public Token() {
        }

        public Token(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Kotlin function object of arity one, set by super(1), used as the registrant callback for a
     * ServiceKey.
     */
    public static final class ServiceRegistrant extends Lambda implements Function1 {
        public static final ServiceRegistrant INSTANCE = new ServiceRegistrant();

        public ServiceRegistrant() {
            super(1);
        }

        /**
         * When getImpl() returns null nothing is written and the lock is never taken; otherwise
         * the put sits in try/finally so the lock is released even if the put throws.
         */
        public final void registerStatusService(ServiceKey services) {
            ConsentProvider statusService = ConsentProvider.PROVIDER.getImpl();
            if(statusService != null) {
                Lock lock = services.getLock();
                lock.lock();
                try {
                    ServiceKey.INSTANCE.getServices().put(ContextStore.class, statusService);
                } finally {
                    lock.unlock();
                }
            }
        }

        @Override
        public Object invoke(Object registry) {
            // The untyped argument must be a ServiceKey or the cast throws ClassCastException;
            // Unit is returned as Kotlin's Function1 expects.
            this.registerStatusService((ServiceKey)registry);
            return Unit.INSTANCE;
        }
    }

    static {
        byte[] data = new byte[0];
        byte[] key = new byte[0];
        TAG = StringDecoder.decode(data, key);
    }
}
