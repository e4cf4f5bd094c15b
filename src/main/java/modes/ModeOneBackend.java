/*
 * A ModeBackend whose every query answers as on: all six flags are true except isPaused.
 */
package modes;

/** Mode one: on. */
public class ModeOneBackend implements ModeBackend {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * The only false answer in this mode.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isOn() {
        return true;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
