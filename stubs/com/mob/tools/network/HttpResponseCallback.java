// Stand-in for the vendor SDK's raw response callback (com.mob.tools.network.HttpResponseCallback).
package com.mob.tools.network;

public interface HttpResponseCallback {
    void onResponse(HttpConnection conn) throws Throwable;
}
