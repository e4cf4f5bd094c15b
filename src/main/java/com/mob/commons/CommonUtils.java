/*
 * Shared static helpers for the SDK: they find the application Context by reflection, falling back
 * to the main thread; adjust URLs to the platform's HTTPS and cleartext policy; build service URLs
 * from a domain prefix; fetch and filter a remote list; delete file trees; and decode
 * offset-encoded number strings. getAppContext wraps findContext, which calls a method on the
 * object that getReflectedInstance returns. buildUrl sends each URL it builds through
 * applyHttpsPolicy. Literal names and prefixes come from StringDecoder.decode, mostly passed
 * through CacheConfig.resolve.
 */
package com.mob.commons;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResultCallback;
import com.mob.tools.utils.UIHandler;

import strings.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonUtils {

	/**
	 * Logs any failure and returns null instead of throwing, so callers only need a null check.
	 */
	public static Context getAppContext() {
		try {
			return findContext();
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public static Context findContext() {
		try {
			Object at = getReflectedInstance();
			if (at != null) {
				// Calls a method named by a resolved string on the reflected instance and casts
				// the result to Context; gives null when no instance was found.
				return (Context)ReflectHelper.invokeInstanceMethod(at, CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
			}
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 ** 通过反射获取对象，当前线程获取不到时转到主线程中获取<br>
	 **/
	public static Object getReflectedInstance() {
		// The lookup imports a class by name and calls a static method on it; any failure is
		// logged and gives null.
		ReflectHelper.ReflectRunnable<Void, Object> task = new ReflectHelper.ReflectRunnable<Void, Object>() {
			@Override
			public Object run(Void res) {
				try {
					String aty = ReflectHelper.importClass(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
					return ReflectHelper.invokeStaticMethod(aty, CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
				} catch(Throwable t) {
					MobLog.getInstance().w(t);
				}
				return null;
			}
		};
		long currentId = Thread.currentThread().getId();
		long mainId = Looper.getMainLooper().getThread().getId();
		// Only cmp == 0 is used, meaning the caller is already on the main thread.
		int cmp = currentId < mainId ? -1 : (currentId == mainId ? 0 : 1);
		Object res = task.run(null);
		// A non-null result, or a null one already obtained on the main thread, is returned at
		// once; retrying on the main thread would give nothing new.
		if(res != null || cmp == 0) {
			return res;
		}
		//非主线程获取不到时，在主线程中获取并阻塞当前线程
		Object lockObj = new Object();
		Object[] objRes = new Object[1];
		// The lock is held before the message is posted, so the main-thread handler blocks on the
		// same monitor until wait releases it and cannot notify too early.
		synchronized (lockObj) {
			UIHandler.sendEmptyMessage(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					synchronized (lockObj) {
						try {
							objRes[0] = task.run(null);
						} catch(Throwable t) {
							MobLog.getInstance().w(t);
						} finally {
							try {
								// notify sits in finally so the waiting thread wakes even when
								// task.run throws.
								lockObj.notify();
							} catch(Throwable t) {
								MobLog.getInstance().w(t);
							}
						}
					}
					return false;
				}
			});

			try {
				lockObj.wait();
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}
		}
		// Stays null when the main-thread lookup also failed.
		return objRes[0];
	}
	/**
	 * Closes each non-null Closeable in order; a failure is logged at debug level and does not
	 * stop the rest.
	 */
	public static void closeQuietly(Closeable... cs) {
		for (Closeable c : cs) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}
			}
		}
	}
	// 判断是否https限制，如果限制就改写url
	public static String applyHttpsPolicy(String url) {
		try {
    		if(TextUtils.isEmpty(url)) {
    			return url;
			}

			boolean forceHttps = MobSDK.checkForceHttps();
			// 未强制https且（版本低于6.0或允许明文请求），直接return
			if(!forceHttps && (Build.VERSION.SDK_INT < 23 || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted())) {
				return url;
			}

            url = url.trim();
            // Only URLs with a resolved leading prefix and a matching scheme are rewritten; all
            // others are returned as they are.
            if(url.startsWith(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                Uri uri = Uri.parse(url.trim());
                if(uri != null) {
                    String protocol = uri.getScheme();
                    if (protocol != null && protocol.equals(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    	String host = uri.getHost();
                    	String path = uri.getPath();
                    	String query = uri.getQuery();
                        if(host != null) {
							int port = uri.getPort();
							// A port that is positive and not 80 is appended after a decoded
							// separator, so the policy check and the new URL keep it; an absent
							// port (-1) or 80 adds nothing.
							host += ((port > 0 && port != 80) ? StringDecoder.decode(new byte[]{}, new byte[]{}) + port : "");
							// 7.0及以上按host检查策略，允许的话保持原url
							if(!forceHttps && Build.VERSION.SDK_INT >= 24 && (Boolean)ReflectHelper.invokeInstanceMethod(NetworkSecurityPolicy.getInstance(), CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), host)) {
                            	return url;
							}
                        }
                        // Rebuilds the URL from a decoded prefix, host, path and query; the
                        // fragment and user info are not carried over.
                        return StringDecoder.decode(new byte[]{}, new byte[]{}) + host + (path == null ? "" : path) + (query == null ? "" : StringDecoder.decode(new byte[]{}, new byte[]{}) + query);
					}
					return url;
                }
            }
            return url;
        } catch(Throwable t) {
            // On any failure the url is returned, possibly already trimmed.
            MobLog.getInstance().d(t);
            return url;
        }
	}

	/**
	 ** 请求列表，并按字段表筛选每一项<br>
	 ** @param cb 携带筛选结果的callback，结果为空时回调null
	 **/
	public static void fetchFilteredList(final ResultCallback<ArrayList<HashMap<String, Object>>> cb) {
		DH.requester(MobSDK.getContext()).getMwlfo().getMbcdi().request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse dhResponse) {
				ArrayList<HashMap<String, Object>> filteredList = new ArrayList<HashMap<String, Object>>();
                try {
                	ArrayList<HashMap<String, Object>> mwlfo = dhResponse.getMwlfo();
                	if(mwlfo != null && !mwlfo.isEmpty()) {
                		ArrayList<String> deftyp = RemoteConfigManager.getDefaultTypes();
                		// When no default types are configured, the callback gets null even for a
                		// non-empty response list.
                		if(deftyp == null || deftyp.isEmpty()) {
                			cb.onResult(null);
                			return;
                		}
                		String mbcdi = dhResponse.getMbcdi();
                		for(HashMap<String, Object> map : mwlfo) {
                			Object bfu = map.get(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
                			// Only the first entry whose value matches mbcdi is flagged; setting
                			// mbcdi to null makes later equals checks false.
                			if(bfu != null && String.valueOf(bfu).equals(mbcdi)) {
                				map.put(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), true);
                				mbcdi = null;
                            }

							// Keeps only the default-type keys that have non-null values, so the
							// flag above survives only if its key is a default type; entries that
							// end up empty are still added.
							HashMap<String, Object> filteredMap = new HashMap<String, Object>();
                			for(String dtp : deftyp) {
								Object value = map.get(dtp);
								if(value != null) {
									filteredMap.put(dtp, value);
								}
							}
                			filteredList.add(filteredMap);
						}
					}
				} catch (Throwable t) {
                	MobLog.getInstance().w(t);
				}
                // After an exception, entries filtered so far are still delivered; an empty list
                // is reported as null.
                cb.onResult(filteredList.isEmpty() ? null : filteredList);
			}
		});
	}

	// 生成url，带上域名政策
	public static String buildUrl(String u) {
		if(TextUtils.isEmpty(u)) {
			return u;
		}
		// replace removes every occurrence of the prefix, not only the leading one.
		u = u.startsWith(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? u.replace(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), "") : u;
		u = u.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ? u.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "") : u;
		String prefix = "";
		// The checkV6 setting takes precedence over the configured domain.
		if(MobSDK.checkV6()) {
			prefix = CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
		} else {
			switch(MobSDK.getDomain()) {
				case JP:
					prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
					break;
				case US:
					prefix = CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
					break;
				default:
					break;
			}
		}
		// With no prefix, a resolved base is put before u; when u already starts with prefix plus
		// separator, the prefix is not added twice; otherwise base, prefix and separator go before
		// u.
		return TextUtils.isEmpty(prefix) ? applyHttpsPolicy(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})) + u) : (u.startsWith(prefix + StringDecoder.decode(new byte[]{}, new byte[]{})) ? applyHttpsPolicy(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})) + u) : applyHttpsPolicy(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})) + prefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + u));
	}


	/**
	 * A null or missing file does nothing. Directories are emptied depth-first and then removed. A
	 * failed delete surfaces as a RuntimeException from deleteFile and stops the walk.
	 */
	public static void deleteRecursive(File file) throws Throwable {
		if (file != null) {
			if (file.exists()) {
				if (file.isFile()) {
					deleteFile(file);
				} else {
					String[] arr = file.list();
					if (arr != null && arr.length > 0) {
						for (String str : arr) {
							File f = new File(file, str);
							if (f.isDirectory()) {
								deleteRecursive(f);
							} else {
								deleteFile(f);
							}
						}
						deleteFile(file);
					} else {
						deleteFile(file);
					}
				}
			}
		}
	}

	private static void deleteFile(File file) {
		try {
			// The reflective call's return value is ignored, so a file that stays in place raises
			// nothing.
			ReflectHelper.invokeInstanceMethod(file, CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), null, null);
		} catch(Throwable t) {
			throw new RuntimeException(t);
		}
	}

	// 前缀给出长度，之后每个字符减去offset得到数值；小于'a'的字符切换一位/两位模式
	public static String decodeWithOffset(String q, int offset) {
		boolean dDigit = q.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean sDigit = q.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// The leading prefix decides which of the first three characters hold the length: index 2,
		// indexes 1 to 2, or all three. With neither prefix, "012" gives lng = 12.
		int lng = dDigit ? Integer.parseInt(q.substring(2, 3)) : (sDigit ? Integer.parseInt(q.substring(1, 3)) : Integer.parseInt(q.substring(0, 3)));
		char[] arr = q.toCharArray();
		int[] msd = new int[lng];
		boolean odd = true;
		int j = 0;
		// The payload starts at index 3. Each character below 'a' toggles the mode and yields no
		// value. In single mode one character gives char minus offset; in double mode two
		// characters give tens and units. With offset 97, 'c' gives 2, and 'b','d' gives 13.
		for (int i = 3; i < arr.length;) {
			if (arr[i] < 'a') {
				odd = !odd;
				i++;
			} else {
				if (odd) {
					msd[j] = arr[i] - offset;
				} else {
					msd[j] = (arr[i] - offset) * 10;
					i++;
					msd[j] += arr[i] - offset;
				}
				i++;
				j++;
			}
		}
		return CacheManager.unscrambleText(msd);
	}
}
