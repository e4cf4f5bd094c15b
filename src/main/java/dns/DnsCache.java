/*
 * Keeps a process-wide map from key to the last non-empty address list. resolve stores the list
 * under key and returns the list it was given unchanged, while getCached looks up by host, so a
 * cached entry is only found when callers pass the host as the key.
 */
package dns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The last addresses each host resolved to, kept for when the lookup fails. */
public final class DnsCache {
    /**
     * A concurrent map, so the background refresh and readers need no locking; it cannot hold null
     * lists, and getCached(null) throws.
     */
    private static final Map<String, List<InetAddress>> CACHE = new ConcurrentHashMap<>();

    private DnsCache() {
    }

    public static List<InetAddress> resolve(String host, String key, List<InetAddress> addresses) {
        // Null or empty results never overwrite the addresses stored earlier.
        if (addresses != null && !addresses.isEmpty()) {
            CACHE.put(key, addresses);
        }
        return addresses;
    }

    public static List<InetAddress> getCached(String host) {
        return CACHE.get(host);
    }

    public static Set<String> hosts() {
        // This is a live key view, so hosts added during iteration may or may not appear.
        return CACHE.keySet();
    }
}
