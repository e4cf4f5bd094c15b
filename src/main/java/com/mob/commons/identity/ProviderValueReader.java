/*
 * Reads a single string value from a content provider and keeps it current with a content
 * observer. queryValue maps a mode to a URI, reads one column of the first row and then tries to
 * register an observer, which is created once and for mode 0 only. When the provider changes,
 * ValueObserver calls dispatchChange and handleChange, which query again and pass the value to
 * setResult. isAvailable compares a reflectively looked-up value with an expected string, and
 * fetchFallback returns the mode 0 query as the result id.
 */
package com.mob.commons.identity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.commons.ProductStateStore;
import com.mob.commons.SdkConfig;
import com.mob.tools.MobLog;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class ProviderValueReader extends RemoteServiceClient {
   /**
    * Created lazily by registerObserver; because it stays non-null afterwards, later queries,
    * including those the observer itself triggers, never register a second observer.
    */
   private ProviderValueReader.ValueObserver observer = null;
   private String cacheKey = null;

   public ProviderValueReader(Context context) {
      super(context);
      // Starts from a decoded default and is replaced by the configured region only when that is
      // non-empty, so null and empty regions both keep the default.
      this.cacheKey = StringDecoder.decode(new byte[0], new byte[]{});
      if (!TextUtils.isEmpty(SdkConfig.region)) {
         this.cacheKey = SdkConfig.region;
      }

      MobLog.getInstance().d(StringDecoder.decode(new byte[0], new byte[]{}) + this.cacheKey);
   }

   // Reads the first row of the provider; the cursor is always closed and the observer registered afterwards.
   public String queryValue(int mode) {
      String uriString = this.getUri(mode);
      // Any mode other than 0 has no URI, so this returns before the try and no observer is
      // registered.
      if (uriString == null) {
         return null;
      }
      Cursor cursor = null;
      try {
         Uri uri = Uri.parse(uriString);
         cursor = this.context.getContentResolver().query(uri, null, null, null, null);
         // A null or empty cursor falls through to the final null return; a missing column gives
         // index -1, which makes getString throw into the catch.
         if (cursor != null && cursor.moveToNext()) {
            String dr = cursor.getString(cursor.getColumnIndex(ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{}))));
            return dr;
         }

      } catch (Throwable e) {
         MobLog.getInstance().d(e);

      } finally {
         if (cursor != null) {
            try { cursor.close(); } catch (Throwable ignored) {}
         }
         // Runs in finally so registration is attempted whether the query found a value, found
         // nothing or threw; its own errors are swallowed so they cannot replace the result.
         try { this.registerObserver(mode); } catch (Throwable ignored) {}
      }
      return null;
   }

   private void registerObserver(int mode) {
      if (mode == 0 && this.observer == null) {
         this.observer = new ProviderValueReader.ValueObserver(this, 0);
         ContentResolver resolver = this.context.getContentResolver();
         Uri uri = Uri.parse(this.getUri(0));
         resolver.registerContentObserver(uri, true, this.observer);
      }

   }

   private String getUri(int mode) {
      String uri = null;
      if (mode == 0) {
         uri = ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{}));
      }

      return uri;
   }

   /**
    * Called from the observer callback; the fresh value, null included, goes to setResult only for
    * mode 0, and every error is dropped so the callback never throws.
    */
   private void handleChange(boolean selfChange, int mode) {
      try {
         String value = this.queryValue(mode);
         if (mode == 0) {
            this.setResult(value);
         }
      } catch (Throwable ignored) {
      }

   }

   @Override
   public RemoteServiceClient.Result fetchFallback() {
      RemoteServiceClient.Result result = new RemoteServiceClient.Result();
      result.id = this.queryValue(0);
      return result;
   }

   @Override
   public synchronized boolean isAvailable() {
      // reflectLookup returns the decoded fallback when reflection fails, so a failed lookup is
      // compared against the expected value like any real answer.
      String actual = this.reflectLookup(ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{})), StringDecoder.decode(new byte[0], new byte[]{}));
      String expected = StringDecoder.decode(new byte[0], new byte[]{});
      return expected.equals(actual);
   }

   private String reflectLookup(String key, String fallback) {
      String result = null;

      try {
         Class clazz = Class.forName(ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{})));
         Method method = clazz.getMethod(ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{})), String.class, String.class);
         String defaultValue = ProductStateStore.decodeText(StringDecoder.decode(new byte[0], new byte[]{}));
         // The class object is passed as receiver, which is ignored for a static method; a
         // non-static method makes invoke throw, and the catch returns the fallback.
         Object value = method.invoke(clazz, key, defaultValue);
         result = (String) value;
      } catch (Throwable e) {
         MobLog.getInstance().d(e);
         result = fallback;
      }

      return result;
   }

   public static void dispatchChange(ProviderValueReader reader, boolean selfChange, int mode) {
      reader.handleChange(selfChange, mode);
   }

   public static class ValueObserver extends ContentObserver {
      private int mode;
      private ProviderValueReader owner;

      public ValueObserver(ProviderValueReader owner, int mode) {
         // With a null Handler, onChange is delivered on a binder thread rather than the main
         // thread.
         super(null);
         this.mode = mode;
         this.owner = owner;
      }

      @Override
      public void onChange(boolean selfChange) {
         ProviderValueReader reader = this.owner;
         if (reader != null) {
            ProviderValueReader.dispatchChange(reader, selfChange, this.mode);
         }

      }
   }

}
