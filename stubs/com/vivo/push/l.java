// Stand-in for the vivo push SDK's command task com.vivo.push.l: handles one command in its context.
package com.vivo.push;

import android.content.Context;

public abstract class l {
    protected Context a_4;

    public l(o_2 command) {
    }

    public abstract void a(o_2 command);
}
