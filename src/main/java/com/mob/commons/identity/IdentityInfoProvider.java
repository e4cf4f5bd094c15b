/*
 * Merges cached identity values with the current id and enabled state read from IdentitySource,
 * then stores the current pair back through IdentityCache. A non-empty cached map is nested under
 * its own key, while the id and flag sit at the top level. null is returned only when the cache is
 * empty and no id is available.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.text.TextUtils;

import com.mob.commons.ProductStateStore;

import java.util.HashMap;

import strings.StringDecoder;

public class IdentityInfoProvider {

	/**
	 * 获取ID相关信息，并缓存获取到的ID和启用状态。
	 * @param context 上下文
	 * @return 返回一个Map集合，无任何信息时返回null
	 */
	public static synchronized HashMap<String, Object> getInfoMap(Context context) {
		// 获取缓存中的信息
		HashMap<String, Object> result = new HashMap<String, Object>();
		IdentityCache cache = IdentityCache.getInstance(context);
		HashMap<String, Object> cacheMap = cache.getCacheMap();
		boolean cacheAlive = cacheMap != null && cacheMap.size() > 0;
		if(cacheAlive) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			// These moves rename keys inside the cache's live map, so the renamed keys stay in
			// memory for later calls.
			if(cacheMap.containsKey(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
				cacheMap.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
						cacheMap.remove(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
			}
			if(cacheMap.containsKey(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
				cacheMap.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
						cacheMap.remove(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
			}

			// Copying gives callers a snapshot rather than the cache's own map.
			map.putAll(cacheMap);

			result.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
					map);
		}
		// 获取当前ID
		String id = getId(context);
		if(!cacheAlive && TextUtils.isEmpty(id)) {
			return null;
		}

		// 获取启用状态
		boolean isEnabled = isEnabled(context);

		result.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
				id);
		result.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
				isEnabled);
		// 缓存获取到的信息
		cache.saveStatus(id, isEnabled);
		return result;
	}

	/**
	 * 判断是否启用
	 * @param context 上下文
	 * @return 为true表示启用，否则为false
	 */
	public static boolean isEnabled(Context context) {
		return IdentitySource.isEnabled(context);
	}

	/**
	 * 获取ID。
	 * @param context 上下文
	 * @return 返回ID
	 */
	public static String getId(Context context) {
		return IdentitySource.getId(context);
	}

	/**
	 * 获取备用ID。
	 * @param context 上下文
	 * @return 返回备用ID
	 */
	public static String getAlternateId(Context context) {
		return IdentitySource.getAlternateId(context);
	}

}
