// Stand-in for the analytics SDK's report session (not served): keeps each event it is given, in order.
package app.report.session;

import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportSession {
    private final List<Pair<Integer, Bundle>> sent = new CopyOnWriteArrayList<>();

    public ReportSession(String alias) {
    }

    public void sendWithExtras(int code, Bundle extras) {
        sent.add(Pair.create(code, extras));
    }

    public List<Pair<Integer, Bundle>> getSent() {
        return sent;
    }
}
