/*
 * Returns the absolute path of a named subdirectory inside the app's cache directory, creating it
 * first when absent.
 */
package app.media;

import android.content.Context;

import java.io.File;

public final class CacheDirs {

   public static final CacheDirs INSTANCE = new CacheDirs();

   public final String getSubCacheDir(Context context, String name) {
      File file = new File(context.getCacheDir(), name);
      file.mkdirs();
      return (file.getAbsolutePath());
   }
}
