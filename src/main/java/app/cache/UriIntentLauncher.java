/*
 * Routes URL and intent-URI strings to Android activities and reports whether it handled them.
 * handleUrl picks a branch by matching the start of the string against decoded prefixes. The
 * branches are a scheme rewrite onto a new Uri, a mail intent built from MailTo fields, a parsed
 * intent limited to browsable targets, or an intent on the parsed Uri. Strings that match no
 * prefix, and a failed intent branch, go to handleIntentUri. handleIntentUri first offers the
 * string to LegacyFacade, then parses it as an intent, opening a page for its package when nothing
 * resolves. extractHost and stripPrefix are standalone string helpers, and extractHost falls back
 * to stripPrefix.
 */
package app.cache;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;

import java.util.regex.Pattern;

import app.util2.LegacyFacade;

import strings.StringDecoder;

import talderia.AttrIds;

/**
 * Utility class for handling Intent URIs.
 */
public class UriIntentLauncher {
    /**
     * handleUrl tests SCHEME_HOST_PREFIX only after this prefix matches, so a URL with this prefix
     * but not that one skips every other branch and goes to handleIntentUri.
     */
    public static final String SCHEME_PREFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Its length marks where the kept tail of the URL begins when handleUrl rewrites it onto a
     * decoded prefix.
     */
    public static final String SCHEME_HOST_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Tested with matches(), so it must match the whole URI string; a match makes handleIntentUri
     * return false even for intents that resolve.
     */
    public static final Pattern excludedPattern = Pattern.compile(StringDecoder.decode(new byte[]{},
            new byte[]{}));
    public static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Strips one of two known leading prefixes.
     */
    public static String stripPrefix(final String uriString) {
        // Null passes through as null, not as an empty string.
        if (uriString == null) return null;

        // trim any spaces
        String result = uriString.trim();

        int index = 0;

        // Only the first matching prefix is removed; the else-if means a string starting with both
        // is stripped once, and index stays 0 when neither matches.
        if (result.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            index = StringDecoder.decode(new byte[]{},
                    new byte[]{}).length();

        } else if (result.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            index = StringDecoder.decode(new byte[]{},
                    new byte[]{}).length();
        }

        try {
            result = result.substring(index);
        } catch (Exception e) {
            // fall back to the untrimmed input
            result = uriString;
        }

        return result;
    }

    /**
     * Returns true when LegacyFacade opens a deep link, when a package page opens, when an
     * unresolved intent with no package lacks the decoded prefix, or when an Activity context
     * starts the intent.
     */
    public static boolean handleIntentUri(final Context context, final String uriString) {
        if (LegacyFacade.isDeepLink(uriString)) {
            // If LegacyFacade sees a deep link but cannot open it, parsing continues instead of
            // failing.
            if (LegacyFacade.openUrlInApp(context, uriString, true, AttrIds.attrColor, AttrIds.attrShape)) {
                return true;
            }
        }

        // create an intent uri from the url
        Intent intent;
        try {
            // Any parse failure returns false before the PackageManager is consulted.
            intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }

         // check that the intent resolves before trying to start the intent
        final PackageManager packageManager = context.getPackageManager();
        // Resolution sees the intent as parsed, before the category and component changes below.
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info == null) {
            final String pkg = intent.getPackage();
            if (pkg != null) {
                // no activity resolves the intent, open a page for its package instead
                final Intent marketIntent = new Intent(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        Uri.parse(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + pkg));
                marketIntent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The new-task flag lets a non-Activity context start the page.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }
            // Nothing is launched on this path; the result only reports whether the string lacks
            // the decoded prefix.
            return uriString != null && !uriString.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } else {

            // sanitize the Intent, ensuring the component is not going to be dispatched explicitly
            intent.addCategory(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.setComponent(null);
            intent.setSelector(null);

            // The exclusion check tests the original string, not the rewritten intent, and returns
            // false before any launch.
            if (excludedPattern.matcher(uriString).matches()) return false;

            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (context instanceof Activity) {
                    // A request code of -1 asks for no result; startActivityIfNeeded returns false
                    // when the caller itself would be the target, and the method then ends with
                    // false.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) return true;
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Get host from uri
     */
    public static String extractHost(final String input) {
        // Null gives an empty string, while an unparsable string still gets a value from the
        // stripPrefix fallback.
        if (input == null) return "";
        
        String host = null;
        
        String uriString = input;
        
        // cut the uri off at the first path slash
        int slash = uriString.indexOf('/', 8);
        if (slash != -1) {
            uriString = uriString.substring(0, slash);
        }

        java.net.URI uri = null;
        try {
            // A syntax error leaves uri null, which leads straight to the fallback.
            uri = new java.net.URI(uriString);
        } catch (Exception e) {
            // ignore
        }
        
        if (uri != null) {
            // getHost is null for a string with no authority, such as a bare name with no scheme,
            // which also leads to the fallback.
            host = uri.getHost();
            if (host != null) {
                if (host.startsWith(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    host = host.substring(4);
                } else {
                    host = host;
                }
            }
        }

        if (host == null) {
            // The fallback works on the slash-truncated string, so it returns everything before
            // the path, trimmed and with one known prefix removed.
            host = stripPrefix(uriString);
        }

        return host;
    }
    
    public static boolean handleUrl(final Context context, final String url) {
        // A null url throws NullPointerException here.
        if (url.startsWith(SCHEME_PREFIX)) {
            if (url.startsWith(SCHEME_HOST_PREFIX)) {
                // The new Uri is a decoded prefix followed by everything after SCHEME_HOST_PREFIX.
                final Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        Uri.parse(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + url.substring(SCHEME_HOST_PREFIX.length())));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }
        } else if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            // MailTo splits the URL into recipient, body, subject and cc, and each becomes its own
            // extra.
            MailTo mt = MailTo.parse(url);
            final Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // The recipient field goes in as a one-element array, so several addresses in it stay
            // one string.
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), new String[] { mt.getTo() });
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), mt.getBody());
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), mt.getSubject());
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), mt.getCc());
            intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
            
        } else if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            Intent intent;
            try {
              // A parse failure returns false at once, without trying handleIntentUri.
              intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME); 
            } catch (Exception e) {
              return false;
            }
            if (intent != null) {
                // dispatch implicitly to browsable activities only
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // If the start fails, the exception is swallowed and control leaves the chain, so
                // handleIntentUri gets a second try.
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // ignore unhandled intents
                }
            }
        } else if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The url is passed through unchanged as the intent's data Uri.
            final Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}), Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }
        
        return handleIntentUri(context, url);
    }
}
