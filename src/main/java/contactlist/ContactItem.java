package contactlist;

/** A contact of the picker, under its section letter. */
public class ContactItem {
    public final String name;
    public final String section;
    public boolean selected;

    public ContactItem(String name, String section) {
        this.name = name;
        this.section = section;
    }
}
