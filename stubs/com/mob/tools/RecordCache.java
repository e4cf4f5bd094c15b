// Stand-in for the vendor SDK's record queue (com.mob.tools.RecordCache): records appended as lines to a file under
// the data cache; consume() hands up to a batch of them to the handler and drops them when the handler's submit
// (given the device facts) succeeds; limitSize() drops the oldest records past a byte size.
package com.mob.tools;

import com.mob.MobSDK;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RecordCache {
    public interface Handler {
        void onRecord(String record);

        boolean onSubmit(DH.DHResponse response);
    }

    private static final Object lock = new Object();
    private final File file;
    private final int batch;

    public RecordCache(String dir, String name, int batch) {
        this.file = ResHelper.getDataCacheFile(MobSDK.getContext(), dir + File.separator + "records-" + name, true);
        this.batch = batch;
    }

    private List<String> read() throws Exception {
        return file.exists() ? new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<String>();
    }

    private void write(List<String> lines) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    public void append(String record) {
        synchronized (lock) {
            try {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file, true);
                try {
                    out.write((record.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
    }

    public void consume(final Handler handler) {
        synchronized (lock) {
            try {
                List<String> lines = read();
                if (lines.isEmpty()) {
                    return;
                }
                int n = Math.min(batch, lines.size());
                for (int i = 0; i < n; i++) {
                    handler.onRecord(lines.get(i));
                }
                final boolean[] ok = new boolean[1];
                DH.requester(MobSDK.getContext()).getDetailNetworkTypeForStatic().getAppName().getDeviceKey()
                        .getDeviceId().getODH().request(new DH.DHResponder() {
                            public void onResponse(DH.DHResponse response) {
                                ok[0] = handler.onSubmit(response);
                            }
                        });
                if (ok[0]) {
                    write(lines.subList(n, lines.size()));
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
    }

    public void limitSize(long maxBytes) {
        synchronized (lock) {
            try {
                List<String> lines = read();
                long size = file.exists() ? file.length() : 0;
                int drop = 0;
                while (size > maxBytes && drop < lines.size()) {
                    size -= lines.get(drop++).getBytes(StandardCharsets.UTF_8).length + 1;
                }
                if (drop > 0) {
                    write(lines.subList(drop, lines.size()));
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
    }
}
