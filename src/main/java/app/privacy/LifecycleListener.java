/*
 * Callback contract for the startup, privacy-agreement and attribution events that
 * AppLifecycleDispatcher fans out, plus a hook that returns a service registrant. LifecycleHelpers
 * holds static bodies, one per interface method, that take the listener as their first argument.
 * The callback bodies do nothing beyond the isgy_2.gm72y calls on their parameters, and the
 * registrant helper returns one shared function.
 */
package app.privacy;

import android.app.Application;

import strings.StringDecoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import sat.ayoos_2;
import services.ServiceKey;
import sm2y28yy.isgy_2;
import sm2y28yy.si_2;
import yt82.mi_2;

public interface LifecycleListener {
    /**
     * The dispatcher derives isMainProcess from the package name and applicationId;
     * hasStoredPrivacyAgreement is the checker's answer at that moment.
     */
    void onBaseContextAttached(Application application, boolean isMainProcess, boolean hasStoredPrivacyAgreement);

    void onCreate(Application application, boolean isDebug, boolean hasStoredPrivacyAgreement);

    /**
     * Sent from initialize when the delegate reports no agreement, after the agreement and
     * attribution subscriptions are already registered.
     */
    void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isDebug);

    // 同意隐私协议后回调
    void onPrivacyAgreementAgreed(Application application, boolean isDebug);

    // 拿到 attribution 结果后回调
    void onAttributionComplete(Application application, AttributionData attribution, boolean isDebug);

    /**
     * The dispatcher invokes the returned function with ServiceKey.INSTANCE during
     * attachBaseContext, before onBaseContextAttached.
     */
    Function1<ServiceKey, Unit> provideServiceRegistrant();

    final class LifecycleHelpers {
        /**
         * One shared function object, with super(1) passed to si_2 as it stands; its invoke does
         * nothing with the key apart from the isgy_2.gm72y call.
         */
        private static final class NoOpServiceRegistrant extends si_2 implements ayoos_2 {
            static final NoOpServiceRegistrant INSTANCE = new NoOpServiceRegistrant();

            private NoOpServiceRegistrant() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // A non-ServiceKey argument fails here with ClassCastException.
                accept((ServiceKey) o);
                return mi_2.tg28;
            }

            public void accept(ServiceKey registration) {
                isgy_2.gm72y(registration, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        /**
         * The argument is unused, so every listener gets the same instance.
         */
        public static Function1<ServiceKey, Unit> provideRegistrant(LifecycleListener registration) {
            return NoOpServiceRegistrant.INSTANCE;
        }

        public static void onBaseContextAttachedDefault(LifecycleListener registration, Application application, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void onAttributionCompleteDefault(LifecycleListener registration, Application application, AttributionData attribution, boolean isDebug) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
            isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void onCreateDefault(LifecycleListener registration, Application application, boolean isDebug, boolean hasStoredPrivacyAgreement) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void onPrivacyAgreementDisagreedDefault(LifecycleListener registration, Application application, boolean isDebug) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void onPrivacyAgreementAgreedDefault(LifecycleListener registration, Application application, boolean isDebug) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
