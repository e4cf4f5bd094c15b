/*
 * Turns account replies into calls on a channel result sink, and an account record into a flat
 * map. runSuccessAsync and replyError each wrap their single sink call in a callable that returns
 * null. They hand that callable to y2mam_2.y2ay together with y2mam_2.syittsoai and return
 * whatever that call yields. accountResultMap copies eight record fields and then any extras into
 * one map.
 */
package app.account;

import java.util.LinkedHashMap;
import java.util.Map;

import messaging.myy2iaysa_2;
import strings.StringDecoder;
import tgg2tg.y2mam_2;
import zalvator.AccountRecord2;

/** Replies of the account channels, posted on the UI thread, and the account as a map for Dart. */
public final class AccountResults {
    private AccountResults() {
    }

    public static y2mam_2<Object> runSuccessAsync(myy2iaysa_2.i2s_2 sink, Map<String, Object> map) {
        return y2mam_2.y2ay(() -> {
            sink.success(map);
            return null;
        }, y2mam_2.syittsoai);
    }

    public static y2mam_2<Object> replyError(myy2iaysa_2.i2s_2 sink, String code, String message, Object details) {
        return y2mam_2.y2ay(() -> {
            sink.error(code, message, details);
            return null;
        }, y2mam_2.syittsoai);
    }

    /** Kotlin default-argument form: bit 1 of mask leaves out extras. */
    public static Map<String, Object> accountResultMap(AccountRecord2 record, Map<String, Object> extras, int mask, Object marker) {
        // For example, mask 1 or 3 drops the extras, while mask 0 or 2 keeps them; marker is never
        // read.
        if ((mask & 1) != 0) {
            extras = null;
        }
        // Insertion order is kept: record fields come first, then extras, and an extras key equal
        // to a record key replaces that value. A null record with null extras gives an empty map.
        Map<String, Object> map = new LinkedHashMap<>();
        if (record != null) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.accountName);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.displayName);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.serverUrl);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.type);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.status);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.region);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.locale);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.tag);
        }
        if (extras != null) {
            map.putAll(extras);
        }
        return map;
    }
}
