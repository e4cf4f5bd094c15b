package dns;

import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;

/** Refreshes the cached hosts through a client's resolver, off the calling thread. */
public final class DnsMonitor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DnsMonitor() {
    }

    public static void watch(final Dns dns) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String host : DnsCache.hosts()) {
                    try {
                        DnsCache.resolve(host, host, dns.lookup(host));
                    } catch (UnknownHostException e) {
                        // the cached addresses stay
                    }
                }
            }
        });
    }
}
