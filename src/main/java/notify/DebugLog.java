package notify;

/** The service key under which the notification module's store is registered. */
public interface DebugLog {
}
