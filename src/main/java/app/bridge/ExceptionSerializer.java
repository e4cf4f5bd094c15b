package app.bridge;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import strings.StringDecoder;

/**
 * Converts throwables into list replies for message channels.
 */
public class ExceptionSerializer {

    /**
     * Builds a {@code [code, message, details]} list from the throwable.
     *
     * @return the error list
     */
    @NonNull
    public static ArrayList<Object> describeThrowable(@NonNull Throwable error) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        if (error instanceof DetailedException) {
            DetailedException platformException = (DetailedException) error;
            errorList.add(platformException.code);
            errorList.add(platformException.getMessage());
            errorList.add(platformException.details);
        } else {
            errorList.add(error.toString());
            errorList.add(error.getClass().getSimpleName());
            errorList.add(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + error.getCause() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + Log.getStackTraceString(error));
        }
        return errorList;
    }

    /**
     * Operations answered on the channels set up by {@link ChannelSetup}.
     */
    public interface StatusProvider {
        @NonNull
        Boolean isPrivacyAgreed();

        @NonNull
        Boolean startTracking();

        @NonNull
        Boolean stopTracking();

        @NonNull
        Boolean notifyChanged();
    }

    /**
     * Exception carrying an error code and details for the reply list.
     */
    public static class DetailedException extends RuntimeException {
        public String code;
        public Object details;
    }

}
