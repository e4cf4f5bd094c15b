/*
 * Resolves relative links against a base URL and extracts scheme, host and path. resolveUrl
 * chooses between leaving the target as is, joining it to the base's scheme and host, or appending
 * it to the base's directory part. It uses getScheme and getHost for this. getHost and getPath try
 * java.net.URI first, and fall back to cutting strings when parsing fails or yields nothing.
 */
package app.lyric;

import android.text.TextUtils;

import java.net.URI;

import strings.StringDecoder;

public class UrlUtils {

    /**
     * Starts from a decoded default and returns it when url is empty or cannot be parsed. A parsed
     * URI without a scheme gives null.
     */
    public static final String getScheme(String url) {
        String scheme = StringDecoder.decode(new byte[] {}, new byte[] {});

        if (!TextUtils.isEmpty(url)) {
            try {
                scheme = new URI(url).getScheme();
            } catch (Exception e) {
            }
        }

        return scheme;
    }

    public static final String resolveUrl(String srcUrl, String destUrl) {

        // The target is returned unchanged when either argument is empty or the target starts with
        // a decoded prefix.
        if (TextUtils.isEmpty(srcUrl) || TextUtils.isEmpty(destUrl) || destUrl.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {

        } else {
            String scheme = getScheme(srcUrl);

            // A target starting with another decoded prefix is joined to the base's scheme, a
            // decoded separator and the base's host.
            if (destUrl.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                String host = getHost(srcUrl);
                destUrl = scheme + StringDecoder.decode(new byte[] {}, new byte[] {}) + host + destUrl;
            } else {
                // Otherwise the base is cut before the first match of a decoded string and loses
                // one decoded trailing string. Its part up to and including the last match of
                // another decoded string is then put in front of the target. If that last match is
                // at index 0 or absent, the target is left unchanged.
                int position = srcUrl.indexOf(StringDecoder.decode(new byte[] {}, new byte[] {}));
                if (position > 0) {
                    srcUrl = srcUrl.substring(0, position);
                }

                if (srcUrl.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {})) && srcUrl.length() > 1) {
                    srcUrl = srcUrl.substring(0, srcUrl.length() - 1);
                }

                position = srcUrl.lastIndexOf(StringDecoder.decode(new byte[] {}, new byte[] {}));
                if (position > 0) {
                    srcUrl = srcUrl.substring(0, position + 1);
                    destUrl = srcUrl + destUrl;
                }
            }
        }

        return destUrl;
    }

    /**
     * True when the lower-cased path ends with a decoded suffix. An empty or null path gives
     * false.
     */
    public static boolean hasSuffix(String url) {
        boolean result = false;

        String s = getPath(url);

        if (!TextUtils.isEmpty(s) && s.toLowerCase().endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            result = true;
        }

        return result;
    }

    public static String getHost(String url) {
        if (url == null) {
            return "";
        }

        int slash = url.indexOf('/', 8);
        if (slash != -1) {
            url = url.substring(0, slash);
        }

        URI u = null;
        try {
            u = new URI(url);
        } catch (Exception e) {
        }

        String host = null;
        if (u != null) {
            host = u.getHost();
        }

        // When URI parsing fails or gives no host, a decoded prefix is stripped from the cut
        // string instead.
        if (host == null) {
            host = stripPrefix(url);
        }

        return host;
    }

    public static String stripPrefix(String url) {
        if (url == null) {
            return null;
        }

        // At most one decoded prefix is removed, the first that matches. With neither prefix, the
        // trimmed string comes back.
        String trimmed = url.trim();

        int offset = 0;
        if (trimmed.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            offset = StringDecoder.decode(new byte[] {}, new byte[] {}).length();
        } else if (trimmed.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            offset = StringDecoder.decode(new byte[] {}, new byte[] {}).length();
        }

        // on failure the original, untrimmed value is returned
        try {
            url = trimmed.substring(offset);
        } catch (Exception e) {
        }

        return url;
    }

    /**
     * Empty input gives "". When URI gives no path, the fallback takes the text after a decoded
     * separator and keeps what follows a decoded string in it, provided that match is neither the
     * first nor the last character. Null can come back when both ways yield nothing.
     */
    public static final String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String path = null;

        try {
            path = new URI(url).getPath();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(path)) {
            int colon = url.indexOf(StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (colon > 0) {
                String p = url.substring(colon + StringDecoder.decode(new byte[] {}, new byte[] {}).length());
                int slash = p.indexOf(StringDecoder.decode(new byte[] {}, new byte[] {}));
                if (slash > 0 && slash < p.length() - 1) {
                    path = p.substring(slash + 1);
                }
            }
        }

        // One decoded trailing string is removed from any non-empty path.
        if (!TextUtils.isEmpty(path) && path.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            path = path.substring(0, path.length() - 1);
        }

        return path;
    }
}
