// Stand-in for the vivo push SDK's tag result command com.vivo.push.b.t: the tags and aliases, code and request id.
package com.vivo.push.b;

import com.vivo.push.o_2;

import java.util.List;

public final class t extends o_2 {
    private List<String> tags;
    private List<String> aliases;
    private int code;
    private String requestId;

    public List<String> d() {
        return tags;
    }

    public List<String> e() {
        return aliases;
    }

    public int h() {
        return code;
    }

    public String g() {
        return requestId;
    }
}
