/*
 * Base activity that inflates a subclass's view binding in onCreate and makes its root the content
 * view. It then calls setupViews, bindViews and onReady in that order, and blocks screen capture
 * unless the config allows it.
 */
package app.navigation;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import util.Checks;

import syoo.SingletonHolder;

public abstract class BindingActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * Null until onCreate inflates it, so getBinding fails if called earlier.
     */
    public T binding;

    public abstract void bindViews(T binding, Bundle bundle);

    public abstract T inflateBinding(LayoutInflater layoutInflater);

    public abstract void setupViews(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording unless they are allowed.
        if (!SingletonHolder.INSTANCE.getConfigOrThrow().allowsScreenCapture()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        binding = inflateBinding(this.getLayoutInflater());
        Checks.checkNotNull(this.binding);
        this.setContentView(this.binding.getRoot());
        this.setupViews(savedInstanceState);
        T currentBinding = this.binding;
        Checks.checkNotNull(currentBinding);
        this.bindViews(currentBinding, savedInstanceState);
        this.onReady();
        // On Android 8.0 (API 26) the requested orientation is left as declared; on every other
        // version it is reset to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public final T getBinding() {
        T currentBinding = this.binding;
        Checks.checkNotNull(currentBinding);
        Objects.requireNonNull(currentBinding);
        return currentBinding;
    }

    /**
     * Empty and final, so subclasses cannot hook this step.
     */
    public final void onReady() {

    }
}
