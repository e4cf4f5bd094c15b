// Stand-in for the vivo push SDK's client manager com.vivo.push.e_2: no callback or local tag is ever registered, so
// results reach no one and tags are kept nowhere.
package com.vivo.push;

import java.util.List;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public void a(String requestId, int code, Object... args) {
    }

    public void b(List<String> tags) {
    }

    public void c(List<String> tags) {
    }
}
