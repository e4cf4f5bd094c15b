/*
 * Resolves a host and protocol pair to an address, using a cached map from host to protocol to
 * candidate addresses that a background refresh downloads from a list of configuration domains.
 * refresh() starts the download on ThreadPools.executor and swaps in a new CountDownLatch, which
 * resolveAddress can wait on when its lookup misses. The address map, the chosen-address map, the
 * timestamp map and the domain list all start from SecureConfigStore and are written back after
 * each change. A candidate is accepted only if every address it resolves to passes isPublicIp. A
 * successful check stays valid for 30 minutes.
 */
package com.mob.commons;

import android.text.TextUtils;

import com.mob.tools.MobLog;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.HashonHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import strings.StringDecoder;

public class DomainIpResolver {
    /**
     * Built from an empty array, so when the store has no domain list fetchDomains has no domain
     * to try and returns at once.
     */
    private static final ArrayList<String> defaultDomains = new ArrayList<>(Arrays.asList(new String[]{}));

    /**
     * Starts as the shared initLatch, which refresh() treats as "no refresh has run yet" by
     * comparing identity.
     */
    private volatile CountDownLatch refreshLatch = initLatch;
    private ArrayList<String> domains;
    /**
     * Host to protocol to candidate addresses; guarded by ipCacheLock and only ever changed in
     * place, so the map object itself is never swapped.
     */
    private volatile HashMap<String, HashMap<String, ArrayList<String>>> domainIpMap = SecureConfigStore.getInstance().getNestedMap();
    /**
     * Keyed by host, a decoded separator and protocol; holds the address last confirmed for that
     * pair.
     */
    private volatile HashMap<String, String> selectedIps = SecureConfigStore.getInstance().getStringMap();
    /**
     * Same key as selectedIps; holds System.currentTimeMillis() from the last successful check,
     * read by isExpired under timestampLock.
     */
    private volatile HashMap<String, Long> ipTimestamps;
    private ReentrantReadWriteLock ipCacheLock;
    private ReentrantReadWriteLock timestampLock;
    /**
     * No shown code counts this latch down, so before the first refresh() a lookup that waits on
     * it always runs to its timeout.
     */
    private static final CountDownLatch initLatch = new CountDownLatch(1);
    private static DomainIpResolver instance;
    private DomainIpResolver() {
        this.domains = SecureConfigStore.getInstance().getStringList();
        // An empty stored list is treated like a missing one.
        if (this.domains == null || this.domains.isEmpty()) {
            this.domains = defaultDomains;
        }
        this.ipTimestamps = SecureConfigStore.getInstance().getLongMap();
        this.ipCacheLock = new ReentrantReadWriteLock();
        this.timestampLock = new ReentrantReadWriteLock();
    }
    /**
     * Starts a fetch only when no refresh has run or the previous latch reached zero, so at most
     * one fetch per latch is outstanding; otherwise it only logs.
     */
    public void refresh() {
        if (refreshLatch == initLatch || refreshLatch.getCount() == 0) {
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The new latch must be in place before the task runs, because the task reads the
            // field and hands that latch to fetchDomains to count down.
            refreshLatch = new CountDownLatch(1);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    fetchDomains(refreshLatch, 0);
                }
            };
            ThreadPools.executor.execute(runnable);
        } else {
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
    /**
     * Double-checked creation under the class lock; the constructor reads all persisted state from
     * SecureConfigStore once.
     */
    public static DomainIpResolver getInstance() {
        if (instance == null) {
            synchronized (DomainIpResolver.class) {
                if (instance == null) {
                    instance = new DomainIpResolver();
                }
            }
        }
        return instance;
    }
    /**
     * Rejects empty input, one exact decoded address and addresses starting with either of two
     * decoded prefixes; everything else is public unless the third prefix rule below matches.
     */
    private static boolean isPublicIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        if (ip.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        if (ip.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        if (ip.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        // For the third prefix the second segment decides: a second segment of 20 lies in 16 to 31
        // and returns false, while 32 falls through to true.
        if (ip.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String[] ipSegments = ip.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (ipSegments.length > 1) {
                try {
                    int second = Integer.parseInt(ipSegments[1]);
                    if (second >= 16 && second <= 31) {
                        return false;
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                    return true;
                }
            }
        }
        return true;
    }
    /**
     * Returns a cached candidate, a previously confirmed address, or defaultIp; empty originalIp
     * or protocol returns defaultIp with no lookup.
     */
    public String resolveAddress(String originalIp, String protocol, String defaultIp, boolean allowCache) {
        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + allowCache);
        if (TextUtils.isEmpty(originalIp) || TextUtils.isEmpty(protocol)) {
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return defaultIp;
        }
        // Captured before the lookup so the later decision to wait reflects whether a refresh had
        // finished when the call began.
        boolean refreshFinished = (refreshLatch.getCount() == 0);
        try {
            // If the read lock isn't obtained within 3 seconds the cached map is skipped and the
            // fallback path below runs.
            if (ipCacheLock.readLock().tryLock(3000, TimeUnit.MILLISECONDS)) {
                if (domainIpMap != null && domainIpMap.containsKey(originalIp)) {
                    HashMap<String, ArrayList<String>> protocolIpsMap = domainIpMap.get(originalIp);
                    if (protocolIpsMap != null && protocolIpsMap.containsKey(protocol)) {
                        ArrayList<String> availableIps = protocolIpsMap.get(protocol);
                        if (availableIps != null && !availableIps.isEmpty()) {
                            // Candidates are tried in list order; with allowCache set and the pair
                            // expired, an unreachable candidate is skipped and the next one is
                            // tried.
                            for (String candidateIp : availableIps) {
                                // Expiry is per host and protocol, not per candidate, so the first
                                // successful checkAndRecord resets the stamp for the whole pair.
                                if (allowCache && isExpired(originalIp, protocol)) {
                                    boolean isReachable = checkAndRecord(originalIp, protocol, candidateIp);
                                    if (isReachable) {
                                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidateIp);
                                        selectedIps.put(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol, candidateIp);
                                        SecureConfigStore.getInstance().setStringMap(selectedIps);
                                        return candidateIp;
                                    }
                                } else if (selectedIps.containsKey(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol)) {
                                    String cachedIp = selectedIps.get(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol);
                                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedIp);
                                    return cachedIp;
                                } else if (!TextUtils.isEmpty(candidateIp)) {
                                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidateIp);
                                    return candidateIp;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        } finally {
            try {
                ipCacheLock.readLock().unlock();
            } catch (Throwable t) {
                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
        try {
            // No cached candidate was usable, so the stored choice for this pair is dropped and
            // the removal persisted before defaultIp is considered.
            selectedIps.remove(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol);
            SecureConfigStore.getInstance().setStringMap(selectedIps);
            // With allowCache set and the pair expired, defaultIp must pass the same reachability
            // check before it is recorded as the choice.
            if (allowCache && isExpired(originalIp, protocol)) {
                boolean isReachable = checkAndRecord(originalIp, protocol, defaultIp);
                if (isReachable) {
                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp);
                    selectedIps.put(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol, defaultIp);
                    SecureConfigStore.getInstance().setStringMap(selectedIps);
                    return defaultIp;
                }
                if (!refreshFinished) {
                    // Waits up to 5 seconds for a running refresh, then retries the whole lookup
                    // against the refreshed map.
                    boolean countReachedZero = refreshLatch.await(5000, TimeUnit.MILLISECONDS);
                    if (countReachedZero) {
                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The retry captures refreshFinished again; with this latch at zero it
                        // does not wait a second time and ends in a cache hit or defaultIp.
                        return resolveAddress(originalIp, protocol, defaultIp, allowCache);
                    } else {
                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp);
                        return defaultIp;
                    }
                } else {
                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp);
                    return defaultIp;
                }
            }
            // Reached when allowCache is false or the pair is still fresh.
            if (selectedIps.containsKey(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol)) {
                String cachedIp = selectedIps.get(originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol);
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedIp);
                return cachedIp;
            } else {
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp);
                return defaultIp;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultIp);
            return defaultIp;
        }
    }
    // Tries the configured domains in turn, moving to the next one when a request fails.
    private void fetchDomains(final CountDownLatch refreshLatch, int currentIndex) {
        // Moves on by recursing with currentIndex + 1; the bounds check ends the chain once every
        // domain has been tried.
        try {
            if (domains == null || currentIndex >= domains.size()) {
                MobLog.getInstance().w(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String currentDomain = domains.get(currentIndex);
            String url = CommonUtils.buildUrl(currentDomain + StringDecoder.decode(new byte[]{}, new byte[]{}));
            HashMap<String, Object> headers = new HashMap<String, Object>();
            headers.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), CommonHelper.getAppKey());
            NetworkHelper.NetworkTimeOut networkTimeOut = new NetworkHelper.NetworkTimeOut();
            // Timeouts in milliseconds: 3 seconds to connect, 5 seconds to read.
            networkTimeOut.connectionTimeout = 3000;
            networkTimeOut.readTimout = 5000;
            String result = new NetworkHelper().httpGetNew(url, headers, null, networkTimeOut);
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            HashMap<String, Object> resultMap = HashonHelper.fromJson(result);
            // An empty body, a missing code or a code other than 200 counts as a failed domain and
            // the next one is tried.
            if (resultMap == null || resultMap.isEmpty()) {
                fetchDomains(refreshLatch, currentIndex + 1);
                return;
            }
            Object code = resultMap.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (code == null) {
                fetchDomains(refreshLatch, currentIndex + 1);
                return;
            }
            if ((int) code != 200) {
                fetchDomains(refreshLatch, currentIndex + 1);
                return;
            }
            HashMap<String, Object> data = (HashMap<String, Object>) resultMap.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // A 200 response without data ends the refresh without trying further domains; the
            // finally block still releases the latch.
            if (data == null || data.isEmpty()) {
                return;
            }
            try {
                // Rebuilds the map keeping only hosts that pass isReachableHost; protocols left
                // with no hosts, and then websites left with no protocols, are dropped.
                HashMap<String, HashMap<String, ArrayList<String>>> oldDomainIpMap = (HashMap<String, HashMap<String, ArrayList<String>>>) data.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (oldDomainIpMap != null && !oldDomainIpMap.isEmpty()) {
                    HashMap<String, HashMap<String, ArrayList<String>>> domainIpMap = new HashMap<String, HashMap<String, ArrayList<String>>>();
                    for (Map.Entry<String, HashMap<String, ArrayList<String>>> websiteEntry : oldDomainIpMap.entrySet()) {
                        String website = websiteEntry.getKey();
                        HashMap<String, ArrayList<String>> httpsIpsMap = websiteEntry.getValue();
                        HashMap<String, ArrayList<String>> httpsIpsResultMap = new HashMap<String, ArrayList<String>>();
                        if (httpsIpsMap != null && !httpsIpsMap.isEmpty()) {
                            for (Map.Entry<String, ArrayList<String>> httpsIpsEntry : httpsIpsMap.entrySet()) {
                                String httpsOpt = httpsIpsEntry.getKey();
                                ArrayList<String> httpsDomains = httpsIpsEntry.getValue();
                                ArrayList<String> httpsValidDomains = new ArrayList<String>();
                                if (httpsDomains != null && !httpsDomains.isEmpty()) {
                                    for (String domain : httpsDomains) {
                                        if (isReachableHost(domain)) {
                                            httpsValidDomains.add(domain);
                                        }
                                    }
                                }
                                if (!httpsValidDomains.isEmpty()) {
                                    httpsIpsResultMap.put(httpsOpt, httpsValidDomains);
                                }
                            }
                        }
                        if (!httpsIpsResultMap.isEmpty()) {
                            domainIpMap.put(website, httpsIpsResultMap);
                        }
                    }
                    // A filtered result with nothing in it leaves the current cache and its stored
                    // copy untouched.
                    if (domainIpMap.isEmpty()) {
                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        try {
                            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + domainIpMap);
                            // The write lock keeps resolveAddress from reading between clear() and
                            // putAll(); if it isn't obtained within 3 seconds this update is lost.
                            if (ipCacheLock.writeLock().tryLock(3000, TimeUnit.MILLISECONDS)) {
                                this.domainIpMap.clear();
                                this.domainIpMap.putAll(domainIpMap);
                                SecureConfigStore.getInstance().setNestedMap(this.domainIpMap);
                            }
                        } catch (Throwable t) {
                            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                        } finally {
                            try {
                                ipCacheLock.writeLock().unlock();
                            } catch (Throwable t) {
                                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            } finally {
                // Released right after the map update and before the slower domain list check, so
                // callers waiting in resolveAddress resume as soon as new addresses are in place.
                refreshLatch.countDown();
            }
            try {
                // The domain list used by later refreshes is replaced only when at least one
                // returned domain passes isReachableHost; otherwise the old list stays.
                ArrayList<String> domainList = (ArrayList<String>) data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (domainList != null && !domainList.isEmpty()) {
                    ArrayList<String> validDomains = new ArrayList<String>();
                    for (String domain : domainList) {
                        if (isReachableHost(domain)) {
                            validDomains.add(domain);
                        }
                    }
                    if (!validDomains.isEmpty()) {
                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + validDomains);
                        // Changed in place; when domains is defaultDomains this alters that static
                        // list.
                        domains.clear();
                        domains.addAll(validDomains);
                        SecureConfigStore.getInstance().setStringList(domains);
                    } else {
                        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            fetchDomains(refreshLatch, currentIndex + 1);
        } finally {
            // Makes sure every path, including running out of domains, leaves the latch at zero so
            // no waiter blocks past its timeout.
            if (refreshLatch.getCount() > 0) {
                refreshLatch.countDown();
            }
        }
    }
    /**
     * Defaults to expired, so a missing key, a null stamp, a lock timeout or an exception all make
     * the caller re-check the address.
     */
    private boolean isExpired(String originalIp, String protocol) {
        boolean isExpired = true;
        try {
            if (timestampLock.readLock().tryLock(3000, TimeUnit.MILLISECONDS)) {
                String key = originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol;
                if (ipTimestamps != null && ipTimestamps.containsKey(key)) {
                    Long timestamp = ipTimestamps.get(key);
                    if (timestamp != null) {
                        // Thirty minutes is 1,800,000 ms: an elapsed time of 1,799,999 is still
                        // fresh, while 1,800,000 is expired.
                        long elapsed = System.currentTimeMillis() - timestamp;
                        final long halfHour = 30 * 60 * 1000;
                        isExpired = elapsed >= halfHour;
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        } finally {
            try {
                timestampLock.readLock().unlock();
            } catch (Throwable t) {
                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol + StringDecoder.decode(new byte[]{}, new byte[]{}) + isExpired);
        return isExpired;
    }
    /**
     * Accepts a host only if it resolves and every resolved address passes isPublicIp; an empty
     * host or a failed lookup returns false.
     */
    private boolean isReachableHost(String host) {
        try {
            if (!TextUtils.isEmpty(host)) {
                // InetAddress.getAllByName also accepts a literal address, so an address string
                // passed in is checked without a DNS query.
                InetAddress[] addresses = InetAddress.getAllByName(host);
                if (addresses != null) {
                    for (InetAddress address : addresses) {
                        String ip = address.getHostAddress();
                        // One non-public address among several rejects the whole host.
                        if (!isPublicIp(ip)) {
                            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + host + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return false;
                        }
                    }
                }
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + host + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + host + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }
    /**
     * Records a fresh timestamp only on success, so a failed check keeps the pair expired and the
     * next lookup checks again.
     */
    private boolean checkAndRecord(String originalIp, String protocol, String candidateIp) {
        boolean isReachable = isReachableHost(candidateIp);
        if (isReachable) {
            try {
                // If the write lock isn't obtained within 3 seconds the address is still reported
                // reachable but no stamp is saved.
                if (timestampLock.writeLock().tryLock(3000, TimeUnit.MILLISECONDS)) {
                    String key = originalIp + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocol;
                    ipTimestamps.put(key, System.currentTimeMillis());
                    SecureConfigStore.getInstance().setLongMap(ipTimestamps);
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            } finally {
                try {
                    timestampLock.writeLock().unlock();
                } catch (Throwable t) {
                    MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                }
            }
        }
        return isReachable;
    }
}
