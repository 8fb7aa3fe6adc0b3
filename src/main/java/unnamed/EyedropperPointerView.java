/*
 * Draws a square crosshair, a ring crossed by a full-width and a full-height line, in a view whose
 * size is fixed once in the constructor. onDraw strokes the shape twice with the same paint: first
 * dark and 6 px wide, then white and 3 px wide on top, so each white line keeps a dark edge.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The eyedropper's fixed crosshair: a ring with a cross, white over a dark outline so it shows on
 * any image. Its centre is the sampled point.
 */
public final class EyedropperPointerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EyedropperPointerView(Context context) {
        super(context);
        // 48 dp turned into pixels by the system density: at density 2.0 this is 96 px. The cast
        // drops any fraction.
        int size = (int) (48 * Resources.getSystem().getDisplayMetrics().density);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width's centre is used for both axes, so the view is assumed square. At 96 px, c is
        // 48 and the ring's radius is 28.8.
        float c = getWidth() * 0.5f;
        for (int pass = 0; pass < 2; pass++) {
            paint.setColor(pass == 0 ? Color.DKGRAY : Color.WHITE);
            paint.setStrokeWidth(pass == 0 ? 6 : 3);
            canvas.drawCircle(c, c, c * 0.6f, paint);
            canvas.drawLine(c, 0, c, getHeight(), paint);
            canvas.drawLine(0, c, getWidth(), c, paint);
        }
    }
}
