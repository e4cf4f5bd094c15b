/*
 * Collects product objects into a shared static map and builds a space-separated string of app,
 * system, network and product details, plus an encrypted, Base64-encoded device ID. getProducts
 * fills the map from ProductClasses.CANDIDATES the first time MobStateManager.isKeyChanged() is
 * true. addProduct adds entries keyed by product tag, and both methods hold the class lock. The
 * four getDeviceInfo methods pass a snapshot of that map to buildDeviceInfo with a mode from 0 to
 * 3. buildDeviceInfo assembles the string inside a response callback and reads the device ID
 * through getEncodedDeviceId, which caches it in cachedDeviceId. initAsync queues getProducts on
 * ThreadPools.EXECUTOR after registering the built-in product on the calling thread.
 */
package com.mob.commons;

import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.commons.cc.CacheInstaller;
import com.mob.tools.MobLog;
import com.mob.tools.device.DeviceCache;
import com.mob.tools.device.DeviceInfo;
import com.mob.tools.device.RemoteCache;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.SafeRunnable;

import strings.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备信息收集注册表，负责收集和编码设备相关信息
 * <p>
 * 该类管理产品标签注册、设备信息收集和编码等核心功能
 * </p>
 */
public class DeviceProductRegistry {

    /**
     * 注册表加载状态标记
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * 内置产品初始化状态标记
     */
    private static AtomicBoolean builtInRegistered = new AtomicBoolean(false);
    /**
     * 产品缓存映射表
     */
    private static final HashMap<String, MobProduct> products = new HashMap<String, MobProduct>();

    /**
     * 已注册的产品标签列表
     */
    public static final String productTags[] = new String[]{

    };
    /**
     * 缓存的设备ID（AES加密后经Base64编码）
     */
    private static String cachedDeviceId;

    /**
     * 获取设备ID，通过AES加密并Base64编码处理
     *
     * @param useCache true：主来源为空时回退读取缓存
     * @return 加密并Base64编码的设备ID，失败返回null
     */
    public static String getEncodedDeviceId(boolean useCache) {
        // Delegates to computeEncodedDeviceId. After one success the value sits in cachedDeviceId,
        // so useCache only matters until a non-empty ID has been stored.
        return computeEncodedDeviceId(useCache);
    }

    /**
     * 获取已注册的产品列表（延迟加载机制）
     * 线程安全，确保只执行一次加载操作
     *
     * @return 产品列表的ArrayList集合
     */
    public static synchronized ArrayList<MobProduct> getProducts() {
        // compareAndSet lets the loaded flag flip only once, so the map is filled at most once.
        // While isKeyChanged() is false the flag stays unset and a later call can still load.
        // putAll replaces any product that addProduct already stored under the same tag.
        if (MobStateManager.isKeyChanged() && loaded.compareAndSet(false, true)) {
            products.putAll(loadProducts());
        }
        // The caller gets a new list rather than the shared map, and its order follows HashMap
        // iteration, not the order products were added.
        ArrayList<MobProduct> result = new ArrayList<MobProduct>();
        result.addAll(products.values());
        return result;
    }

    /**
     * 初始化内置的MOBLINK产品
     * 确保只执行一次
     */
    private static void registerBuiltIn() {
        // Uses the same once-only compareAndSet pattern as getProducts, but with its own flag. Any
        // Throwable from constructing the product or reading its tag is swallowed, so initAsync
        // still goes on to queue the background load.
        if (MobStateManager.isKeyChanged() && builtInRegistered.compareAndSet(false, true)) {
            MobProduct product = null;
            try {
                // 创建并初始化MOBLINK产品实例
                product = new MOBLINK();
                if (product instanceof MobProduct) {
                    product.getProductTag();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 动态加载产品类并初始化
     * 根据产品标签配置自动发现并加载对应产品类
     *
     * @return 加载完成的产品映射表
     */
    private static HashMap<String, MobProduct> loadProducts() {
        // Fills a local map that getProducts merges into the shared one. If a candidate fails to
        // load, instantiate or cast, the catch skips to the next one, so one bad entry never stops
        // the loop.
        MobProduct p = null;
        HashMap<String, MobProduct> products = new HashMap<String, MobProduct>();
        Class c = null;
        String pnKey = null;
        // 遍历所有配置的产品类
        for (Object obj : ProductClasses.CANDIDATES) {
            try {
                // 解析产品类（类名或Class对象）
                c = obj instanceof String ? Class.forName(String.valueOf(obj).trim()) : (Class) obj;
                // Only strict subclasses of MobProduct are kept. MobProduct itself and unrelated
                // classes still get a no-arg instance in the else branch, which runs their
                // constructors.
                if (MobProduct.class.isAssignableFrom(c) && !MobProduct.class.equals(c)) {
                    // 实例化产品类
                    p = (MobProduct) c.newInstance();
                    // 从实例中读取产品标签
                    pnKey = p.getProductTag();
                    // 校验产品标签是否在注册表中
                    for (String pn : productTags) {
                        // A product is stored only when its tag exactly equals an entry in
                        // productTags. For example, tag X with productTags holding X is stored
                        // under X. A null tag never matches, and with no entries in productTags
                        // the returned map stays empty.
                        if (pn.equals(pnKey)) {
                            // 缓存有效产品
                            products.put(pn, p);
                            break;
                        }
                    }
                } else {
                    // 非产品类仅实例化
                    c.newInstance();
                }
            } catch (Throwable t) {
                continue;
            }
        }
        return products;
    }

    /**
     * 初始化内置产品，并在后台线程加载产品列表
     */
    public static void initAsync() {
        // registerBuiltIn runs on the calling thread before the task is queued, so the built-in
        // flag is already set when the background load starts.
        registerBuiltIn();
        ThreadPools.EXECUTOR.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                // These debug log calls bracket getProducts, marking where the background load
                // begins and ends.
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                getProducts();
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        });
    }

    /**
     * 添加自定义产品实例
     *
     * @param product 要添加的产品实例
     */
    public static synchronized void addProduct(MobProduct product) {
        // A null product is ignored. When two products share a tag, the first one added stays.
        // getProductTag is called twice here, so it must return the same value both times for the
        // check and the put to agree.
        if (product == null || products.containsKey(product.getProductTag())) {
            return;
        }
        products.put(product.getProductTag(), product);
    }

    /**
     * 计算设备ID的AES加密及Base64编码结果。
     *
     * @param useCache true：主来源为空时回退读取缓存
     * @return 编码后的设备ID字符串，失败返回null
     */
    private static String computeEncodedDeviceId(boolean useCache) {
        // 若已存在缓存，直接返回
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            // Once set, the cached value is returned for either useCache value and is never
            // cleared in this class.
            return cachedDeviceId;
        }

        // 优先从设备唯一标识服务获取设备ID
        String rawDeviceId = DeviceCache.getInstance(MobSDK.getContext()).getInfo().getDeviceId();

        // 若设备唯一标识服务未获取到值，则尝试从缓存读取
        if (TextUtils.isEmpty(rawDeviceId) && useCache) {
            // The fallback source is read only when the primary ID is empty and useCache is true.
            // Inside buildDeviceInfo, only mode 3 passes true.
            rawDeviceId = DeviceInfo.getInstance(MobSDK.getContext())
                    .getCachedValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 若仍未获取到有效设备ID，则返回null
        if (TextUtils.isEmpty(rawDeviceId)) {
            // An empty result is not cached, so the next call queries both sources again.
            return null;
        }

        try {
            // MD5哈希处理厂商名生成密钥，AES加密设备ID，并Base64编码返回
            String key = Data.MD5(DH.SyncMtd.getManufacturer());
            byte[] encryptedBytes = Data.AES128Encode(key, rawDeviceId);
            cachedDeviceId = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            return cachedDeviceId;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            return null;
        }
    }

    /**
     * 构建综合设备信息字符串。
     *
     * @param products 检测到的产品列表
     * @param mode     构建模式：0、1、2、3
     * @return 包含所有设备信息的综合字符串
     */
    private static synchronized String buildDeviceInfo(final ArrayList<MobProduct> products, final int mode) {
        // The one-element array lets the anonymous callback set a value that this method then
        // returns. If the callback has not run by the time request returns, or if it throws, the
        // empty string comes back.
        final String[] result = {""};

        DH.RequestBuilder b = DH.requester(MobSDK.getContext())
                .getMIUIVersion()
                .getDetailNetworkTypeForStatic()
                .getCarrier();

        // 根据模式选择DeviceKey获取方式
        if (MobStateManager.isActive() && mode != 3) {
            b.getDeviceKey();
        } else {
            b.getDeviceKeyFromCache(true);
        }

        b.request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse res) {
                // Each text field below is URL-encoded only when non-empty. A null or empty value
                // therefore becomes an empty string instead of being passed to URLEncoder.
                try {
                    // 1. app name
                    String appName = TextUtils.isEmpty(DH.SyncMtd.getPackageName()) ? ""
                            : URLEncoder.encode(DH.SyncMtd.getPackageName(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 2. app version
                    String appVersion = TextUtils.isEmpty(DH.SyncMtd.getAppVersionName()) ? ""
                            : URLEncoder.encode(DH.SyncMtd.getAppVersionName(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 3. manufacturer
                    String manufacturer = TextUtils.isEmpty(DH.SyncMtd.getManufacturer()) ? ""
                            : URLEncoder.encode(DH.SyncMtd.getManufacturer(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 4. model
                    String model = TextUtils.isEmpty(DH.SyncMtd.getModel()) ? ""
                            : URLEncoder.encode(DH.SyncMtd.getModel(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 5. miui version
                    String miuiVersion = TextUtils.isEmpty(res.getMIUIVersion()) ? ""
                            : URLEncoder.encode(res.getMIUIVersion(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 6. system version
                    String systemVersion = TextUtils.isEmpty(DH.SyncMtd.getOSVersionName()) ? ""
                            : URLEncoder.encode(DH.SyncMtd.getOSVersionName(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 7. product states
                    HashMap<String, Object> states = ProductStateStore.getInstance().getStates();
                    // 8. app / os / device key / device model / network
                    String appInfo = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})) + appName
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + appVersion;
                    String osInfo = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})) + DH.SyncMtd.getOSVersionInt()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + systemVersion;
                    // This must stay in step with the condition used when the request was built.
                    // Otherwise it reads a response field that was never requested.
                    String rawDeviceKey = MobStateManager.isActive() && mode != 3 ? res.getDeviceKey() : res.getDeviceKeyFromCache();
                    String keyInfo = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})) + rawDeviceKey;
                    String deviceModel = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})) + manufacturer
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + model;
                    // The MIUI part, with its separator, is appended only when a version string
                    // exists, so other devices get just manufacturer and model.
                    if (!TextUtils.isEmpty(miuiVersion)) {
                        deviceModel = deviceModel + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + miuiVersion;
                    }
                    String networkInfo = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            + res.getDetailNetworkTypeForStatic()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + res.getCarrier();
                    // 9. language
                    String language = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            + Locale.getDefault().toString().replace(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 10. api
                    String pl = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            + MobSDK.SDK_VERSION_CODE;

                    // tag starts as a fixed prefix, and each product adds its tag, SDK version and
                    // state. states.get returns null for a tag with no stored state, and string
                    // concatenation then inserts the text null.
                    String tag = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if(!products.isEmpty()){
                        for (int i = 0, size = products.size(); i < size; i++) {
                            // 单个产品出错时跳过，保留已拼接部分
                            try {
                                MobProduct p = products.get(i);
                                // The separator is added before every product except the first, so
                                // the list never starts with one.
                                if (i != 0) {
                                    tag += StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                tag += p.getProductTag()
                                        + StringDecoder.decode(new byte[]{-78}, new byte[]{})
                                        + p.getSdkver()
                                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + states.get(p.getProductTag());
                            } catch (Throwable t) {
                            }
                        }
                    }

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // 11. model type
                    String modelType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Modes 1 and 2 each choose their own model-type string, while modes 0 and 3
                    // keep the default set just above.
                    if (mode == 1) {
                        modelType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (mode == 2) {
                        modelType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }

                    // 12. timezone
                    String timeZone = DH.SyncMtd.getTimezone();
                    String tz = "";
                    // When the timezone is empty tz stays empty but is still joined below. Every
                    // field therefore keeps its position, and an empty one shows up as two
                    // adjacent spaces.
                    if (!TextUtils.isEmpty(timeZone)) {
                        tz = ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})) + timeZone;
                    }

                    // 13. 缓存值（如有）
                    String mUUID = DeviceInfoCache.getInstance().getCachedValue();
                    String cachedUUID = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // The cached value is appended after its fixed prefix only when non-empty, so
                    // an empty cache leaves just the prefix.
                    if(!TextUtils.isEmpty(mUUID)){
                        cachedUUID += mUUID;
                    }

                    //14. DeviceProductRegistry.computeEncodedDeviceId
                    String deviceKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Only mode 3 passes true, so only it may fall back to the cached ID source.
                    // Because cachedDeviceId is shared, an ID stored by any earlier call is reused
                    // in every mode.
                    String encodedDeviceId = DeviceProductRegistry.getEncodedDeviceId(mode == 3);
                    if (!TextUtils.isEmpty(encodedDeviceId)) {
                        deviceKey = deviceKey + encodedDeviceId;
                    }

                    // 15. profile id
                    int profileId = CacheInstaller.getProfileId();
                    String profileId1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + profileId;
                    // The profile ID is appended to tag only while RemoteCache.isRunning() is
                    // true. A separator goes in first unless tag still equals its bare prefix,
                    // which happens when no product text was appended.
                    if(RemoteCache.isRunning()){
                        if(!ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(tag)){
                            tag += StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        tag += StringDecoder.decode(new byte[]{}, new byte[]{}) + profileId;
                    }

                    String deviceIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String deviceIdValue = ExtraInfoStore.getInstance().getValue();
                    // The extra value is appended only when non-empty; otherwise the field is just
                    // its fixed prefix.
                    if(!TextUtils.isEmpty(deviceIdValue)){
                        deviceIdKey += deviceIdValue;
                    }

                    // 组合所有设备信息
                    result[0] = appInfo + " "
                            + osInfo + " "
                            + keyInfo + " "
                            + deviceModel + " "
                            + networkInfo + " "
                            + language + " "
                            + pl + " "
                            + tag + " "
                            + modelType + " "
                            + tz + " "
                            + cachedUUID + " "
                            + deviceKey + " "
                            + profileId1 + " "
                            + deviceIdKey;
                } catch (Throwable t) {
                    // result[0] is assigned only at the end of the try block, so any earlier
                    // exception leaves it as the empty string.
                    MobLog.getInstance().w(t);
                }

            }
        });
        return result[0];
    }

    /**
     * 同步构建并返回综合设备信息字符串。
     * <p>调用前会加载产品列表。</p>
     *
     * @return 综合设备信息字符串（模式0）
     */
    public static synchronized String getDeviceInfo() {
        // Static synchronized methods share the class lock, and Java locks are reentrant. The
        // nested calls to getProducts and buildDeviceInfo therefore run under the lock this method
        // already holds.
        return buildDeviceInfo(getProducts(), 0);
    }

    /**
     * 同步构建并返回综合设备信息字符串，模式1。
     *
     * @return 综合设备信息字符串（模式1）
     */
    public static synchronized String getDeviceInfoMode1() {
        return buildDeviceInfo(getProducts(), 1);
    }

    /**
     * 同步构建并返回综合设备信息字符串，模式2。
     *
     * @return 综合设备信息字符串（模式2）
     */
    public static synchronized String getDeviceInfoMode2() {
        return buildDeviceInfo(getProducts(), 2);
    }

    /**
     * 同步构建并返回综合设备信息字符串，模式3。
     *
     * @return 综合设备信息字符串（模式3）
     */
    public static synchronized String getDeviceInfoMode3() {
        // Mode 3 reads the device key from the cached source and lets the encoded device ID fall
        // back to its cached source.
        return buildDeviceInfo(getProducts(), 3);
    }

}
