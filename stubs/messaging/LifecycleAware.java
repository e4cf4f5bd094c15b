// Stands in for a marker interface of the Flutter embedding (renamed copy).
package messaging;

public interface LifecycleAware {
}
