/*
 * Draws only an outline; whoever adds it sets its position and size, and it redraws with its new
 * bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * The rubber band drawn while texts are selected by dragging over empty space.
 */
public final class SelectionBox extends View {
    private final Paint paint = new Paint();

    public SelectionBox(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFFFFFF);
        // Dashes of 12 px with gaps of 8 px.
        paint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 1 px, so most of the 3 px stroke, which is centred on the edge, stays inside
        // the view's bounds.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
