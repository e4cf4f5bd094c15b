// Stand-in for the vivo push SDK's command sender com.vivo.push.a.a: the push service is outside, nothing is sent.
package com.vivo.push.a;

import android.content.Context;

import com.vivo.push.o_2;

public final class a {
    public static void a(Context context, String packageName, o_2 command) {
    }
}
