/*
 * Adds subscription tracking to a view-binding fragment. track subscribes the fragment to an
 * OrderSource and remembers it. onDestroyView unsubscribes and releases each tracked source, then
 * clears the list. After that it calls the parent, which drops the binding.
 */
package talrora;

import android.content.Context;

import androidx.viewbinding.ViewBinding;

import java.util.LinkedList;

import app.vip.order.OrderSource;
import ogog.ContextProvider;

public abstract class DisposableBindingFragment<T extends ViewBinding> extends ViewBindingFragment<T> implements ContextProvider {
    public final LinkedList<OrderSource> disposables = new LinkedList<>();

    public final void track(OrderSource service){
        // Tracking the same source twice is ignored, so it is subscribed and later released only
        // once. contains compares by equals.
        if( !disposables.contains(service) ){
            service.subscribe(this);
            disposables.add(service);
        }
    }

    @Override
    public void onDestroyView() {
        for( OrderSource d : disposables ) {
            d.unsubscribe(this);
            d.release();
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public Context getHostContext() {
        // getContext is null while the fragment is not attached, so callers can receive null here.
        return getContext();
    }
}
