/*
 * Reads display names from the contacts provider into a TreeMap of ContactItem lists keyed by
 * section letter, with "#" for names the resolver gives no letter. sortedKeys and collectContacts
 * turn that map into one ordered list for display, while saveContacts stores the picked names as a
 * string set per source. Two small view helpers convert dp to pixels and set a rounded, coloured
 * background.
 */
package contacts;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.sectionindex.SectionLetterResolver;
import contactlist.ContactItem;

/** The phone's contacts grouped by section letter, and the names chosen for a source. */
public final class ContactUtils {
    private static final String PREFS = "sms_contacts";

    private ContactUtils() {
    }

    public static float dpToPixels(float dp) {
        // Uses the system display metrics rather than a context's, e.g. 8 dp at density 2.0 gives
        // 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static void setRoundedBackground(View view, int color, float radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** Keeps the chosen names for source; null clears them. */
    public static void saveContacts(Context context, String source, List<String> names) {
        // String.valueOf turns a null source into the key "null"; the names are copied into a
        // HashSet, so duplicates collapse and their order is lost.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(String.valueOf(source), names == null ? null : new HashSet<>(names)).apply();
    }

    /** Contact names by section letter, or null when none can be read. */
    public static Map<String, List<ContactItem>> loadContactMap(Context context) {
        Map<String, List<ContactItem>> map = new TreeMap<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            // A null cursor skips the loop and returns the empty map; any exception from the query
            // or the resolver returns null instead.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Character letter = SectionLetterResolver.resolve(context, name);
                String section = letter != null ? String.valueOf(letter) : "#";
                List<ContactItem> list = map.get(section);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(section, list);
                }
                list.add(new ContactItem(name, section));
            }
        } catch (Exception e) {
            return null;
        }
        return map;
    }

    public static List<String> sortedKeys(Map<String, List<ContactItem>> map) {
        // Copying into a new TreeMap sorts the keys by natural order whatever map was passed, e.g.
        // "B", "#", "A" come out as "#", "A", "B", since '#' sorts before letters.
        return new ArrayList<>(new TreeMap<>(map).keySet());
    }

    public static List<ContactItem> collectContacts(List<String> sections, Map<String, List<ContactItem>> map) {
        List<ContactItem> contacts = new ArrayList<>();
        for (String section : sections) {
            // Each section in the list must be a key of the map, because addAll throws on a null
            // list.
            contacts.addAll(map.get(section));
        }
        return contacts;
    }
}
