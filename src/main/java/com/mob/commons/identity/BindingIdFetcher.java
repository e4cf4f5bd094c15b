/*
 * Builds the intent for binding a remote service and, once RemoteServiceClient has bound it and
 * passed over the IBinder, reads an identifier from it. It uses two raw transactions under one
 * interface descriptor: code 1 returns the id string, and code 2 is sent after it.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import strings.StringDecoder;
import com.mob.commons.CryptoUtils;

public class BindingIdFetcher extends RemoteServiceClient {
    /**
     * 直接通过IBinder获取结果的构造器
     *
     */
    public BindingIdFetcher(Context context) {
        super(context);
    }

    /**
     * 绑定AIDL服务的意图
     */
    @Override
    public Intent createIntent() {
        Intent i = new Intent(
                CryptoUtils.decodeText(StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        i.setPackage(CryptoUtils.decodeText(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        return i;
    }

    /**
     * 解析服务端返回的IBinder，解析后设置响应结果
     *
     * @param iBinder 绑定服务后得到的IBinder
     */
    @Override
    public Result parseBinder(IBinder iBinder) {
        final String descriptor = CryptoUtils.decodeText(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Result res = new Result();
        // transactForString sends no extra arguments here. On any failure it logs and returns
        // null, so id is null.
        String deviceId = transactForString(
                CryptoUtils.decodeText(StringDecoder.decode(new byte[]{},
                        new byte[]{})), iBinder, descriptor, 1);
        res.id = deviceId;

        transactForInt(
                CryptoUtils.decodeText(StringDecoder.decode(new byte[]{},
                        new byte[]{})), iBinder, descriptor, 2);
        // TextUtils.isEmpty treats null and "" alike, so success is true only for a non-empty id.
        // The int reply from code 2 does not affect it.
        res.success = !TextUtils.isEmpty(res.id);
        return res;
    }
}
