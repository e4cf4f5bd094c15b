/*
 * Keeps one process-wide AccountPartApi in an atomic reference. setApi stores it only while the
 * reference is still null. getApi throws AssertionError until a non-null value has been stored.
 */
package app.account2;

import androidx.annotation.AnyThread;

import java.util.concurrent.atomic.AtomicReference;

import org.n.account.parts.api.AccountPartApi;

import strings.StringDecoder;

public class AccountApiHolder {
    public static final AtomicReference<AccountPartApi> apiRef = new AtomicReference<>();

    @AnyThread
    public static void setApi(AccountPartApi api){
        // compareAndSet lets only the first writer win, even when several threads call at once.
        // Once a non-null api is stored, every later call throws instead of replacing it.
        if( !apiRef.compareAndSet(null, api) ){
            throw new AssertionError(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    @AnyThread
    public static AccountPartApi getApi(){
        AccountPartApi api = apiRef.get();
        if( api == null ){
            throw new AssertionError(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return api;
    }
}
