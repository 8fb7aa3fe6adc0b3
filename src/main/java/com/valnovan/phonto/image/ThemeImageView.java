/*
 * Shows a theme inside a view by handing the canvas to a ThemeManager, with an optional grid of
 * guide lines drawn behind it and a one-pixel outline drawn on top. The setters only store values,
 * so a change shows on the next redraw. The grid and the outline share one paint; once the grid
 * has been drawn, the paint keeps the darker grid color for the outline as well.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ThemeImageView extends View {

	private ThemeManager themeManager;
	private boolean shouldDrawBackgroundBorders;
	/**
	 * Number of grid columns; the cell side is the view width divided by this value, and rows use
	 * that same side.
	 */
	private int numOfBackgroundBorderLines = 6;
	private Paint linePaint;

	public ThemeImageView(Context context) {
		this(context, new ThemeManager());
	}

	public ThemeImageView(Context context, ThemeManager themeManager) {
		super(context);

		this.themeManager = themeManager;

		linePaint = new Paint();
		linePaint.setColor(0xFF686868);
		linePaint.setStrokeWidth(1);
		linePaint.setStyle(Paint.Style.STROKE);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw Background
		if (shouldDrawBackgroundBorders) {
            linePaint.setColor(Color.rgb(68, 68, 68));
			float w = canvas.getWidth();
			// Cell side: a 600 px wide view with 6 columns gives n = 100.
			float n = 1f * w / numOfBackgroundBorderLines;
			for (int i = 1; i <= numOfBackgroundBorderLines; i++) {
				// Puts each vertical line in the middle of its column: with n = 100 and stroke 1,
				// the lines fall at 49.5, 149.5, … 549.5.
				float x = i * n - linePaint.getStrokeWidth() / 2 - n / 2;
				canvas.drawLine(x, 0, x, getHeight(), linePaint);
			}
			// Horizontal lines use the same spacing n, so cells are square, and they continue
			// until the next one would pass the view's height.
			for (int i = 1; i * n - linePaint.getStrokeWidth() / 2 <= getHeight(); i++) {
				float y = i * n - linePaint.getStrokeWidth() / 2;
				canvas.drawLine(0, y, w, y, linePaint);
			}
		}

		themeManager.draw(canvas, getWidth(), getHeight());

		// The outline is inset by one pixel on each side so the stroke stays inside the view
		// bounds.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A raw spec of 0 is UNSPECIFIED with size 0; in that case the width spec is used for both
		// sides, making the view square.
		if (heightMeasureSpec == 0)
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setThemeManager(ThemeManager themeManager) {
		this.themeManager = themeManager;
	}
	
	public ThemeManager getThemeManager() {
		return themeManager;
	}

	public void setShouldDrawBackgroundBorders(boolean shouldDrawBackgroundBorders) {
		this.shouldDrawBackgroundBorders = shouldDrawBackgroundBorders;
	}

	public void setNumOfBackgroundBorderLines(int numOfBackgroundBorderLines) {
		this.numOfBackgroundBorderLines = numOfBackgroundBorderLines;
	}

}
