// Stand-in for the vendor SDK's store of server messages that came before their listener
// (com.mob.mcl.session.PendingMessageStore), kept in memory.
package com.mob.mcl.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PendingMessageStore {
    private static final PendingMessageStore instance = new PendingMessageStore();
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();

    public static PendingMessageStore getInstance() {
        return instance;
    }

    public synchronized boolean hasMessages() {
        return !messages.isEmpty();
    }

    public synchronized List<Map<String, Object>> getMessages() {
        return new ArrayList<Map<String, Object>>(messages);
    }

    public synchronized void addMessage(Map<String, Object> message) {
        messages.add(message);
    }

    public synchronized void removeMessage(Map<String, Object> message) {
        messages.remove(message);
    }
}
