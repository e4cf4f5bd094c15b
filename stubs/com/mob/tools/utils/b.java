// Stand-in for the vendor SDK's obfuscated callback (com.mob.tools.utils.b): one answer method a(T), taken wherever a
// ResultCallback or a BusinessCallBack is expected.
package com.mob.tools.utils;

import com.mob.mcl.BusinessCallBack;

public abstract class b<T> implements ResultCallback<T>, BusinessCallBack<T> {
    public abstract void a(T t);

    @Override
    public void onResult(T result) {
        a(result);
    }

    @Override
    public void callback(T result) {
        a(result);
    }
}
