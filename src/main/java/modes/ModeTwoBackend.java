/*
 * A ModeBackend for the paused state: enabled, paused and ready are true; active, on and allowed
 * are false.
 */
package modes;

/** Mode two: paused. */
public class ModeTwoBackend implements ModeBackend {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public boolean isOn() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    /**
     * Stays true while paused, unlike ModeZeroBackend where nothing is ready.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
