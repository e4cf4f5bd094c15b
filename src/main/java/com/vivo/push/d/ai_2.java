/*
 * Handles a c request in three cases. If t.a for the context gives no value, code 1005 is reported
 * for the request's h() and nothing is forwarded. If that value's c() is true, 1004 is reported
 * and a new e is forwarded in place of the request. Otherwise a non-zero s.a result is reported
 * and handling stops, while zero forwards the request itself.
 */
package com.vivo.push.d;

import com.vivo.push.e_2;
import com.vivo.push.l;
import com.vivo.push.o_2;
import com.vivo.push.b.c;
import com.vivo.push.b.e;
import com.vivo.push.model.b;
import com.vivo.push.util.s;
import com.vivo.push.util.t;

final class ai_2 extends l {
    public ai_2(o_2 command) {
        super(command);
    }

    @Override
    public final void a(o_2 command) {
        c clientRequest = (c) command;
        b clientInfo = t.a(this.a_4);
        if (clientInfo == null) {
            e_2.a().a(clientRequest.h(), 1005, new Object[0]);
            return;
        }
        String id = clientInfo.a();
        if (clientInfo.c()) {
            e_2.a().a(clientRequest.h(), 1004, new Object[0]);
            command = new e();
        } else {
            int validate = s.a(clientRequest);
            if (validate != 0) {
                e_2.a().a(clientRequest.h(), validate, new Object[0]);
                return;
            }
        }
        // Forwards with the id from clientInfo.a() and either the original command or its
        // replacement.
        com.vivo.push.a.a.a(this.a_4, id, command);
    }
}
