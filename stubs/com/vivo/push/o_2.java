// Stand-in for the vivo push SDK's command base class com.vivo.push.o_2 (the SDK is not served).
package com.vivo.push;

public abstract class o_2 {
}
