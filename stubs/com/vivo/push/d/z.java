// Stand-in for the vivo push SDK's task base com.vivo.push.d.z.
package com.vivo.push.d;

import com.vivo.push.l;
import com.vivo.push.o_2;

abstract class z extends l {
    z(o_2 command) {
        super(command);
    }
}
