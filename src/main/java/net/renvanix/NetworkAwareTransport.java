/*
 * For each intercepted request, records the interface name and network class of the connection's
 * local address, then passes the request to the base interceptor. Subclasses expose app and device
 * identity data. getContext returns appContext, which is set from the same constructor argument as
 * the parent's context.
 */
package net.renvanix;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import http.Transport;
import okhttp3.Connection;
import okhttp3.Response;

import app.net3.NetworkUtils;

import t78amsgi.SystemInfoUtils;

public abstract class NetworkAwareTransport extends CachedTransport {
    public String localIp;
    public int networkType = 0;
    public Context appContext;

    @Deprecated
    public NetworkAwareTransport(Context context) {
        super(context, "");
        this.appContext = context;
    }

    /**
     * 记录本地地址信息后继续处理请求
     *
     * @param req 包含了发送HTTP请求的所有参数
     * @return The respose of this request
     * @throws IOException if IO error occurs
     */
    @Override
    public final Response intercept(Transport.Chain req) throws IOException {
        // Both values start unset on each call, so a missing connection, socket or address clears
        // the results of an earlier request rather than keeping them.
        String localIp = null;
        byte netType = 0;
        try {
            // 获取SocketHolder, 包含Socket
            Connection socketHolder = req.connection();

            if (socketHolder != null) {
                Socket socket = socketHolder.socket();
                if (socket != null) {
                    // 获取本地InetAddress
                    InetAddress address = socket.getLocalAddress();
                    if (address != null) {
                        localIp = SystemInfoUtils.findInterfaceName(address);
                        netType = NetworkUtils.getNetworkClassForAddress(appContext, address);
                    }
                }
            }

        } catch (Exception e) {
            // 出错时保留已经读取到的值
        }

        // For example, when getNetworkClassForAddress throws, localIp keeps the name found just
        // before it and netType stays 0.
        this.localIp = localIp;
        networkType = netType;

        // The fields are recorded before the request proceeds, and they are shared state that each
        // intercepted request overwrites.
        return super.intercept(req);
    }

    public final String getLocalIp() {
        return localIp;
    }

    public final int getNetworkType() {
        return networkType;
    }

    /**
     * Identity accessors that subclasses must supply; nothing in this class calls them.
     */
    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract byte[] getCertificateHash();

    public abstract List<String> getPackageNames(Context context);

    public abstract String getInstallerPackage(Context context);

    public abstract String getAndroidId(Context context);

    public abstract String getChannel();

    public abstract String getDeviceName(Context context);

    public abstract String getUserId();

    @Override
    public final Context getContext() {
        return appContext;
    }
}
