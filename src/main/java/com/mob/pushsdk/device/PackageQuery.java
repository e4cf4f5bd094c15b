/*
 * Asynchronous wrappers around package-manager lookups made through the DH requester. Each method
 * requests application info, package info or activity resolution and passes the first result to a
 * MobPushCallback. Errors are logged at debug level. Every method but resolveActivity also reports
 * errors as a null callback value, so callers must handle null. The class is used through a
 * singleton created lazily.
 */
package com.mob.pushsdk.device;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.tools.utils.DH;

import strings.StringDecoder;

public class PackageQuery
{

    private static PackageQuery instance;

    /**
     * Created on first call; the class holds no other state, so every instance behaves the same.
     */
    public static PackageQuery getInstance()
    {
        if (null == instance)
        {
            instance = new PackageQuery();
        }

        return instance;
    }

    /**
     * 根据包名获取应用信息
     */
    public void getAppInfoForPkg(final String packageName, final int flags, final MobPushCallback<ApplicationInfo> callback)
    {
        try
        {
            // With a null callback there is no one to notify, so no request is sent.
            if (ObjectUtils.isNull(callback))
            {
                return;
            }

            DH.requester(MobSDK.getContext()).getAInfoForPkg(packageName, flags).request(new DH.DHResponder()
            {
                @Override
                public void onResponse(DH.DHResponse resp)
                {
                    try
                    {
                        // Index 0 selects the first result of the request.
                        ApplicationInfo ai = resp.getAInfoForPkg(0);
                        if (ObjectUtils.isNotNull(callback))
                        {
                            callback.onCallback(ai);
                        }
                    }
                    catch (Throwable t)
                    {
                        ErrorLogger.getInstance().logDebug(t);
                        if (ObjectUtils.isNotNull(callback))
                        {
                            // A failure reading the response is reported to the caller as null, so
                            // the caller is not left waiting.
                            callback.onCallback(null);
                        }
                    }
                }
            });
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logDebug(t);
            if (ObjectUtils.isNotNull(callback))
            {
                callback.onCallback(null);
            }
        }
    }

    /**
     * 获取应用信息
     * 
     * @param callback 回调结构
     */
    public void getAppInfo(final MobPushCallback<ApplicationInfo> callback)
    {
        // A null callback returns silently, without sending a request.
        if (null == callback)
        {
            return;
        }

        try
        {
            DH.requester(MobSDK.getContext()).getAInfo().request(new DH.DHResponder()
            {
                @Override
                public void onResponse(DH.DHResponse resp)
                {
                    try
                    {
                        ApplicationInfo app = resp.getAInfo();
                        // Called with whatever getAInfo returned, which may itself be null.
                        callback.onCallback(app);
                    }
                    catch (Throwable t)
                    {
                        ErrorLogger.getInstance().logDebug(t);
                        if (ObjectUtils.isNotNull(callback))
                        {
                            callback.onCallback(null);
                        }
                    }
                }
            });
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logDebug(t);
            if (ObjectUtils.isNotNull(callback))
            {
                callback.onCallback(null);
            }
        }
    }

    /**
     * 解析 Intent 对应的 Activity
     */
    public void resolveActivity(final Intent intent, final int flags, final MobPushCallback<ResolveInfo> callback)
    {
        // This lookup does not check the callback up front. Failures are only logged, so the
        // callback is not invoked when the request or the response fails.
        try
        {
            DH.requester(MobSDK.getContext()).resolveActivity(intent, flags).request(new DH.DHResponder()
            {
                @Override
                public void onResponse(DH.DHResponse resp)
                {
                    try
                    {
                        // A null callback is tolerated here by skipping delivery.
                        if (ObjectUtils.isNotNull(callback))
                        {
                            callback.onCallback(resp.resolveActivity(0));
                        }
                    }
                    catch (Throwable t)
                    {
                        ErrorLogger.getInstance().logDebug(t);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    /**
     * 获取包信息
     * 
     * @param callback 回调结构
     */
    public void getPackageInfo(final String pkgName, final int flags, final MobPushCallback<PackageInfo> callback)
    {
        try
        {
            // A null callback is turned into an exception so the outer catch logs it; the
            // isNotNull guard there then skips the callback.
            if (ObjectUtils.isNull(callback))
            {
                // 对于回调为空的行为，视为错误
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            DH.requester(MobSDK.getContext()).getPInfo(pkgName, flags).request(new DH.DHResponder()
            {
                @Override
                public void onResponse(DH.DHResponse resp)
                {
                    try
                    {
                        PackageInfo info = resp.getPInfo(0);
                        callback.onCallback(info);
                    }
                    catch (Throwable t)
                    {
                        ErrorLogger.getInstance().logDebug(t);
                        // The earlier check guarantees a non-null callback here, so no guard is
                        // needed.
                        callback.onCallback(null);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logDebug(t);
            if (ObjectUtils.isNotNull(callback))
            {
                callback.onCallback(null);
            }
        }
    }

}
