/*
 * Empty marker type, returned by TypeInfo.getClassifier and extended by Named.
 */
package evdaren;

public interface Classifier {
}
