/*
 * Lazily created holder for one implementation of each of the three payment and goods API bases,
 * shared across the process. Setters register an implementation on the shared instance. Getters
 * return it, or null if nothing was set.
 */
package com.chaos.plugin.iap.config;

import androidx.annotation.Keep;

import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.WechatApi;

/**
 * IAP插件配置单例 包含 微信、支付宝、商品接口
 */
@Keep
public class IAPPluginConfig {
    
    /**
     * volatile lets other threads see a fully built instance once the reference is non-null, and
     * the double-checked locking in getInstance relies on this.
     */
    private static volatile IAPPluginConfig instance = null;
    
    
    public static IAPPluginConfig getInstance() {
        // The first check skips the lock on every call after the instance exists.
        if (instance == null) {
            synchronized (IAPPluginConfig.class) {
                // The second check stops a thread that waited on the lock from replacing an
                // instance that another thread has just created.
                if (instance == null) {
                    instance = new IAPPluginConfig();
                }
            }
        }
        return instance;
    }
    
    //微信支付接口
    private WechatApi wechatApi;
    //支付宝支付接口
    private AlipayApi alipayApi;
    //商品接口
    private GoodsApi goodsApi;
    
    private IAPPluginConfig() {
    }
    
    
    //get
    public AlipayApi getAlipayApi() {
        return alipayApi;
    }
    
    public GoodsApi getGoodsApi() {
        return goodsApi;
    }
    
    public WechatApi getWechatApi() {
        return wechatApi;
    }
    
    //set
    public void setAlipayApi(AlipayApi alipayApi) {
        getInstance().alipayApi = alipayApi;
    }
    
    public void setGoodsApi(GoodsApi goodsApi) {
        getInstance().goodsApi = goodsApi;
    }
    
    
    public void setWechatApi(WechatApi wechatApi) {
        getInstance().wechatApi = wechatApi;
    }
    
    
}
