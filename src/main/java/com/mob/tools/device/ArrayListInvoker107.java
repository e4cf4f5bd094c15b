/*
 * Serves DeviceInfoProxy.valueV: call hands the stored arguments and a name decoded by
 * StringDecoder from two byte arrays to DeviceInfoProxy.invoke, and returns the first dispatched
 * result as an ArrayList, or null when nothing comes back.
 */
package com.mob.tools.device;

import java.util.ArrayList;

import strings.StringDecoder;

class ArrayListInvoker107 extends DeviceInfoProxy.Invocation<java.util.ArrayList> {

    public final DeviceInfoProxy proxy;

    public ArrayListInvoker107( DeviceInfoProxy proxy, Object... args ){
      proxy.super(args);
      this.proxy = proxy;
    }

    public ArrayList call( Object[] args ){

        return cast( DeviceInfoProxy.invoke( proxy,
        
            StringDecoder.decode( 
            
                new byte[] {}

            , new byte[]
            {      
            } ) , 

        args ) );
    }

    @Override
    public ArrayList invoke(Object[] args){
        return call(args);
    }

}//class
