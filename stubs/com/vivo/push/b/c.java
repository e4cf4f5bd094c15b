// Stand-in for the vivo push SDK's client request command com.vivo.push.b.c.
package com.vivo.push.b;

import com.vivo.push.o_2;

public final class c extends o_2 {
    private String requestId;

    public String h() {
        return requestId;
    }
}
