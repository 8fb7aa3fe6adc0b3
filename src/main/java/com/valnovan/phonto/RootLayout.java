/*
 * Draws a square grid on a near-black background behind its children. The constructor fixes the
 * column count from the screen's pixel width and uses thicker lines on screens at least 1080 px
 * wide. onDraw fills the background, paints the top padding strip with the dark_background color,
 * then draws vertical lines through the column centres and horizontal lines at the same spacing
 * between the top and bottom padding.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.valnovan.vont.R;

public final class RootLayout extends LinearLayoutCompat {
	public final int backgroundColor;

	public final int columnCount;

	public final Paint backgroundPaint;
	public final Paint linePaint;


	public RootLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		linePaint = new Paint();
		backgroundPaint = new Paint();

		Paint controlBarBackgroundPaint = new Paint();

		int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		// Integer division of the screen width, not the view width, by 66 px: a 1080-px screen
		// gives 16 columns.
		columnCount = screenWidth / 66;


		if (screenWidth < 1080) {
			linePaint.setStrokeWidth(1.0f);
		} else {
			linePaint.setStrokeWidth(2.0f);
		}

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFF2A2A2A);

		backgroundColor = 0xFF040404;

		backgroundPaint.setColor(context.getColor(R.color.dark_background));
		controlBarBackgroundPaint.setColor(context.getColor(R.color.video_control_bar_background));

		// ViewGroups skip onDraw by default; without this call the grid would never be painted.
		setWillNotDraw(false);
	}

	public final int getCurrentBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public final void onDraw(@NonNull Canvas canvas) {
		float columnWidth;

		int containerWidth = getWidth();

		int containerHeight = getHeight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		canvas.drawColor(backgroundColor);

		if (0 < paddingTop) {
			canvas.drawRect(
				0.0f, 0.0f, (float) containerWidth, (float) paddingTop, backgroundPaint
			);
		}

		columnWidth = 1.0f * (float) containerWidth / (float) columnCount;

		// Vertical grid lines, one per column
		if (1 <= columnCount) {
			int j = 1;

			while (true) {
				// The column centre is moved left by half the stroke: a 1080-px view with 16
				// columns gives 67.5 px per column, so with a 2-px stroke the first line sits at
				// 67.5 - 1 - 33.75 = 32.75.
				float lineX = (float) j * columnWidth - linePaint.getStrokeWidth() / 2.0f - columnWidth / 2.0f;

				canvas.drawLine(
					lineX, (float) paddingTop, lineX, (float) (containerHeight - paddingBottom), linePaint
				);

				if (j == columnCount) {
					break;
				} else {
					j++;
				}
			}
		}

		// Horizontal grid lines with the same spacing until the bottom padding
		int j = 1;

		while (true) {
			// Rows start one column width below the top padding so the cells are square; the loop
			// ends at the first row that would fall past the bottom padding.
			float lineY = (float) j * columnWidth - linePaint.getStrokeWidth() / 2.0f + (float) paddingTop;

			if (lineY > (float) (containerHeight - paddingBottom)) {
				return;
			}

			canvas.drawLine(
				0.0f, lineY, (float) containerWidth, lineY, linePaint
			);

			j++;
		}
	}
}
