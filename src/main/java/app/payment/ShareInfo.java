/*
 * Holds three string values picked out of a result map by three decoded keys, and renders them as
 * one line of text for logging.
 */
package app.payment;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import strings.StringDecoder;

public class ShareInfo {
    public String firstValue;
    public String secondValue;
    public String thirdValue;

    public ShareInfo(Map<String, String> data) {
        if (data == null) {
            return;
        }
        // Each key is compared with the three decoded names; keys matching none are skipped, and a
        // null map leaves all three fields null.
        Set<String> keys = data.keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                firstValue = data.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                secondValue = data.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                thirdValue = data.get(key);
            }
        }
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    @Override
    public String toString() {
        StringBuilder infoBuilder = new StringBuilder();
        // The fields are appended in first, third, second order between decoded fragments; a null
        // field appears as the text "null".
        infoBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        infoBuilder.append(firstValue);
        infoBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        infoBuilder.append(thirdValue);
        infoBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        infoBuilder.append(secondValue);
        infoBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return infoBuilder.toString();
    }
}
