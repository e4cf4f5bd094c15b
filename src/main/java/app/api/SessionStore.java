/*
 * Holds, in one eagerly created process-wide instance, the values gathered during a login
 * exchange; every accessor is synchronized on that instance. getCache returns the live concurrent
 * map itself, so SessionInterceptor writes into it outside that lock. clear empties that same map
 * and sets every other field to null.
 */
package app.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the current login exchange has handed out so far: the request nonce, the keys the server returned. */
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private String sessionId;
    private String accountId;
    private String token;
    private byte[] flag;
    private int[] intArray;

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public synchronized void putSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized Map<String, String> getCache() {
        return cache;
    }

    public synchronized void putSession(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public synchronized String getAccountId() {
        return accountId;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void putFlag(String key, byte[] value) {
        // getFlag returns whichever array the latest putFlag call stored. That array is kept by
        // reference, as is the one given to putIntArray.
        this.flag = value;
    }

    public synchronized byte[] getFlag() {
        return flag;
    }

    public synchronized int[] getIntArray() {
        return intArray;
    }

    public synchronized void putIntArray(int[] items) {
        this.intArray = items;
    }

    public synchronized void clear() {
        cache.clear();
        sessionId = null;
        accountId = null;
        token = null;
        flag = null;
        intArray = null;
    }
}
