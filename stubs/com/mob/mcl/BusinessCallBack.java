// Stand-in for the vendor SDK's connection-status callback (com.mob.mcl.BusinessCallBack).
package com.mob.mcl;

public interface BusinessCallBack<T> {
    void callback(T result);
}
