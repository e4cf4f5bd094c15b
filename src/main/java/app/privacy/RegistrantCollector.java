/*
 * Supplies extra listeners; AppLifecycleDispatcher adds the delegate to the list from collect()
 * when it first builds its listeners.
 */
package app.privacy;

import java.util.List;

import it8gtgo.m82git_2;

public interface RegistrantCollector {
    List<RegistrantLifecycleListener> collect();

    final class CollectorHelpers {
        /**
         * Ignores its argument and returns m82git_2.as82() as it stands.
         */
        public static List<RegistrantLifecycleListener> emptyCollection(RegistrantCollector registrantCollector) {
            return m82git_2.as82();
        }
    }
}
