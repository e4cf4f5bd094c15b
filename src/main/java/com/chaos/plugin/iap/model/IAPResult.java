/*
 * Result passed back from payment and goods calls, made of a status, an optional message and an
 * optional data map. Static factories set the status for each outcome. toJsonString serializes the
 * three parts with Gson and nests the status as its value and key.
 */
package com.chaos.plugin.iap.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;

import strings.StringDecoder;

import com.google.gson.Gson;

/**
 * 插件调用结果
 */
@Keep
public class IAPResult {

    //状态码
    private IAPResultStatus status;
    //消息
    private String msg;
    //数据
    private HashMap<String, Object> data;

    //成功(success)
    public static IAPResult success() {
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.SUCCESS;
        return iapResult;
    }

    //成功，返回数据(success)
    public static IAPResult success(@NonNull HashMap<String, Object> data) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map appear in
        // toJsonString.
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.SUCCESS;
        iapResult.data = data;
        return iapResult;
    }


    //失败(fail)
    public static IAPResult fail(String msg) {
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.FAIL;
        iapResult.msg = msg;
        return iapResult;
    }

    //失败，返回数据(fail)
    public static IAPResult fail(String msg, @NonNull HashMap<String, Object> data) {
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.FAIL;
        iapResult.msg = msg;
        iapResult.data = data;
        return iapResult;

    }

    //未安装(notInstall)
    public static IAPResult notInstall(String msg) {
        // notInstall, notSupport and cancel differ from fail(String) only in the status they set.
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.NOT_INSTALL;
        iapResult.msg = msg;
        return iapResult;
    }

    //不支持(notSupport)
    public static IAPResult notSupport(String msg) {
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.NOT_SUPPORT;
        iapResult.msg = msg;
        return iapResult;
    }

    //取消(cancel)
    public static IAPResult cancel(String msg) {
        IAPResult iapResult = new IAPResult();
        iapResult.status = IAPResultStatus.CANCEL;
        iapResult.msg = msg;
        return iapResult;
    }


    public HashMap<String, Object> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public IAPResultStatus getStatus() {
        return status;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setStatus(IAPResultStatus status) {
        this.status = status;
    }

    public String toJsonString() {
        // A new map is built on every call, so the output reflects the fields as they are at that
        // moment.
        HashMap<String, Object> desMap = new HashMap<>(5);
        try {
            HashMap<String, Object> statusMap = new HashMap<>(2);
            // If status is null, this line throws before desMap gets any entry, the catch prints
            // the trace, and the method returns the JSON of an empty map.
            statusMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status.getValue());
            statusMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status.getKey());
            desMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), statusMap);
            // msg is put even when it is null, unlike data.
            desMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            // Data is added only when set, so success() and fail(String) produce no data entry.
            if (data != null) {
                desMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson jsonWriter = new Gson();
        // Gson serializes the nested maps and whatever values the data map holds.
        return jsonWriter.toJson(desMap);
    }

}
