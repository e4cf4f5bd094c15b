/*
 * Describes a type by its argument list and its classifier, plus the annotations it inherits.
 */
package evdaren;

import java.util.List;

public interface TypeInfo extends Annotated {
    List<Object> getArguments();

    Classifier getClassifier();
}
