/*
 * Converts lists of Record objects to and from JSON array text, one object per record with eight
 * numeric fields. toJson writes each record's fields under decoded key names. fromJson reads the
 * same fields back with opt getters and folds each parsed record into a caller-supplied or new
 * list through mergeRecord, so records sharing an id collapse into one entry. Record identity is
 * its id alone: equals compares ids and copyFrom overwrites every field, which is what mergeRecord
 * relies on.
 */
package app.download;

import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordJson {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String toJson(List<Record> list) {
        // Null or empty input gives an empty string rather than an empty JSON array, and fromJson
        // turns that back into null, not an empty list.
        if (list == null || list.size() == 0) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();
        for (Record item : list) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException skips only the current record; the remaining records are still
            // written.
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.id);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.startTime);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.modifiedTime);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.attempts);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.expiresAt);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.size);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.status);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        item.flags);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public static List<Record> fromJson(List<Record> list, String json) {
        // Null or empty text returns null and leaves any given list untouched.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            // A caller's list, when given, is extended in place and also returned.
            if (list == null) {
                list = new ArrayList<>();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Record item = new Record();
                // opt getters return 0 for a missing or unconvertible key, so absent fields read
                // as 0 and an absent id becomes 0, not the constructor's -1.
                item.id = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.size = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.attempts = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.startTime = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.modifiedTime = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.status = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.expiresAt = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.flags = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                mergeRecord(list, item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Record implements Serializable {
        public int attempts;
        public long expiresAt;
        public int flags;
        public int id;
        public long modifiedTime;
        public long size;
        public long startTime;
        public int status;

        /**
         * Starting id at -1 keeps a record that was never given an id from matching one parsed
         * with id 0.
         */
        public Record() {
            this.id = -1;
        }

        @Override
        public boolean equals(Object obj) {
            // Two records are equal when their ids match, whatever the other fields hold; a
            // non-Record falls back to Object identity comparison.
            if (obj instanceof Record) {
                return ((Record) obj).id == this.id;
            }
            return super.equals(obj);
        }

        /**
         * A null source is ignored; otherwise all eight fields, id included, are overwritten.
         */
        public void copyFrom(Record record) {
            if (record == null) {
                return;
            }
            this.id = record.id;
            this.startTime = record.startTime;
            this.modifiedTime = record.modifiedTime;
            this.size = record.size;
            this.attempts = record.attempts;
            this.status = record.status;
            this.expiresAt = record.expiresAt;
            this.flags = record.flags;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Output lists id, start, modified, attempts, size, status and expiry in that order;
            // flags is left out.
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.id);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.startTime);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.modifiedTime);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.attempts);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.size);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.status);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.expiresAt);
            return sb.toString();
        }
    }

    // Updates the entry with the same id in place, or appends the record if there is none.
    public static void mergeRecord(List<Record> list, Record record) {
        // Linear search by id through equals: with list ids [3, 7], a record with id 7 is copied
        // into the entry at index 1, while id 9 is appended as a third entry. Each merge scans the
        // list, so fromJson's cost grows with the square of the record count.
        int i;
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                i = -1;
                break;
            } else if (list.get(index).equals(record)) {
                i = index;
                break;
            } else {
                index++;
            }
        }
        if (i == -1) {
            list.add(record);
        } else {
            // The existing object is updated rather than replaced, so other references to it see
            // the new values.
            list.get(i).copyFrom(record);
        }
    }
}
