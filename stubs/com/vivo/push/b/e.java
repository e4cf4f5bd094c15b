// Stand-in for the vivo push SDK's command com.vivo.push.b.e, sent in place of a request the push service refuses.
package com.vivo.push.b;

import com.vivo.push.o_2;

public final class e extends o_2 {
}
