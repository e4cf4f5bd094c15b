/*
 * Resolves a MIME type string for a URL. getMimeType first takes the URL's file extension from
 * getFileExtension and looks it up in Android's MimeTypeMap. Only when that lookup yields null or
 * an empty string does it ask the server through fetchContentType. Events and crash reports go
 * through ParamUtilsKt under LOG_TAG, and getMimeType catches any Exception, so its callers get a
 * string back rather than an exception.
 */
package app.media;

import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import common.Checks;

import strings.StringDecoder;

import text.StringChecks;

import app.bundle.ParamUtilsKt;

public final class MimeResolver {

   public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final MimeResolver INSTANCE = new MimeResolver();

   // Asks the server for the content type of the URL.
   public final String fetchContentType(String url) {
      // Reads the Content-Type header once the connection is made and returns it. The result is
      // null on an IOException, and also when the server sends no content type.
      try {
         HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
         Checks.configure(connection, StringDecoder.decode(new byte[]{}, new byte[]{}));
         connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
         connection.connect();
         String contentType = connection.getContentType();
         // The connection is released before returning, so each call opens a fresh one.
         connection.disconnect();
         return contentType;
      } catch (IOException e) {
         e.printStackTrace();
         ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), LOG_TAG);
         return null;
      }
   }

   public final String getFileExtension(String url) {
      try {
         // Empty URLs, and URLs that Checks.matches accepts against the decoded pattern, get ""
         // without a lookup; MimeTypeMap itself also returns "" when the URL shows no extension.
         if (!StringChecks.isEmpty(url) && !Checks.matches(url, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return MimeTypeMap.getFileExtensionFromUrl(url);
         }

         return "";
      } catch (Exception e) {
         e.printStackTrace();
         ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), LOG_TAG);
         return "";
      }
   }

   public final String getMimeType(String url) {
      String mimeType = null;
      try {
         String extension = getFileExtension(url);
         if (!StringChecks.isEmpty(extension) && !Checks.matches(extension, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // This one extension returns a fixed decoded type at once, skipping both the map
            // lookup and the server fallback.
            if (Checks.matches(extension, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
               return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // Locale.ROOT keeps the lowercasing independent of the device locale, so for example
            // "PNG" always becomes "png" before the lookup.
            String lowerExtension = extension.toLowerCase(Locale.ROOT);
            Checks.validate(lowerExtension, StringDecoder.decode(new byte[]{}, new byte[]{}));
            mimeType = mimeTypeMap.getMimeTypeFromExtension(lowerExtension);

            // The event records the extension, the URL and the resolved type, or a placeholder
            // when the map had no entry.
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + extension
                  + StringDecoder.decode(new byte[]{}, new byte[]{}) + url
                  + StringDecoder.decode(new byte[]{}, new byte[]{})
                  + (mimeType != null ? mimeType : StringDecoder.decode(new byte[]{}, new byte[]{})), LOG_TAG);
         }

         // Fall back to asking the server when the extension gave no type.
         if (mimeType == null || mimeType.length() == 0) {
            // A blocking network round trip, and its result may still be null.
            mimeType = fetchContentType(url);
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + url
                  + StringDecoder.decode(new byte[]{}, new byte[]{})
                  + (mimeType != null ? mimeType : StringDecoder.decode(new byte[]{}, new byte[]{})), LOG_TAG);
         }
      } catch (Exception e) {
         e.printStackTrace();
         ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), LOG_TAG);
         return StringDecoder.decode(new byte[]{}, new byte[]{});
      }

      // A null type after both attempts is replaced by the decoded default, so this method never
      // returns null.
      return mimeType == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : mimeType;
   }
}
