/*
 * Caches facts about the running package in public static fields: version code, install and update
 * times, target SDK, installer name, and hex digests of the APK file and of its signing
 * certificates. It also offers one-off lookups for other packages and an APK install launcher.
 * Lazy getters read the cache first and fall back to refreshPackageInfo. That method fills the
 * version and time fields synchronously and, while either hash is null, starts a background thread
 * at most once per 20 minutes to compute the missing ones. Every caller shares one copy of the
 * fields, and the hash setters let other code seed them directly.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.analytics2.AppFacade;
import app.crypto.HexDigest;
import strings.StringDecoder;

import java.io.File;
import java.security.MessageDigest;

public class AppInfo {

	/**
	 * Zero means not loaded yet; getVersionCode treats any value above zero as cached.
	 */
	public static int versionCode = 0;
	/**
	 * -1 marks not loaded; getFirstInstallTime and getLastUpdateTime treat any value of 0 or more
	 * as cached.
	 */
	public static long firstInstallTime = -1;
	public static long lastUpdateTime = -1;
	/**
	 * Wall-clock millis at which the last background hash refresh was started; 0 lets the first
	 * refresh run at once.
	 */
	public static long lastRefreshTime = 0;

	/**
	 * Hex digest of the signing certificates, null until set by loadSignatureHash, the background
	 * thread or setSignatureHash.
	 */
	public static String signatureHash = null;
	public static String apkHash = null;
	/**
	 * -1 means not read yet; getTargetSdkVersion fills it once from the ApplicationInfo.
	 */
	public static int targetSdk = -1;

	/**
	 * Computes the APK digest on the calling thread if none is cached, hashing the file at
	 * publicSourceDir, then refreshes the other fields with the PackageInfo already fetched; any
	 * exception leaves the cache unchanged and returns the current value, which may be null.
	 */
	public static String getApkHash(Context context) {
		try {
			if (apkHash == null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if (info != null) {
					apkHash = HexDigest.toHex(DigestUtil.digestFile(StringDecoder.decode(new byte[] {}, new byte[] {}), new File(info.applicationInfo.publicSourceDir)));

					//since we already there, lets fetch the package info too
					refreshPackageInfo(context, info);
				}

			}
		}
		catch (Exception e) {
		}

		return apkHash;
	}

	/**
	 * returns APK hash
	 *
	 * @return
	 */
	public static String getCachedApkHash() {
		return apkHash;
	}

	public static String setApkHash(String apkHash) {
		AppInfo.apkHash = apkHash;
		return apkHash;
	}

	/**
	 * Being synchronized, concurrent callers pass the 20-minute check one at a time; the started
	 * thread runs outside this lock and writes the hash fields later.
	 */
	public static synchronized void refreshPackageInfo(Context context, PackageInfo info) {
		try {
			// With no info given it is fetched with flags 0, so its signatures array stays null
			// and the background thread then skips the signature hash.
			if (info == null) {
				info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			}
			versionCode = info.versionCode;

			firstInstallTime = info.firstInstallTime;
			lastUpdateTime = info.lastUpdateTime;

			if (apkHash == null || signatureHash == null) {
				// missing hashes are computed in the background, at most every 20 minutes
				long sinceLastRefresh = System.currentTimeMillis() - lastRefreshTime;
				// 1200000 ms is 20 minutes; a negative difference means the clock went back past
				// lastRefreshTime, which also allows a refresh. Example: last refresh at 1,000,000
				// and now 2,000,000 gives 1,000,000, below the limit, so nothing starts.
				if (sinceLastRefresh >= 1200000 || sinceLastRefresh < 0) {
					// Set before the thread starts, so a computation that fails still waits the
					// full interval before the next attempt.
					lastRefreshTime = System.currentTimeMillis();
					// Copied to a final local so the anonymous Runnable can capture it.
					final PackageInfo pkgInfo = info;

					new Thread(new Runnable() {
						public void run() {

							// Background priority, since hashing reads the whole APK file.
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

							//APK signature 
							if (pkgInfo == null) {
								return;
							}

							// Each hash is rechecked for null here because another path may have
							// filled it after the check in the caller.
							if (getSignatureHash() == null && pkgInfo.signatures != null) {
								setSignatureHash(computeSignatureHash(pkgInfo.signatures));
							}

							//APK hash
							if (getCachedApkHash() == null && pkgInfo.applicationInfo != null) {
								setApkHash(HexDigest.toHex(DigestUtil.digestFile(StringDecoder.decode(new byte[] {}, new byte[] {}), new File(pkgInfo.applicationInfo.publicSourceDir))));
							}
						}
					}).start();
				}
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * A value of 0 or below triggers a synchronous refresh; if that refresh fails, 0 is returned.
	 */
	public static int getVersionCode(Context context) {
		if (versionCode > 0) {
			return versionCode;
		}
		else {
			refreshPackageInfo(context, null);
			return versionCode;
		}
	}

	/**
	 * Starts an activity to open the APK, picking one of three URI styles from the target and
	 * device SDK levels, and returns whether startActivity returned without throwing.
	 */
	public static final boolean installApk(Context context, File apkFile) {
		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}));

		// A target of exactly 21 on a device at 24 or newer takes this branch; it builds the same
		// content URI as the next branch.
		if ((getTargetSdkVersion(context) == Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The read grant lets the receiving activity open the FileProvider content URI, whose
			// authority is the package name plus a decoded suffix.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			try {
				intent.setDataAndType(FileProvider.getUriForFile(context, 
						context.getPackageName() + StringDecoder.decode(new byte[] {}, new byte[] {}),
						apkFile),
								StringConstants.primaryString());
				context.startActivity(intent);
				return true;
			}
			catch (Exception e) {
			}
			// The second attempt repeats the same call; only its failure returns false.
			try {
				intent.setDataAndType(
						FileProvider.getUriForFile(context,
								context.getPackageName() + StringDecoder.decode(new byte[] {}, new byte[] {}),
								apkFile),
										StringConstants.primaryString());
				context.startActivity(intent);
				return true;
			}
			catch (Exception e) {
				return false;
			}

		}
		else if (getTargetSdkVersion(context) >= Build.VERSION_CODES.N
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				intent.setDataAndType(
						FileProvider.getUriForFile(context,
								context.getPackageName() + StringDecoder.decode(new byte[] {}, new byte[] {}),
								apkFile),
										StringConstants.primaryString());
				context.startActivity(intent);
				return true;
			}
			catch (Exception e) {
			}
			try {
				intent.setDataAndType(
						FileProvider.getUriForFile(context,
								context.getPackageName() + StringDecoder.decode(new byte[] {}, new byte[] {}),
								apkFile),
										StringConstants.primaryString());
				context.startActivity(intent);
				return true;
			}
			catch (Exception e) {
				return false;
			}

		}
		else {
			// The URI joins a StringConstants prefix with the raw file path and adds no read
			// grant; the activity starts from the application context, which needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setDataAndType(Uri.parse(StringConstants.uriPrefix() + apkFile.getPath()),
							StringConstants.primaryString());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.getApplicationContext().startActivity(intent);
				return true;
			}
			catch (Exception e) {
				return false;
			}
		}
	}

	public static final boolean installApkPath(Context context, String apkPath) {
		File apkFile = new File(apkPath);
		return installApk(context, apkFile);
	}

	/**
	 * Feeds every signature's bytes into one digest in array order, so the same certificates in
	 * another order give another hash; an empty array hashes no input, and any exception, such as
	 * an unknown algorithm or a null array, returns null.
	 */
	public static String computeSignatureHash(Signature[] signatures) {
		try {
			MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] { 91, 50, 123 }, new byte[] {}));
			for (Signature s : signatures) {
				md.update(s.toByteArray());
			}

			byte[] digest = md.digest();
			String signatureHash = HexDigest.toHex(digest);
			return signatureHash;
		}
		catch (Exception e) {
		}

		return null;
	}

	public static String getPackageSignatureHash(Context context, String packageName) {
		try {
			// GET_SIGNATURES is requested so the PackageInfo carries certificates; an unknown
			// package or a null signatures array returns null.
			Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null) {
				return computeSignatureHash(signatures);
			}
		}
		catch (Exception e) {
		}

		return null;
	}

	public static String getSignatureHash() {
		return signatureHash;
	}

	public static String setSignatureHash(String signatureHash) {
		AppInfo.signatureHash = signatureHash;
		return signatureHash;
	}

	/**
	 * Works like getApkHash but for the signature hash: computed on the calling thread if unset,
	 * then the fetched PackageInfo is reused to refresh versions and times.
	 */
	public static String loadSignatureHash(Context context) {
		try {
			if (signatureHash == null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				if (info != null && info.signatures != null) {
					signatureHash = computeSignatureHash(info.signatures);

					//since we already there, lets fetch the package info too
					refreshPackageInfo(context, info);
				}
			}
		}
		catch (Exception e) {
		}

		return signatureHash;
	}

	public static String getInstallerPackage(Context context) {
		// Cached only once non-null; a null answer is queried again on the next call.
		if (installerPackage == null) {
			installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		}
		return installerPackage;
	}

	public static String installerPackage = null;

	public static long getLastUpdateTime(Context context) {
		// -1 means not loaded; if the refresh fails, -1 is returned.
		if (lastUpdateTime >= 0) {
			return lastUpdateTime;
		}
		refreshPackageInfo(context, null);
		return lastUpdateTime;
	}

	/**
	 * last update time of the package
	 */
	public static long getPackageLastUpdateTime(Context context, String packageName) {
		try {
			PackageInfo p = context.getPackageManager().getPackageInfo(packageName, 0);
			return p.lastUpdateTime;
		}
		catch (Exception e) {
			// -1 stands for any failure, including a package that is not installed.
			return -1;
		}
	}

	public static boolean isSystemApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();

		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			// FLAG_SYSTEM is the lowest bit, so masking and comparing with 1 tests just that bit;
			// a lookup failure returns false.
			return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
		}
		catch (Exception e) {
		}
		return false;
	}

	public static long getFirstInstallTime(Context context) {
		if (firstInstallTime >= 0) {
			return firstInstallTime;
		}
		refreshPackageInfo(context, null);
		return firstInstallTime;
	}

	/**
	 * get the first installation time of the package
	 */
	public static long getPackageFirstInstallTime(Context context, String packageName) {
		return readFirstInstallTime(context.getPackageManager(), packageName);
	}

	public static long readFirstInstallTime(PackageManager m, String packageName) {

		try {
			PackageInfo p = m.getPackageInfo(packageName, 0);
			return p.firstInstallTime;
		}
		catch (Exception e) {
			// -1 when the package is missing or the lookup throws.
			return -1;
		}
	}

	/**
	 * check if a package with name is currently installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager p = context.getPackageManager();

		// A null PackageManager and a lookup that throws, such as for an absent package, both
		// report false.
		if (p == null) {
			return false;
		}

		ApplicationInfo info = null;

		try {
			info = p.getApplicationInfo(packageName, 0);
		}
		catch (Exception e) {
		}
		return info != null;
	}

	public static int getVersionCodeOf(Context context, String packageName) {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			return pinfo.versionCode;
		}
		catch (Exception e) {
		}
		// -1 when the lookup throws.
		return -1;
	}

	/**
	 * get the apk target sdk version
	 */
	public static int getTargetSdkVersion(Context context) {
		// Read once from the ApplicationInfo and then served from the static field.
		if (targetSdk != -1) {
			return targetSdk;
		}
		else {
			targetSdk = context.getApplicationInfo().targetSdkVersion;
		}
		return targetSdk;
	}

	public static boolean isIntegrityValid() {
		long live = AppFacade.getInstallTime();
		// True only when the two values from AppFacade are equal.
		return live == AppFacade.getDuration();
	}
}
