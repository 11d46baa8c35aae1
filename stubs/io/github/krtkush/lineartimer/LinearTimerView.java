/*
 * Stand-in for the linear timer library's view, which no registry here serves: a bar filled by the
 * share of the run elapsed.
 */
package io.github.krtkush.lineartimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LinearTimerView extends View {
    private final Paint paint = new Paint();
    private float share;

    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 143, 0));
    }

    void setShare(float share) {
        this.share = share;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), paint);
    }
}
