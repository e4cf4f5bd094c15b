package app.privacy;

/** Consent and attribution states; the id is the one Dart and the stored flag use. */
public enum AttributionData {
    DENIED(0),
    GRANTED(1),
    UNATTRIBUTED(2),
    ATTRIBUTED(3),
    COMPLETE(4);

    private final int id;

    AttributionData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return id;
    }
}
