// Stand-in for the vendor SDK's internal event counter (com.mob.commons.EventLogger): counts events and logs errors.
package com.mob.commons;

import com.mob.tools.MobLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventLogger {
    private static final EventLogger instance = new EventLogger();
    private final ConcurrentHashMap<Integer, AtomicInteger> counts = new ConcurrentHashMap<Integer, AtomicInteger>();

    public static EventLogger getInstance() {
        return instance;
    }

    public void record(int event) {
        counts.putIfAbsent(event, new AtomicInteger());
        counts.get(event).incrementAndGet();
    }

    public void recordError(int event, Throwable t) {
        record(event);
        MobLog.getInstance().d(t);
    }
}
