/*
 * Creates a ViewBinding in onCreateView and returns its root as the fragment's view. onViewCreated
 * hands the binding to onBindingReady. onDestroyView sets it back to null, so the binding is held
 * only between view creation and destruction.
 */
package talrora;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public abstract class ViewBindingFragment<T extends ViewBinding> extends VisibilityFragment {
    public @Nullable T binding;

    public @NonNull T requireBinding(){
        // This throws NullPointerException when called outside that window, for example before
        // onCreateView or after onDestroyView.
        Objects.requireNonNull(binding);
        return binding;
    }

    public abstract @NonNull T createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @CallSuper
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    public abstract void onBindingReady(@NonNull T binding, @Nullable Bundle savedInstanceState);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has returned and set the binding, so requireBinding succeeds
        // unless a subclass overrode onCreateView without calling super.
        onBindingReady(requireBinding(), savedInstanceState);
    }
}
