package app.keepalive;

import android.text.TextUtils;

import dns.DnsCache;

/** The hosts the app's DNS cache holds, as one comma-separated value. */
public final class HostCache {
    public String getCachedHost() {
        return TextUtils.join(",", DnsCache.hosts());
    }
}
