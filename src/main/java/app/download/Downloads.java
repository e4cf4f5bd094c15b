/*
 * Defines the download table's column names as constants and static helpers that sort integer
 * status codes into ranges and build the provider authority and content Uri from the package name.
 * Each column name is set once, when the class is initialized, by a call to StringDecoder.decode.
 * Implementing BaseColumns also brings in the platform's _ID and _COUNT names. The status helpers
 * read only their argument and keep no state. Any status that isStatusError accepts is also
 * accepted by isStatusCompleted, so a completed status that is not an error falls in the isSuccess
 * range.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and status helpers for downloads.
 */
public final class Downloads implements BaseColumns {

    /**
     * The value comes from a method call rather than a literal, so it is not a compile-time
     * constant and is not inlined into other classes; every reader gets the single String stored
     * here when the class initializes. The same holds for each column constant below.
     */
    public static final String FIRST_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String SECOND_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String PART_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String FOURTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String FIFTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String SIXTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String SEVENTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String EIGHTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String NINTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TENTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String ELEVENTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TWELFTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String _DATA = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String MIMETYPE = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String FIFTEENTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String SIXTEENTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Like the other columns, this name is only known at run time, so it cannot be used where Java
     * requires a constant expression, such as a switch case label.
     */
    public static final String DESTINATION = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String EIGHTEENTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String NINETEENTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String ERROR_MSG = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TWENTY_FIRST_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String TWENTY_SECOND_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String MULTIPART_BASE = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TWENTY_FOURTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TWENTY_FIFTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String TWENTY_SIXTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String TWENTY_SEVENTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String TWENTY_EIGHTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String TWENTY_NINTH_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    /**
     * Although it is declared among the column names, it is built the same way.
     */
    public static final String DEFAULT_SORT_ORDER = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String THIRTY_FIRST_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String DESTINATION_NON_DNS_INTERNAL = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String THIRTY_THIRD_COLUMN = strings.StringDecoder.decode(new byte[] {},
            new byte[] {});

    public static final String THIRTY_FOURTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String THIRTY_FIFTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String THIRTY_SIXTH_COLUMN = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String IS_PUBLIC_API = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String MAX_BYTES_OVER_MOBILE = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String RECOMMENDED_MAX_BYTES_OVER_MOBILE = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String HAS_ACTIVE_THREAD = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ALLOW_ROAMING = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ALLOWED_NETWORK_TYPES = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ALLOW_METERED = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String FLAGS = strings.StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * The lower bound is inclusive and the upper bound exclusive, so 200 and 299 pass while 199
	 * and 300 fail.
	 */
	public static boolean isSuccess(int httpStatus) {
        return httpStatus >= 200 && httpStatus < 300;
    }
	
    /**
     * Builds the authority by appending two decoded pieces to the package name, so each installed
     * package gets its own authority string.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName()
                + strings.StringDecoder.decode(new byte[] {}, new byte[] {})
                + strings.StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Wraps the result of getAuthority between a decoded prefix and a decoded suffix and parses
     * the whole string, so the Uri changes with the package name.
     */
    public static Uri getContentUri(Context context) {
        return Uri.parse(strings.StringDecoder.decode(new byte[] {}, new byte[] {})
                + getAuthority(context) + strings.StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    /**
     * Accepts two separate half-open ranges. For example, 204 and 404 count as completed, while
     * 302 and 600 do not.
     */
    public static boolean isStatusCompleted(int status) {
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    /**
     * Uses the same 400 to 599 range as the second half of isStatusCompleted, so 500 is an error
     * and 600 is not.
     */
    public static boolean isStatusError(int status) {
        return (status >= 400 && status < 600);
    }

    /**
     * Matches exact values rather than a range: 190, 192, 194, 195 and 196 are active, while 191
     * and 193 are not.
     */
    public static boolean isStatusActive(int status) {
        return (status == 190 || status == 192)
                || status == 195 || status == 194 || status == 196;
    }
}
