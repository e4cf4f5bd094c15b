/*
 * Serves DeviceInfoProxy.valueU: call hands the stored arguments and a name decoded by
 * StringDecoder from two byte arrays to DeviceInfoProxy.invoke, and returns the first dispatched
 * result as a HashMap, or null when nothing comes back.
 */
package com.mob.tools.device;

import java.util.HashMap;

import strings.StringDecoder;

class HashMapInvoker106 extends DeviceInfoProxy.Invocation<java.util.HashMap> {

    public final DeviceInfoProxy proxy;

    public HashMapInvoker106( DeviceInfoProxy proxy, Object... args ){
      proxy.super(args);
      this.proxy = proxy;
    }

    public HashMap call( Object[] args ){

        return cast( DeviceInfoProxy.invoke( proxy,
        
            StringDecoder.decode( 
            
                new byte[] {}

            , new byte[]
            {      
            } ) , 

        args ) );
    }

    @Override
    public HashMap invoke(Object[] args){
        return call(args);
    }

}//class
