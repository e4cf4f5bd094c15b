/*
 * Process-wide queue that limits how many DownloadRequests run at once. New requests wait in
 * insertion order, and up to five at a time are started and moved to the active set. release frees
 * a slot and pulls the next waiting request in, then wakes threads waiting on the queue's monitor
 * once everything has drained. Every method is synchronized on the single instance.
 */
package app.download;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ScanQueue {
    public static final ScanQueue INSTANCE = new ScanQueue();
    public final LinkedHashMap<Long, DownloadRequest> waiting = new LinkedHashMap<>();
    public final LongSparseArray<DownloadRequest> active = new LongSparseArray<>();

    public static ScanQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(DownloadRequest downloadRequest) {
        // An id already waiting or active is ignored, so a duplicate add does not start a request
        // twice.
        if (!contains(downloadRequest.id)) {
            this.waiting.put(Long.valueOf(downloadRequest.id), downloadRequest);
            fillActive();
        }
    }

    // Starts waiting requests and moves them to the active set, keeping at most five active.
    public final synchronized void fillActive() {
        Iterator<Long> iterator = this.waiting.keySet().iterator();
        ArrayList started = new ArrayList();
        while (this.active.size() < 5 && iterator.hasNext()) {
            Long key = iterator.next();
            this.waiting.get(key).start();
            started.add(key);
            this.active.put(key.longValue(), this.waiting.get(key));
        }
        // Keys are removed after the loop because removing from the map while its key iterator is
        // open would throw ConcurrentModificationException. For example, six adds leave five
        // active and one waiting, and the first release starts the sixth.
        Iterator startedIterator = started.iterator();
        while (startedIterator.hasNext()) {
            this.waiting.remove((Long) startedIterator.next());
        }
    }

    public synchronized boolean contains(long id) {
        if (!this.waiting.containsKey(Long.valueOf(id))) {
            if (this.active.indexOfKey(id) < 0) {
                return false;
            }
        }
        return true;
    }

    public synchronized void release(long id) {
        this.active.remove(id);
        fillActive();
        // The synchronized method holds this monitor, as notifyAll requires; a thread calling
        // wait() on the queue resumes once nothing is waiting or active.
        if (this.active.size() == 0 && this.waiting.size() == 0) {
            notifyAll();
        }
    }
}
