// Stand-in for the vivo push SDK's tag result task com.vivo.push.d.j_2: reports to no listener (none is registered).
package com.vivo.push.d;

import java.util.List;

final class j_2 implements Runnable {
    j_2(h task, int code, List<String> tags, List<String> aliasTags, String requestId) {
    }

    @Override
    public void run() {
    }
}
