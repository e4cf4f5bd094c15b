/*
 * Serves DeviceInfoProxy.check(): call hands the stored arguments and a name decoded by
 * StringDecoder to DeviceInfoProxy.invoke, returns the first dispatched result as a Boolean, and
 * invokeTyped turns null or failure into false.
 */
package com.mob.tools.device;

import strings.StringDecoder;

class BooleanInvoker101 extends DeviceInfoProxy.Invocation<java.lang.Boolean> {

    public final DeviceInfoProxy proxy;

    public BooleanInvoker101( DeviceInfoProxy proxy, Object... args ){
      proxy.super(args);
      this.proxy = proxy;
    }

    public Boolean call( Object[] args ){

        return cast( DeviceInfoProxy.invoke( proxy,
        
            StringDecoder.decode( 
            
                new byte[] {}

            , new byte[]
            {      
            } ) , 

        args ) );
    }

    @Override
    public Boolean invoke(Object[] args){
        return call(args);
    }

}//class
