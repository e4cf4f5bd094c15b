package app.privacy;

import android.app.Application;

import app.strings.StringDecoder;
import sat.ayoos_2;
import services.ServiceKey;
import sm2y28yy.isgy_2;
import yt82.mi_2;

public interface RegistrantLifecycleListener extends LifecycleListener {
    final class RegistrantHelpers {
        public static ayoos_2<ServiceKey, mi_2> provideRegistrant(RegistrantLifecycleListener registration) {
            return LifecycleListener.LifecycleHelpers.provideRegistrant(registration);
        }

        public static void dispatchAttributionComplete(RegistrantLifecycleListener registration, Application application, AttributionData attribution, boolean isDebug) {
            isgy_2.gm72y(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
            isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
            LifecycleListener.LifecycleHelpers.onAttributionCompleteDefault(registration, application, attribution, isDebug);
        }
    }
}
