package zalvator;

/** One labelled item of an account, as the account server returns it. */
public class ItemRecord {
    public String label;

    public ItemRecord(String label) {
        this.label = label;
    }
}
