// Stand-in for the vivo push SDK's request check com.vivo.push.util.s: 0 (nothing wrong) for every request.
package com.vivo.push.util;

import com.vivo.push.b.c;

public final class s {
    public static int a(c request) {
        return 0;
    }
}
