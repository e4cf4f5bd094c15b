package app.util2;

import android.content.Context;

import androidx.annotation.IntRange;

import java.util.HashMap;
import java.util.zip.CRC32;

import app.analytics2.AppFacade;
import strings.StringDecoder;

/**
 * Stable bucket check based on a CRC32 hash of a value from {@link AppFacade}.
 */
public class SamplingGate {

    public static HashMap<String, Integer> sampleCache = new HashMap<>(4);

    /**
     * Checks whether the bucket out of 100 falls into 1..percent.
     *
     * @param context application context
     * @return true when inside the range
     */
    public static boolean isInPercentage(Context context, @IntRange(from = 0L, to = 100L) int percent) {
        return isInRollout(context, 0, percent, 100);
    }

    /**
     * Checks whether the cached bucket (1..total) lies within begin..end; end is clamped to 0..100.
     *
     * @param context application context
     * @return true when inside the range
     */
    public static boolean isInRollout(Context context, int begin, int end, int total) {
        if (end < 0) {
            end = 0;
        } else  if (end > 100) {
            end = 100;
        }
        if(total <= 0 || begin < 0 || end < 0 || begin > total || end > total || begin > end) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + total + StringDecoder.decode(new byte[]{}, new byte[]{}) + begin + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + end);
        }
        if (end == 0) {
            return false;
        }
        String mapKey = "" + total;
        Integer value = sampleCache.get(mapKey);
        if (value == null) {
            CRC32 c = new CRC32();
            c.update(AppFacade.getPackageName().getBytes());
            long hash = c.getValue();
            long rem = hash % total;
            value = (int) rem + 1;
            sampleCache.put(mapKey, value);
        }

        return value > 0 && value >= begin && value <= end;
    }
}
