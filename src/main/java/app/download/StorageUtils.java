/*
 * Works out download file names and storage locations. resolveFileName, also reached through
 * guessFileName, takes a name from the content-disposition value through parseFileName, else from
 * the last path segment of the URL, else a decoded default, and then reconciles the extension with
 * the MIME type through MimeTypeMap. isExternalMounted and the two path getters scan StorageInfo
 * volumes for the first volume of a given kind, and isExternalMounted then checks the state of the
 * app-specific external dirs lying on that path. The only shared state is the disposition pattern,
 * compiled once when the class loads.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.StorageInfo;
import strings.StringDecoder;

public class StorageUtils {
    /**
     * Compiled in the static block with flag 2, which is Pattern.CASE_INSENSITIVE; parseFileName
     * reads group 2 of its first match.
     */
    public static final Pattern dispositionPattern;

    static {
        dispositionPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
    }

    /**
     * Returns false when there is no EXTERNAL volume. Otherwise it returns true only if some entry
     * of getExternalFilesDirs has a path containing that volume's path and a storage state equal
     * to the decoded state string; null entries are skipped.
     */
    public static boolean isExternalMounted(Context context) {
        String path = StorageUtils.getStoragePath(context);
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File[] files = context.getExternalFilesDirs(null);
        if(files != null) {
            for(int i = 0; i < files.length; ++i) {
                File file = files[i];
                if(file != null && file.getAbsolutePath().contains(path)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if(Environment.getExternalStorageState(file).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the path of the first EXTERNAL volume in the order StorageInfo.getVolumes gives, or
     * null when there is none.
     */
    public static String getStoragePath(Context context) {
        for (StorageInfo.Volume volume : StorageInfo.getVolumes(context)) {
            if (volume.type == StorageInfo.Volume.Kind.EXTERNAL) {
                return volume.path;
            }
        }
        return null;
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return resolveFileName(url, contentDisposition, mimeType);
    }

    /**
     * Tries dispositionPattern first and takes group 2, then a second decoded pattern, compiled
     * anew on each call, and takes group 1. Returns null when neither pattern matches. Only
     * IllegalStateException is caught, so a null str still throws.
     */
    public static String parseFileName(String str) {
        try {
            Matcher m = dispositionPattern.matcher(str);
            if (m.find()) {
                return m.group(2);
            }
            Matcher m2 = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(str);
            if (m2.find()) {
                return m2.group(1);
            }
        } catch (IllegalStateException e) {
        }
        return null;
    }

    /**
     * Same scan as getStoragePath, but for the first PRIMARY volume.
     */
    public static String getPrimaryStoragePath(Context context) {
        for (StorageInfo.Volume volume : StorageInfo.getVolumes(context)) {
            if (volume.type == StorageInfo.Volume.Kind.PRIMARY) {
                return volume.path;
            }
        }
        return null;
    }

    public static String resolveFileName(String url, String contentDisposition, String mimeType) {
        String extension = null;
        String fileName;
        // When set, the name taken from the disposition value is returned unchanged
        boolean keepOriginalName;
        if (contentDisposition != null) {
            fileName = parseFileName(contentDisposition);
            if (fileName != null) {
                keepOriginalName = contentDisposition.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Keeps only the text after the last slash. With no slash, lastIndexOf gives -1,
                // pos becomes 0 and the name stays whole; for a/b.pdf, pos is 2 and the name
                // becomes b.pdf.
                int pos = fileName.lastIndexOf('/') + 1;
                if (pos > 0) {
                    fileName = fileName.substring(pos);
                }
            } else {
                keepOriginalName = false;
            }
        } else {
            fileName = null;
            keepOriginalName = false;
        }
        if (fileName == null) {
            String decodedURL = Uri.decode(url);
            if (decodedURL != null) {
                int queryIndex = decodedURL.indexOf('?');
                if (queryIndex > 0) {
                    decodedURL = decodedURL.substring(0, queryIndex);
                }
                // When the URL ends with the decoded suffix or has no slash, fileName stays null
                // and the default below is used.
                if (!decodedURL.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    int pos = decodedURL.lastIndexOf('/') + 1;
                    if (pos > 0) {
                        fileName = decodedURL.substring(pos);
                    }
                }
            }
        }
        if (fileName == null) {
            fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // With no dot, the extension comes from the MIME type: MimeTypeMap's extension with the
        // decoded prefix in front, or else one of three decoded fallbacks, picked by whether the
        // MIME type starts with a decoded prefix and whether it equals a decoded value.
        int pos2 = fileName.lastIndexOf('.');
        if (pos2 < 0) {
            if (mimeType != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (extension != null) {
                    extension = StringDecoder.decode(new byte[]{}, new byte[]{}) + extension;
                }
            }
            if (extension == null) {
                if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (mimeType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        extension = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        extension = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                } else {
                    extension = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        } else {
            if (mimeType != null) {
                // With a dot, the name is returned whole when keepOriginalName is set or when the
                // MIME type equals either decoded value. A null mimeType skips this block and
                // keeps the current extension.
                if (keepOriginalName || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mimeType)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mimeType)) {
                    return fileName;
                }
                // The extension is replaced only when it maps to a known MIME type that differs,
                // ignoring case, from mimeType and mimeType maps to an extension, unless both
                // extensions equal the decoded value. For example, report.txt with
                // application/pdf, if MimeTypeMap knows both, becomes report plus the decoded
                // prefix and pdf.
                int extStart = pos2 + 1;
                String mimeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(extStart));
                if (mimeFromExtension != null && !mimeFromExtension.equalsIgnoreCase(mimeType)) {
                    String extFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (extFromMimeType != null && (!fileName.substring(extStart).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            || !extFromMimeType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                        extension = StringDecoder.decode(new byte[]{}, new byte[]{}) + extFromMimeType;
                    }
                }
            }
            if (extension == null) {
                // The substring starts at pos2, so the kept extension includes its dot.
                extension = fileName.substring(pos2);
            }
            // The base is cut before the last dot so the extension is not doubled when the two are
            // joined below.
            fileName = fileName.substring(0, pos2);
        }
        return fileName + extension;
    }
}
