package modes;

/** What the app's current mode allows. */
public interface ModeBackend {
    boolean isEnabled();

    boolean isActive();

    boolean isPaused();

    boolean isOn();

    boolean isAllowed();

    boolean isReady();
}
