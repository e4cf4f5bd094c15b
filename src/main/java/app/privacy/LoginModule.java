/*
 * Defines a login module as the combination of lifecycle listening, registrant collection,
 * attribution and privacy-agreement checking. A nested class of static helpers takes the module as
 * its first argument and forwards each event to the matching default in
 * LifecycleListener.LifecycleHelpers or RegistrantCollector.CollectorHelpers. Before delegating,
 * helpers that take an Application check it for null, and onAttributionComplete also checks the
 * attribution data, so a null argument fails here rather than inside the defaults.
 */
package app.privacy;

import android.app.Application;

import java.util.List;

import kotlin.jvm.functions.Function1;

import checks.Checks;

import services.ServiceKey;

import strings.StringDecoder;

import kotlin.Unit;

public interface LoginModule
        extends LifecycleListener,
        RegistrantCollector,
        AttributionProvider,
        PrivacyAgreementChecker {

    /**
     * Implementations can call these helpers as ready-made bodies for the interface methods they
     * inherit.
     */
    final class LoginModuleStatics {
        public static void onPrivacyAgreementDisagreed(LoginModule loginModule, Application application, boolean isDebug) {
            Checks.checkNotNull(application,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            LifecycleListener.LifecycleHelpers.onPrivacyAgreementDisagreedDefault(loginModule, application, isDebug);
        }

        public static void onAttributionComplete(LoginModule loginModule, Application application, AttributionData attributionData, boolean isDebug) {
            Checks.checkNotNull(application,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            // The attribution data is checked only after the application, so when both are null
            // the failure reports the application.
            Checks.checkNotNull(attributionData,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            LifecycleListener.LifecycleHelpers.onAttributionCompleteDefault(loginModule, application, attributionData, isDebug);
        }

        public static void onCreate(LoginModule loginModule, Application application, boolean isDebug, boolean hasStoredPrivacyAgreement) {
            Checks.checkNotNull(application,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            LifecycleListener.LifecycleHelpers.onCreateDefault(loginModule, application, isDebug, hasStoredPrivacyAgreement);
        }

        /**
         * Returns the registrant function from the lifecycle defaults, which maps a ServiceKey to
         * Unit.
         */
        public static Function1<ServiceKey, Unit> provideCallback(LoginModule loginModule) {
            return LifecycleListener.LifecycleHelpers.provideRegistrant(loginModule);
        }

        /**
         * The collector default named emptyCollection supplies the list, so a module with no
         * registrants of its own needs no override.
         */
        public static List<RegistrantLifecycleListener> registrantsOf(LoginModule loginModule) {
            return RegistrantCollector.CollectorHelpers.emptyCollection(loginModule);
        }

        /**
         * Only the application is null-checked here. The two flags pass through unchanged.
         */
        public static void onBaseContextAttached(LoginModule loginModule, Application application, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
            Checks.checkNotNull(application,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            LifecycleListener.LifecycleHelpers.onBaseContextAttachedDefault(loginModule, application, isMainProcess, hasStoredPrivacyAgreement);
        }

        public static void onPrivacyAgreed(LoginModule loginModule, Application application, boolean isDebug) {
            Checks.checkNotNull(application,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            LifecycleListener.LifecycleHelpers.onPrivacyAgreementAgreedDefault(loginModule, application, isDebug);
        }
    }
}
