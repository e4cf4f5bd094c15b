/*
 * Subtype of LifecycleListener for the listeners returned by RegistrantCollector.collect(); it
 * adds no methods. Its helpers forward to LifecycleListener.LifecycleHelpers, so they behave the
 * same as those defaults.
 */
package app.privacy;

import android.app.Application;

import strings.StringDecoder;
import kotlin.jvm.functions.Function1;
import services.ServiceKey;
import sm2y28yy.isgy_2;
import kotlin.Unit;

public interface RegistrantLifecycleListener extends LifecycleListener {
    final class RegistrantHelpers {
        public static Function1<ServiceKey, Unit> provideRegistrant(RegistrantLifecycleListener registration) {
            // Forwards to the shared no-op registrant, so the argument again has no effect.
            return LifecycleListener.LifecycleHelpers.provideRegistrant(registration);
        }

        public static void dispatchAttributionComplete(RegistrantLifecycleListener registration, Application application, AttributionData attribution, boolean isDebug) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
            isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // After the isgy_2.gm72y calls on its own parameters, this forwards to the default,
            // which repeats them and does nothing else.
            LifecycleListener.LifecycleHelpers.onAttributionCompleteDefault(registration, application, attribution, isDebug);
        }
    }
}
