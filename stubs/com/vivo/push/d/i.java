// Stand-in for the vivo push SDK's tag result task com.vivo.push.d.i: reports to no listener (none is registered).
package com.vivo.push.d;

import java.util.List;

final class i implements Runnable {
    i(h task, int code, List<String> tags, List<String> aliasTags, String requestId) {
    }

    @Override
    public void run() {
    }
}
