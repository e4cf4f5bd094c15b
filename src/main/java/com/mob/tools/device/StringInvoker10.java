/*
 * Serves DeviceInfoProxy.query_J: call hands the stored arguments and a name decoded by
 * StringDecoder to DeviceInfoProxy.invoke, and returns the first dispatched result as a String, or
 * null when nothing comes back or the call fails.
 */
package com.mob.tools.device;

import strings.StringDecoder;

class StringInvoker10 extends DeviceInfoProxy.Invocation<java.lang.String> {

    public final DeviceInfoProxy proxy;

    public StringInvoker10( DeviceInfoProxy proxy, Object... args ){
      proxy.super(args);
      this.proxy = proxy;
    }

    public String call( Object[] args ){

        return cast( DeviceInfoProxy.invoke( proxy,
        
            StringDecoder.decode( 
            
                new byte[] {}

            , new byte[]
            {      
            } ) , 

        args ) );
    }

    @Override
    public String invoke(Object[] args){
        return call(args);
    }

}//class
