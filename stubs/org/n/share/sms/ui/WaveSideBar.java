// Stands in for the open-source WaveSideBar index bar: draws the index letters down its height and reports the one touched.
package org.n.share.sms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private int currentIndex = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String[] items) {
        indexItems = items != null ? items : new String[0];
        invalidate();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexItems.length == 0) {
            return;
        }
        float step = (float) getHeight() / indexItems.length;
        for (int i = 0; i < indexItems.length; i++) {
            // Selection only bolds its letter, while the open-source WaveSideBar also bulges the
            // letters near the touch into a wave.
            paint.setFakeBoldText(i == currentIndex);
            canvas.drawText(indexItems[i], getWidth() / 2f, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0 || getHeight() == 0) {
            return false;
        }
        int index = Math.max(0, Math.min(indexItems.length - 1, (int) (event.getY() * indexItems.length / getHeight())));
        if (index != currentIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
            setCurrentIndex(index);
            if (listener != null) {
                listener.onSelectIndexItem(index);
            }
        }
        return true;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(int index);
    }
}
