/*
 * Holds one app's install record, built from explicit values, from a download TaskInfo, or from a
 * JSON string, and carries it between components inside an Intent. writeToIntent stores the JSON
 * from toJson and the PackageInfo as two separate extras, and fromIntent reads them back through
 * the JSON constructor, so each key decoded in toJson must match the one decoded for the same
 * field there. The int flags field is a bit set read by hasFlag-based predicates. The start of
 * sourcePath is matched against prefixes to sort the record into cached, remote, legacy or marked
 * forms, which drive getDisplayName and getLocalizedPath.
 */
package dalmetor;

import app.install.InstallManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.NibbleUtil;
import androidx.core.content.PermissionChecker;

import strings.StringDecoder;

import app.download.manager.TaskStore;
import app.download.manager.TaskInfo;

public class InstalledAppRecord {
    /**
     * These prefixes are only compared against the start of sourcePath, by isCachedSource,
     * startsWithCachePrefix, hasReplaceMarker, isRemote and hasLegacyScheme, and they are stripped
     * in getDisplayName and getLocalizedPath.
     */
    public static final String cachePrefix = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String tagMarker = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String remotePrefixA = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String remotePrefixB = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String legacyPrefix = NibbleUtil.swapNibblesToString(new byte[]{});

    public final String packageKey;
    /**
     * 包名
     */
    public final String packageName;
    /**
     * 目标版本号
     */
    public final int targetVersionCode;
    public final String versionName;
    /**
     * A mutable bit set read through hasFlag, with bits 1 system, 8 stopped, 16 persistent, 32
     * suspended, 64 blocked, 128 allowed, 256 pinned and 512 restricted.
     */
    public int flags;
    public final String rawName;
    public final String source;
    public final int retries;
    public final String category;
    public final String scheme;
    public final String signature;
    public final String sourcePath;
    public final String location;
    public final String owner;
    public final String extraData;
    public final String suffix;
    /**
     * Installed package info, which may be null. It never goes into toJson and travels as its own
     * Intent extra.
     */
    public final PackageInfo packageInfo;
    /**
     * Along with flags, this is the only field that can change after construction.
     */
    public long timestamp;
    public final String bundleKey;
    public final String sourceHash;
    public final String ownerId;
    public final String sourceTag;

    /**
     * Parameters come in a different order from the field declarations, since sourceHash, ownerId
     * and sourceTag follow signature directly. Positional callers such as PackageInfoLoader.load
     * depend on this exact order.
     */
    public InstalledAppRecord(String packageKey, String packageName, int targetVersionCode, String versionName, int flags, String rawName, String source, int retries, String category, String scheme, String signature, String sourceHash, String ownerId, String sourceTag, String sourcePath, String location, String owner, String extraData, String bundleKey, String suffix, long timestamp, PackageInfo info) {
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.targetVersionCode = targetVersionCode;
        this.versionName = versionName;
        this.flags = flags;
        this.rawName = rawName;
        this.source = source;
        this.retries = retries;
        this.category = category;
        this.scheme = scheme;
        this.signature = signature;
        this.sourceHash = sourceHash;
        this.ownerId = ownerId;
        this.sourceTag = sourceTag;
        this.sourcePath = sourcePath;
        this.location = location;
        this.owner = owner;
        this.extraData = extraData;
        this.bundleKey = bundleKey;
        this.suffix = suffix;
        this.timestamp = timestamp;
        this.packageInfo = info;
    }

    // True when every bit of flag is set in value.
    public static boolean hasFlag(int value, int flag) {
        // For example, hasFlag(10, 8) is true because 10 & 8 == 8, and hasFlag(10, 12) is false
        // because 10 & 12 == 8. A flag of 0 always matches.
        return (value & flag) == flag;
    }

    @Nullable
    public static InstalledAppRecord fromIntent(Intent intent) {
        // A missing or empty extra returns null, and so does JSON that fails to parse, because the
        // exception leaves json null.
        String data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject json = null;
        try{
            json = new JSONObject(data);
        }catch (JSONException e){
            //no op
        }
        if(null != json) {
            // The PackageInfo extra may be absent, leaving packageInfo null, and then
            // isUpdateAvailable returns false.
            PackageInfo info = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new InstalledAppRecord(json, info);
        }
        return null;
    }

    public int getStatus(Context context) {
        String permission = NibbleUtil.swapNibblesToString(new byte[]{});
        boolean archived = isStopped();
        // checkSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held.
        boolean hasPermission = PermissionChecker.checkSelfPermission(context, permission) == 0;
        boolean defaultPkg = InstallManager.getInstance().getConfig().isEnabled(context);

        // A granted permission wins over everything else. Only without it does the stopped bit
        // combined with the enabled config give 2. For example, flags = 8 with config enabled and
        // no permission gives 2, and the same case with config disabled gives 0.
        if (hasPermission) {
            return 1;
        }

        if (archived && defaultPkg) {
            return 2;
        }

        return 0;
    }

    public boolean isRemote() {
        // The record counts as remote if sourcePath starts with either of the two remote prefixes.
        // A null or empty path is never remote.
        return !TextUtils.isEmpty(sourcePath) && (sourcePath.startsWith(remotePrefixA) || sourcePath.startsWith(remotePrefixB));
    }

    public void writeToIntent(Intent intent) {
        // Pairs with fromIntent, which reads these same two keys, JSON first and then the
        // parcelable PackageInfo.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), toJson());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), packageInfo);
    }

    public String getDisplayName() {
        // A marked sourcePath has the marker removed and serves as the name. If that throws,
        // rawName is used, and getDefaultName when rawName is empty.
        if (hasReplaceMarker()) {
            try {
                if (!TextUtils.isEmpty(sourcePath))
                    return sourcePath.replace(tagMarker, "");
            } catch (Exception e) {
                return TextUtils.isEmpty(rawName) ? getDefaultName() : rawName;
            }
        }
        return getDefaultName();

    }

    public String toJson() {
        // org.json drops a key when its value is null, so null string fields come back as empty
        // strings through the JSON constructor.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageKey);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), targetVersionCode);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionName);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rawName);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), retries);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), scheme);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceHash);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ownerId);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceTag);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourcePath);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), owner);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraData);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundleKey);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), suffix);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        } catch (JSONException e) {
            //no op
        }
        // A JSONException thrown partway through is ignored, so the returned string may hold only
        // the fields written before it.
        return obj.toString();
    }

    public String getLocalizedPath() {
        if (startsWithCachePrefix()) {
            try {
                String basePath = StringDecoder.decode(new byte[]{}, new byte[]{});
                // When sourcePath equals the prefix exactly, the result is the decoded base, a
                // decoded separator and packageName. Otherwise the prefix is cut off and the rest
                // is appended, so a path made of the prefix plus "a/b" becomes the base followed
                // by "a/b". Any exception falls through to getDefaultName.
                return cachePrefix.equals(sourcePath) ? (basePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName) : (basePath + sourcePath.substring(cachePrefix.length()));
            } catch (Exception e) {
                //no op
            }
        }
        return getDefaultName();
    }

    public boolean isCachedSource() {
        return !TextUtils.isEmpty(sourcePath) && sourcePath.startsWith(cachePrefix);
    }

    /**
     * Maps TaskInfo fields onto record fields with different names, for example state to
     * targetVersionCode, size to flags and description to sourcePath. This mapping matches the
     * positional arguments in PackageInfoLoader.load, except that there packageName comes from the
     * argument instead of title.
     */
    public InstalledAppRecord(TaskInfo taskInfo, PackageInfo info) {
        packageKey = TaskStore.fingerprint(taskInfo);
        packageName = taskInfo.title;
        targetVersionCode = taskInfo.state;
        versionName = taskInfo.url;
        flags = taskInfo.size;
        rawName = taskInfo.source;
        source = taskInfo.folder;
        retries = taskInfo.retries;
        category = taskInfo.category;
        scheme = taskInfo.scheme;
        signature = taskInfo.notes;
        sourceHash = taskInfo.mimeType;
        ownerId = taskInfo.owner;
        sourceTag = taskInfo.account;
        sourcePath = taskInfo.description;
        location = taskInfo.location;
        owner = taskInfo.token;
        extraData = taskInfo.label;
        bundleKey = taskInfo.extension;
        suffix = taskInfo.hash;
        timestamp = taskInfo.timestamp;
        packageInfo = info;
    }

    public InstalledAppRecord(JSONObject obj, PackageInfo info) {
        // Missing keys give "" for optString and 0 for optInt and optLong, so a partial JSON still
        // builds a record without throwing.
        packageKey = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        packageName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        targetVersionCode = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        versionName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        flags = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        rawName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        source = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        retries = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        category = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        scheme = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        signature = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sourceHash = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ownerId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sourceTag = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sourcePath = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        location = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        owner = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        extraData = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundleKey = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        suffix = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        timestamp = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        packageInfo = info;
    }

    public boolean hasEncodedPrefix() {
        return !TextUtils.isEmpty(sourcePath) && sourcePath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean isBlocked() {
        return hasFlag(flags, 64);
    }

    public boolean isAllowed() {
        return hasFlag(flags, 128);
    }

    public boolean isStopped() {
        return hasFlag(flags, 8);
    }

    public boolean isRestricted() {
        return hasFlag(flags, 512);
    }

    public boolean isSuspended() {
        return hasFlag(flags, 32);
    }

    public boolean isSystem() {
        return hasFlag(flags, 1);
    }

    public boolean isPersistent() {
        return hasFlag(flags, 16);
    }

    public boolean hasLegacyScheme() {
        return !TextUtils.isEmpty(sourcePath) && sourcePath.startsWith(legacyPrefix);
    }

    public boolean startsWithCachePrefix() {
        // Unlike isCachedSource, this checks only for null and not for an empty string.
        return sourcePath != null && sourcePath.startsWith(cachePrefix);
    }

    public boolean hasReplaceMarker() {
        return !TextUtils.isEmpty(sourcePath) && sourcePath.startsWith(tagMarker);
    }

    public final String getDefaultName() {
        // Locale.US keeps the formatted name independent of the device locale.
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
    }

    public boolean isPinned() {
        return hasFlag(flags, 256);
    }


    @Override
    public String toString() {
        // Returns Object's identity string, not the field values.
        return super.toString();
    }

    public boolean isRegular() {
        // True when sourcePath has neither the legacy prefix nor a remote prefix. This includes a
        // null or empty path.
        return !hasLegacyScheme() && !isRemote();
    }


    public boolean isUpdateAvailable() {
        // For example, a targetVersionCode of 12 against an installed versionCode of 10 gives
        // true. Remote records and records without PackageInfo always give false.
        return !isRemote() && packageInfo != null && targetVersionCode > packageInfo.versionCode;
    }
}
