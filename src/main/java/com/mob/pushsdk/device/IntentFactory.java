/*
 * Builds an Intent by reflection: a class is loaded by name and created with its no-argument
 * constructor, then a declared one-String method is called on it with the given package. The
 * object is returned as an Intent, and any failure along the way yields null.
 */
package com.mob.pushsdk.device;

import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.log.ErrorLogger;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class IntentFactory
{
   /** 通过反射创建 Intent
    */
    public static Intent createIntent(String pkg)
   {
       // A null or empty package returns null before any reflection work.
       if (TextUtils.isEmpty(pkg))
       {
           return null;
       }
       try
       {
           Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
           Object obj = clazz.newInstance();
           if (ObjectUtils.isNull(obj))
           {
               return null;
           }
           Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
           if (ObjectUtils.isNull(method))
           {
               return null;
           }
           method.invoke(obj, pkg);
           // If the created object is not an Intent, this cast throws, and the catch below logs it
           // and returns null.
           Intent intent = (Intent) obj;
           if (pkg == null)
           {
               intent.setPackage(MobSDK.getContext().getPackageName());
           }
           return intent;
       }
       catch (Throwable t)
       {
           ErrorLogger.getInstance().logError(t);
       }
       return null;
   }
}
