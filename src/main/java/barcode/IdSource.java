package barcode;

/** Base of the barcode tables. */
public class IdSource {
}
