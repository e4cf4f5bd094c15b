/*
 * Wraps a Glide request in a fluent chain that must go with, then load, then any options, then
 * into. load creates the request, and every later call replaces it with the builder Glide returns.
 * Calling an option or into before load has nothing to apply to.
 */
package request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.ViewTarget;

/** Image request chain (renamed Glide calls): with, load, setMode = format, config = transform, placeholder, into. */
public final class ActionConstants {
    private final RequestManager requests;
    private RequestBuilder<Drawable> request;

    private ActionConstants(RequestManager requests) {
        this.requests = requests;
    }

    public static ActionConstants with(Context context) {
        // Glide.with ties the request to the lifecycle of the given context.
        return new ActionConstants(Glide.with(context));
    }

    public ActionConstants load(String url) {
        // A second load starts a new request and drops any options already set.
        request = requests.load(url);
        return this;
    }

    public ActionConstants setMode(DecodeFormat format) {
        request = request.format(format);
        return this;
    }

    public ActionConstants config(Transformation<Bitmap> transformation) {
        request = request.transform(transformation);
        return this;
    }

    public ActionConstants placeholder(Drawable drawable) {
        request = request.placeholder(drawable);
        return this;
    }

    public ViewTarget<ImageView, Drawable> into(ImageView view) {
        // into starts the load and returns the target that Glide binds to the view.
        return request.into(view);
    }
}
