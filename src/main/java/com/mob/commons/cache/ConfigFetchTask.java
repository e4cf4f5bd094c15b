/*
 * Requests a response through the DH requester, builds one report map from it, sends that map at
 * once and stores an MD5 of the two match values it carried. When the first match value is set,
 * the list entry whose key equals it is copied in, minus two keys. Otherwise the run stops if the
 * second value is empty or equals a fixed key. doWork starts one request and repeats it on device
 * changes while the task is due.
 */
package com.mob.commons.cache;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.commons.CacheConfig;
import com.mob.commons.SecureConfigStore;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

import strings.StringDecoder;

public class ConfigFetchTask extends TimedTask {

	private void requestConfig() {
		DH.requester(MobSDK.getContext()).getMcdi().getMbcdi().getMwfo().getMwlfo().request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse res) {
				HashMap<String, Object> reported = new HashMap<String, Object>();
				try {
					// 拉取控制字段
					String mbcdi = res.getMbcdi();
					String matchKey = res.getMcdi();
					// A non-empty value drives the list lookup below; an empty one falls through
					// to the early-exit check in the else branch.
					if(!TextUtils.isEmpty(mbcdi)) {
						ArrayList<HashMap<String, Object>> mwlfo = res.getMwlfo();
						if(mwlfo!=null&&!mwlfo.isEmpty()) {
							// 查找缓存Key对应的字段
							for(HashMap<String, Object> map : mwlfo) {
								Object obj = map.get(CacheConfig.getKey(StringDecoder.decode(new byte[]{},
										new byte[]{})));
								// Only the first matching entry is copied. With no match, or with
								// a null or empty list, the report holds only the merged map added
								// below.
								if(obj != null && String.valueOf(obj).equals(mbcdi)) {
									reported.putAll(map);
									break;
								}
							}
							// 查找到的字段不需要了，清除掉
							reported.remove(CacheConfig.getKey(StringDecoder.decode(new byte[]{},
									new byte[]{})));
							reported.remove(CacheConfig.getKey(StringDecoder.decode(new byte[]{},
									new byte[]{})));
						}
					}else if(TextUtils.isEmpty(matchKey) || CacheConfig.getKey(StringDecoder.decode(new byte[]{},
							new byte[]{})).equalsIgnoreCase(matchKey)) {
						// Returning here skips the report and leaves the stored MD5 untouched.
						return;
					}
					// 合并配置节点
					HashMap<String, Object> configMap = res.getMwfo();
					if(configMap != null) {
						reported.putAll(configMap);
					}
					// 把接口返回的最新的匹配key放到上报的字段中
					reported.put(StringDecoder.decode(new byte[]{}, new byte[]{}), matchKey);
					reported.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
							mbcdi);
					// 立即上报
					reportImmediateWithCallback(StringDecoder.decode(new byte[]{}, new byte[]{}),
							reported, true);
					// 保存本次上报字段的MD5
					TreeMap<String, Object> map = new TreeMap<String, Object>();
					// TreeMap orders its keys, so the JSON string and its MD5 stay the same for
					// the same two values whatever order they are put in.
					map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), matchKey);
					map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
							mbcdi);
					String value = Data.MD5(new JSONObject(map).toString());
					SecureConfigStore.getInstance().putString(SecureConfigStore.keyQ, value);
				} catch(Throwable t) {
					MobLog.getInstance().w(t);
				}
			}
		});
	}

	@Override
	public void doWork() {
		// 开始拉取
		requestConfig();

		// 环境改变且已到期时重新拉取
		DeviceChangeReceiver.getInstance().addListener(getClass().getName(), new DeviceChangeReceiver.ChangeListener() {
			@Override
			public void onChanged() {
				// A device change only triggers a new request while isDue reports the task due.
				if(isDue()) {
					requestConfig();
				}
			}
		});
	}

	public ConfigFetchTask() {
		super(CacheConfig.getKey(StringDecoder.decode(new byte[]{}, new byte[]{})),
				0, CacheConfig.getKey(StringDecoder.decode(new byte[]{}, new byte[]{})),
				3600);
	}

}
