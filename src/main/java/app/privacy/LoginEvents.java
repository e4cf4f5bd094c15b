/*
 * Publishes login changes through one shared Observable. Listeners join through addListener, and
 * notifyChanged sets the changed flag before notifying, because Observable.notifyObservers calls
 * no observer unless setChanged came first. Each LoginListener then receives the notifying
 * LoginEvents through onChanged.
 */
package app.privacy;

import strings.StringDecoder;

import java.util.Observable;
import java.util.Observer;

import checks.Checks;

/**
 * Shared observable that notifies registered listeners when {@link #notifyChanged()} is called.
 */
public final class LoginEvents extends Observable {

    /**
     * The single instance that listeners register with and that callers notify.
     */
    public static final LoginEvents SHARED = new LoginEvents();

    /**
     * An Observer that passes change notifications on to {@link #onChanged}.
     */
    public static abstract class LoginListener implements Observer {

        @Override
        public final void update(Observable o, Object arg) {
            Checks.checkNotNull(o,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            // This cast throws ClassCastException if the listener was added to an Observable that
            // is not a LoginEvents.
            onChanged((LoginEvents) o);
        }

        public abstract void onChanged(LoginEvents loginEvents);
    }

    public final void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public final void addListener(LoginListener listener) {
        Checks.checkNotNull(listener,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        addObserver(listener);
    }
}
