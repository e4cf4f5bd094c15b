/*
 * Serves DeviceInfoProxy.valueQ: call hands the stored arguments and a name decoded by
 * StringDecoder to DeviceInfoProxy.invoke, returns the first dispatched result as an Integer, and
 * invokeTyped turns null or failure into -1.
 */
package com.mob.tools.device;

import strings.StringDecoder;

class IntegerInvoker102 extends DeviceInfoProxy.Invocation<java.lang.Integer> {

    public final DeviceInfoProxy proxy;

    public IntegerInvoker102( DeviceInfoProxy proxy, Object... args ){
      proxy.super(args);
      this.proxy = proxy;
    }

    public Integer call( Object[] args ){

        return cast( DeviceInfoProxy.invoke( proxy,
        
            StringDecoder.decode( 
            
                new byte[] {}

            , new byte[]
            {      
            } ) , 

        args ) );
    }

    @Override
    public Integer invoke(Object[] args){
        return call(args);
    }

}//class
