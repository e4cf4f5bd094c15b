/*
 * Holds one account profile in public fields. clone makes a deep copy through a Gson round trip.
 * diff compares field by field and returns a map of changed values. saveProfile writes a record
 * through RecordStore.
 */
package zalvator;

import android.content.Context;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import model.KeyValueItem;
import model.RecordStore;
import strings.StringDecoder;

/** The signed-in account's profile. */
public class AccountRecord {
    /** Avatar image URL. */
    public String phone;
    /** Banner image URL. */
    public String address;
    public String email;
    public String country;
    public String birthplace;
    public List<String> tags;
    public KeyValueItem settings;
    public JsonBundle profile;
    public String description;
    /** Gender: 0, 1 or 2. */
    public int flags = -1;
    /** Birthday. */
    public String nickname;
    /**
     * Not compared by diff, so changes here produce no entry.
     */
    public Map<String, ItemRecord> extras;
    /**
     * Not compared by diff either. Starts at -1 like flags.
     */
    public int pendingState = -1;

    @Override
    public AccountRecord clone() {
        // Serializing to JSON and parsing it back gives new nested lists and objects, so changing
        // the copy leaves this record untouched.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), AccountRecord.class);
    }

    /** The fields whose values differ in other, with other's values. */
    public Map<String, String> diff(AccountRecord other) {
        // LinkedHashMap keeps the entries in the order the fields are checked below.
        Map<String, String> changes = new LinkedHashMap<>();
        // A null other gives an empty map rather than counting every field as changed.
        if (other == null) {
            return changes;
        }
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), phone, other.phone);
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), address, other.address);
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), email, other.email);
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), country, other.country);
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), birthplace, other.birthplace);
        // Lists are compared by their comma-joined text, so ["a","b"] and ["a,b"] both give "a,b"
        // and count as equal. A null list and an empty list differ (null against ""), and the
        // change is reported as "".
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), tags == null ? null : String.join(",", tags),
                other.tags == null ? null : String.join(",", other.tags));
        // Settings are compared only by their toString() text.
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), settings == null ? null : settings.toString(),
                other.settings == null ? null : other.settings.toString());
        // Profiles are compared by their Gson JSON text, so two bundles with the same field values
        // count as equal.
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), profile == null ? null : new Gson().toJson(profile),
                other.profile == null ? null : new Gson().toJson(other.profile));
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), description, other.description);
        // The int is compared as text: -1 against 2 records "2".
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(flags), String.valueOf(other.flags));
        put(changes, StringDecoder.decode(new byte[]{}, new byte[]{}), nickname, other.nickname);
        return changes;
    }

    private static void put(Map<String, String> changes, String key, String mine, String theirs) {
        if (!Objects.equals(mine, theirs)) {
            // A value that became null is stored as "", so the map holds no nulls. For example,
            // "x" changing to null gives an entry of "".
            changes.put(key, theirs == null ? "" : theirs);
        }
    }

    /** Stores record, or this profile when record is null, as the signed-in account's profile. */
    public void saveProfile(Context context, AccountRecord record, boolean fromServer) {
        RecordStore.save(context, record != null ? record : this);
    }
}
