/*
 * Process-wide Observable that carries attribution data from publish to subscribers such as the
 * one set up by AppLifecycleDispatcher.awaitAttribution. Subscribers extend AttributionSubscriber,
 * which turns the untyped update callback into a typed onAttributionChanged.
 */
package app.privacy;

import java.util.Observable;
import java.util.Observer;

import strings.StringDecoder;
import sm2y28yy.isgy_2;

public final class AttributionObservable extends Observable {
    public static final AttributionObservable INSTANCE = new AttributionObservable();

    public void publish(AttributionData attribution) {
        isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Without setChanged, notifyObservers sends nothing; notifyObservers then clears the flag,
        // so each publish call notifies once.
        setChanged();
        notifyObservers(attribution);
    }

    public void subscribe(AttributionSubscriber subscriber) {
        isgy_2.gm72y(subscriber, StringDecoder.decode(new byte[]{}, new byte[]{}));
        addObserver(subscriber);
    }

    public abstract static class AttributionSubscriber implements Observer {
        @Override
        public final void update(Observable observable, Object argument) {
            isgy_2.gm72y(observable, StringDecoder.decode(new byte[]{}, new byte[]{}));
            isgy_2.gm72y(argument, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Any argument that is not AttributionData makes this cast throw ClassCastException.
            AttributionData attribution = (AttributionData) argument;
            onAttributionChanged((AttributionObservable) observable, attribution);
        }

        public abstract void onAttributionChanged(AttributionObservable observable, AttributionData attribution);
    }
}
