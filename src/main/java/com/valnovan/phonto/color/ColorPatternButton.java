/*
 * Draws a rounded swatch, inset from the view's edges, behind the button text. The swatch is
 * filled by a ThemeColor clipped to the rounded shape, or by a fixed solid color when none is set.
 * onDraw rebuilds the bounds from the current size and the two padding fields on every pass. It
 * can then stroke a right-pointing chevron before the button draws its label on top. setThemeColor
 * stores a clone with style and direction forced to 0.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.phonto.R;
import com.valnovan.phonto.image.ThemeColor;

public class ColorPatternButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Reused on every draw, so onDraw allocates nothing: rect holds the swatch bounds and path the
     * clip outline.
     */
    private final RectF rect = new RectF();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private boolean shouldShowArrowIcon;
    private float paddingLeft;
    private float paddingTop;
    public ThemeColor themeColor;

    public ColorPatternButton(Context context) {
        super(context);
        // Default insets are 36 px on each side and 10 px top and bottom. The setters change them,
        // but only the next onDraw uses the new values.
        this.paddingTop = 10.0F;
        this.paddingLeft = 36.0F;
        this.shouldShowArrowIcon = true;
        this.setText(R.string.create_color_pattern);
        this.setTextColor(Color.WHITE);
        this.setShadowLayer(4.0F, 1.0F, 1.0F, -15724528);
        this.paint.setAntiAlias(true);
        // Without a background, the swatch drawn in onDraw is the only visible button shape.
        this.setBackground((Drawable)null);
    }

    protected void onDraw(Canvas canvas) {
        this.rect.left = this.paddingLeft;
        this.rect.top = this.paddingTop;
        this.rect.right = (float)this.getWidth() - this.paddingLeft;
        this.rect.bottom = (float)this.getHeight() - this.paddingTop;
        // The corner radius follows the swatch height. A 100 px tall view with top padding 10
        // gives an 80 px swatch and a 16 px radius.
        float radius = 0.2F * (this.rect.bottom - this.rect.top);
        if (this.themeColor != null) {
            // save and restore confine the rounded clip to the ThemeColor fill, so the arrow and
            // text drawn later are not cut off.
            canvas.save();
            this.path.reset();
            this.path.addRoundRect(this.rect, radius, radius, Path.Direction.CW);
            this.path.close();
            canvas.clipPath(this.path);
            this.themeColor.drawOnCanvas(canvas, this.rect);
            canvas.restore();
        } else {
            this.paint.setColor(-15724528);
            canvas.drawRoundRect(this.rect, radius, radius, this.paint);
        }

        if (this.shouldShowArrowIcon) {
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(4.5F);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            // The arrow is sized from the view height h, with size = 0.15h. The tip sits 2.4·size
            // left of rect.right at mid-height, and the strokes reach back one size to 0.4h and
            // 0.6h. For h = 100 the tip is 36 px left of rect.right.
            float size = 0.15F * (float)this.getHeight();
            canvas.drawLine(this.rect.right - 2.4F * size - size, 0.4F * (float)this.getHeight(), this.rect.right - 2.4F * size, 0.5F * (float)this.getHeight(), this.paint);
            canvas.drawLine(this.rect.right - 2.4F * size - size, 0.6F * (float)this.getHeight(), this.rect.right - 2.4F * size, 0.5F * (float)this.getHeight(), this.paint);
        }

        // Called last so the label is painted over the swatch and the arrow.
        super.onDraw(canvas);
    }

    public void setThemeColor(ThemeColor themeColor) {
        if (themeColor != null) {
            this.themeColor = (ThemeColor)themeColor.clone();
            this.themeColor.setStyle(0);
            this.themeColor.setDirection(0);
        } else {
            this.themeColor = null;
        }

    }

    public void setShowArrowIcon(boolean showArrowIcon) {
        this.shouldShowArrowIcon = showArrowIcon;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }
}
