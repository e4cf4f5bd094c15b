/*
 * Supplies the list of class names that Validator.verifyNames inspects.
 */
package app.verify;

import java.util.List;

public interface NameSource {
    List<String> getNames();
}
