/*
 * A Lottie layer type that still goes through BaseLayer construction and bounds handling but adds
 * no pixels and no area to the composition.
 */
package com.airbnb.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

//本身不占任何边界，也不画任何东西
public class BoundsShape extends BaseLayer {

    public BoundsShape(LottieDrawable lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // draws nothing
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);
        // Runs after the super call so that whatever BaseLayer wrote into bounds is overwritten
        // with an empty rectangle at the origin.
        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
