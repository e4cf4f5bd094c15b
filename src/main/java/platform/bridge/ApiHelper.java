/*
 * Turns any Throwable into a three-entry error reply and declares the host interface whose five
 * calls the channel handlers forward to.
 */
package platform.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import strings.StringDecoder;

public class ApiHelper {
  /** An error carrying a code and details that are passed back to the caller. */
  public static class ApiException extends RuntimeException {
    public String code;
    public Object details;
  }

  @NonNull
  public static ArrayList<Object> wrapError(@NonNull Throwable exception) {
    // An ApiException gives code, message and details. Any other throwable gives its toString, its
    // simple class name, and a text that joins the cause and the stack trace. Every path adds
    // exactly three entries in a fixed order, so the receiver can read them by position.
    ArrayList<Object> errorList = new ArrayList<>(3);
    if (exception instanceof ApiException) {
      ApiException error = (ApiException) exception;
      errorList.add(error.code);
      errorList.add(exception.getMessage());
      errorList.add(error.details);
    } else {
      errorList.add(exception.toString());
      errorList.add(exception.getClass().getSimpleName());
      errorList.add(StringDecoder.decode(new byte[]{}, new byte[]{}) + exception.getCause() + StringDecoder.decode(new byte[]{}, new byte[]{}) + Log.getStackTraceString(exception));
    }
    return errorList;
  }

  /**
   * Only getCurrentId may return null. The other calls are marked to return a non-null value.
   */
  public interface HostApi {
    @NonNull
    Long getCount();
    @Nullable
    Long getCurrentId();
    @NonNull
    Boolean playById(@NonNull Long track);
    @NonNull
    Boolean pauseById(@NonNull Long track);
    @NonNull
    Boolean stopById(@NonNull Long track);
  }
}
