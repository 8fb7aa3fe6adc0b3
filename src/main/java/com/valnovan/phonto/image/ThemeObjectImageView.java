/*
 * Draws one theme object as a square tile. When the object is active it draws itself; otherwise
 * the tile shows a plus sign as a placeholder. The view's own active flag sets the plus color to a
 * highlight color and hides the gray outline, which is drawn only while the view is inactive.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valnovan.phonto.R;

public class ThemeObjectImageView extends View {
	private ThemeObject themeObject;
	private final Paint paint = new Paint();
	private final Paint linePaint = new Paint();
	private final RectF drawRect;
	private boolean active;

	public ThemeObjectImageView(Context context, ThemeObject themeObject) {
		super(context);
		drawRect = new RectF();
		this.themeObject = themeObject;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFF808080);
		linePaint.setStrokeWidth(2);
	}

	public ThemeObjectImageView(Context context) {
		this(context, new ThemeObject());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(themeObject.isActive()) themeObject.draw(canvas, getWidth(), getHeight());
		else {
			// The plus sign uses the highlight color when this view is active, and the outline
			// color otherwise.
			if(active) paint.setColor(ContextCompat.getColor(getContext(), R.color.selected_white));
			else paint.setColor(linePaint.getColor());

			// Bar thickness is 6% of the height. The vertical bar runs from 38% to 62% of the
			// height. For a 100×100 view this gives a rect from (47,38) to (53,62).
			float stroke = getHeight()*0.06f;
			drawRect.left = (getWidth()-stroke)*0.5f;
			drawRect.top = getHeight()*0.38f;
			drawRect.right = drawRect.left+stroke;
			drawRect.bottom = getHeight()-drawRect.top;
			canvas.drawRect(drawRect, paint);
			// This reads drawRect.height() before the rect is changed, so the horizontal bar is as
			// long as the vertical bar (24 px at 100 px): (38,47) to (62,53).
			drawRect.left = (getWidth()-drawRect.height())*0.5f;
			drawRect.top = (getHeight()-stroke)*0.5f;
			drawRect.right = getWidth()-drawRect.left;
			drawRect.bottom = drawRect.top+stroke;
			canvas.drawRect(drawRect, paint);
		}
		if(!active) {
			float x0 = 1;
			float y0 = 1;
			float x1 = getWidth() - 1;
			float y1 = getHeight() - 1;
			float pts[] = {
					x0, y0, x0, y1,
					x0, y1, x1, y1,
					x1, y1, x1, y0,
					x1, y0, x0, y0,
			};
			canvas.drawLines(pts, linePaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The smaller of the two raw spec values is used for both sides, so the tile is square.
		int mesureSize = Math.min (widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mesureSize, mesureSize);
	}

	public void setActive(boolean active) {
		this.active = active;
		if(active) linePaint.setStrokeWidth(2);
		else linePaint.setStrokeWidth(0);
	}

	public void setThemeObject(ThemeObject themeObject) {
		this.themeObject = themeObject;
	}

	public ThemeObject getThemeObject() {
		return themeObject;
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
	}
}
