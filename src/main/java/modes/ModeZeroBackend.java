/*
 * A ModeBackend that answers false to every query, including isPaused and isReady.
 */
package modes;

/** Mode zero: off. */
public class ModeZeroBackend implements ModeBackend {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Off is not paused: this is false here, while ModeTwoBackend answers true.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isOn() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
