/*
 * Mutable bean holding a label string and a value string, both null until set, with plain getters
 * and setters.
 */
package util.pair;

public class KeyValueHolder {
    public String label;
    public String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
