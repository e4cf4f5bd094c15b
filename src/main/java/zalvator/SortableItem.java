package zalvator;

/** A region of the phone picker: its code, its dialling code and the key it is sorted and shown by. */
public class SortableItem implements Comparable<SortableItem> {
    public String code;
    public int dialCode;
    public String sortKey;

    @Override
    public int compareTo(SortableItem other) {
        return String.valueOf(sortKey).compareTo(String.valueOf(other.sortKey));
    }
}
