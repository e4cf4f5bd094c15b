/*
 * Builds the region list from the JVM's ISO country codes, names each code in the default locale's
 * language, and sorts the list by name. findById rebuilds and scans that list on each call.
 * Parcelling writes the code and then the name, and the Parcel constructor reads them in that
 * order.
 */
package region;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A region (country) by its ISO code, named in the user's language. */
public class RegionItem implements Parcelable {
    public String code;
    public String name;

    public RegionItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    protected RegionItem(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    /** All regions, sorted by name. */
    public static List<RegionItem> listRegions(Context context) {
        List<RegionItem> regions = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // A locale with an empty language and only a country lets getDisplayCountry name the
            // region, for example "DE" as "Germany" under an English default locale.
            regions.add(new RegionItem(code, new Locale("", code).getDisplayCountry()));
        }
        // The Collator orders names by the default locale's rules, so accented names sort next to
        // their base letters rather than by raw character value.
        Collator collator = Collator.getInstance();
        Collections.sort(regions, (a, b) -> collator.compare(a.name, b.name));
        return regions;
    }

    public static RegionItem findById(Context context, String code) {
        // Matching ignores case, so "de" finds "DE". A null code, or a code with no match, returns
        // null.
        if (code != null) {
            for (RegionItem region : listRegions(context)) {
                if (region.code.equalsIgnoreCase(code)) {
                    return region;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegionItem> CREATOR = new Creator<RegionItem>() {
        @Override
        public RegionItem createFromParcel(Parcel in) {
            return new RegionItem(in);
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };
}
