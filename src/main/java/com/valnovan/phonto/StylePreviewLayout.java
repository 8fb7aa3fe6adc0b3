/*
 * Paints a preview surface and places up to three overlays on it. onDraw draws an 18-column grid
 * when there is no background bitmap or borders are requested; with a bitmap it scales the bitmap
 * to cover the view and pans it to the point given by the two fractional offsets. onLayout centres
 * targetView and pins the overflow button top right and the number badge top left, 32 px in from
 * the edges. The setters only store values, so a redraw or relayout has to be requested separately
 * for a change to show.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnovan.vont.R;

import android.util.Size;

public class StylePreviewLayout extends RelativeLayout {
	public final Paint paint;

	public Bitmap backgroundBitmap;

	public final Matrix drawMatrix;

	/**
	 * Fraction of the scaled bitmap's width that onDraw tries to centre in the view; 0 or less
	 * keeps the bitmap's left edge at the view's left edge.
	 */
	public float backgroundOffsetX;

	public float backgroundOffsetY;

	/**
	 * When true, the grid is drawn even when a bitmap is set, underneath it.
	 */
	public boolean shouldDrawBackgroundBorders;

	@Nullable
	public View targetView;

	public AppCompatImageButton overflowButton;

	public AppCompatTextView numberView;


	public StylePreviewLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		drawMatrix = new Matrix();

		// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn into a software layer.
		setLayerType(1, null);
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		setWillNotDraw(false);

		paint.setFilterBitmap(true);
	}

	@Nullable
	public final Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public final float getBackgroundOffsetX() {
		return backgroundOffsetX;
	}

	public final float getBackgroundOffsetY() {
		return backgroundOffsetY;
	}

	@Nullable
	public final View getTargetView() {
		return targetView;
	}

	@Override
	public final void onDraw(@NonNull Canvas canvas) {
		int translateX;
		int translateY;

		super.onDraw(canvas);

		if (backgroundBitmap == null || shouldDrawBackgroundBorders) {
			paint.setFilterBitmap(false);
			paint.setColor(-11119018);
			paint.setStrokeWidth(1.0f);

			paint.setStyle(Paint.Style.STROKE);

			// The spacing is a fixed eighteenth of the width; rows use the same spacing from the
			// very top, ignoring the padding that the vertical lines respect.
			float columnWidth = ((float) getWidth() * 1.0f) / 18.0f;

			int j = 1;

			while (true) {
				float lineX = (float) j * columnWidth - paint.getStrokeWidth() / 2.0f - columnWidth / 2.0f;
				float startY = (float) getPaddingTop();
				float endY = (float) (getHeight() - getPaddingBottom());

				canvas.drawLine(
					lineX, startY, lineX, endY, paint
				);

				if (j == 18) {
					break;
				} else {
					j++;
				}
			}

			for (int j2 = 1; ; j2++) {
				float lineY = (float) j2 * columnWidth - paint.getStrokeWidth() / 2.0f;

				if (lineY > (float) getHeight()) {
					// With no bitmap the grid is all that gets drawn; with one, the bitmap is
					// drawn over the grid.
					if (backgroundBitmap == null) {
						return;
					}
					break;
				}

				canvas.drawLine(0.0f, lineY, (float) getWidth(), lineY, paint);
			}
		}

		translateX = 0;
		drawMatrix.reset();

		Bitmap backgroundBitmap = this.backgroundBitmap;
		// Only reached with a non-null bitmap, since the grid branch returns when it is null.
		backgroundBitmap.getClass();

		int backgroundWidth = backgroundBitmap.getWidth();
		int backgroundHeight = this.backgroundBitmap.getHeight();


		// Scale the bitmap up so that it covers the whole view
		if (getWidth() > backgroundWidth || getHeight() > backgroundHeight) {
			int containerWidth = getWidth();
			int containerHeight = getHeight();
			Size sizeInfo = null;

			float aspectRatio = (float) backgroundWidth / (float) backgroundHeight;

			// The dimension that needs the larger scale decides the fit: a 1000x500 view (ratio 2)
			// and a 400x400 bitmap (ratio 1) take the else branch and give 1000x1000, so
			// scaleFactor is 1000 / 400 = 2.5 and the height overflows the view.
			if (((float) containerWidth / (float) containerHeight) < aspectRatio) {
				int scaledBitmapWidth = (int) ((float) containerHeight * aspectRatio);

				int scaledBitmapHeight = containerHeight;

				sizeInfo = new Size(
					scaledBitmapWidth, scaledBitmapHeight
				);
			} else {
				int scaledBitmapWidth = containerWidth;

				int scaledBitmapHeight = (int) ((float) containerWidth / aspectRatio);

				sizeInfo = new Size(
					scaledBitmapWidth, scaledBitmapHeight
				);
			}

			int scaledWidth = sizeInfo.getWidth();
			int scaledHeight = sizeInfo.getHeight();

			Bitmap backgroundBitmapRef = this.backgroundBitmap;
			backgroundBitmapRef.getClass();

			float scaleFactor = ((float) scaledWidth * 1.0f) / (float) backgroundBitmapRef.getWidth();

			drawMatrix.postScale(scaleFactor, scaleFactor);

			backgroundWidth = scaledWidth;

			backgroundHeight = scaledHeight;
		}

		// The offsets select the bitmap point to centre, measured in scaled pixels.
		int scaledBackgroundWidth = (int) ((float) backgroundWidth * backgroundOffsetX);
		int scaledBackgroundHeight = (int) ((float) backgroundHeight * backgroundOffsetY);

		if (getWidth() >= backgroundWidth) {
			translateX = (int) ((getWidth() - backgroundWidth) * 0.5);
		} else if (scaledBackgroundWidth != 0 && scaledBackgroundWidth >= 0) {
			// Clamps so the bitmap's right edge never comes inside the view; otherwise the chosen
			// point lands at the view's centre. The result is negated afterwards because the
			// bitmap shifts left.
			if (((float) scaledBackgroundWidth + (float) getWidth() * 0.5f) > (float) backgroundWidth) {
				translateX = backgroundWidth - getWidth();
			} else {
				translateX = (int) (((float) scaledBackgroundWidth - (float) getWidth() * 0.5f));
			}
			translateX *= -1;
		}

		// A positive shift would leave a gap at the left, so it is cut to 0.
		if (translateX > 0) {
			translateX = 0;
		}

		if (getHeight() >= backgroundHeight) {
			translateY = (int) ((getHeight() - backgroundHeight) * 0.5);
		} else if (scaledBackgroundHeight != 0 && scaledBackgroundHeight >= 0) {
			// The same rule applies vertically: with a 500-px-high view over a 1000-px bitmap,
			// offset 0.5 gives 500 - 250 = 250, so translateY is -250 and the bitmap is centred;
			// offset 0.9 gives 900 + 250 > 1000, so it clamps to -500 and the bottom edges align.
			if (((float) getHeight() * 0.5f + (float) scaledBackgroundHeight) > (float) backgroundHeight) {
				translateY = (backgroundHeight - getHeight()) * -1;
			} else {
				translateY = (int) ((float) scaledBackgroundHeight - (float) getHeight() * 0.5f) * -1;
			}
		} else {
			translateY = 0;
		}

		if (translateY > 0) {
			translateY = 0;
		}

		drawMatrix.postTranslate((float) translateX, (float) translateY);

		Bitmap bitmap = this.backgroundBitmap;
		bitmap.getClass();

		canvas.drawBitmap(bitmap, this.drawMatrix, this.paint);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (targetView != null) {
			// The child keeps the size it got from the layout pass above and is only moved to the
			// centre.
			int targetLeft = (int) ((getWidth() - targetView.getWidth()) * 0.5);

			int targetTop = (int) ((getHeight() - targetView.getHeight()) * 0.5);

			targetView.layout(
				targetLeft, targetTop, targetLeft + targetView.getWidth(), targetTop + targetView.getHeight()
			);
		}

		if (overflowButton != null) {
			int overflowLeft = getWidth() - overflowButton.getWidth() - 32;

			overflowButton.layout(
				overflowLeft, 32, overflowLeft + overflowButton.getWidth(), 32 + overflowButton.getHeight()
			);

			// Both overlays are added at index 0, the back of the drawing order, so each is
			// brought to the front here after it is placed.
			bringChildToFront(overflowButton);
		}

		if (numberView != null) {
			int numberTop;

			if (overflowButton != null) {
				// Centres the badge on the button's row: a button top of 32, button height of 76
				// and badge height of 50 give 32 + 13 = 45.
				numberTop = (int) ((float) overflowButton.getTop() + (float) (overflowButton.getHeight() - numberView.getHeight()) * 0.5f);
			} else {
				numberTop = 32;
			}

			numberView.layout(
				32, numberTop, 32 + numberView.getWidth(), numberTop + numberView.getHeight()
			);

			bringChildToFront(numberView);
		}
	}

	public final void setBackgroundBitmap(@Nullable Bitmap value) {
		this.backgroundBitmap = value;
	}

	/**
	 * Each call adds a new badge view; only the latest is held in numberView and placed by
	 * onLayout, while earlier ones stay as children.
	 */
	public final void setNumberIcon(int number) {
		AppCompatTextView numberTextView = new AppCompatTextView(getContext());

		numberTextView.setLayoutParams(
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		);

		numberTextView.setPadding(
			18, 12, 18, 12
		);

		numberTextView.setText(
			String.valueOf(number)
		);

		numberTextView.setTextColor(-1);
		numberTextView.setTypeface(Typeface.DEFAULT_BOLD);
		numberTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
		numberTextView.setBackgroundResource(R.drawable.shape_rounded_corner_6dp);

		numberView = numberTextView;

		addView(numberTextView, 0);
	}

	/**
	 * Each call adds another button; only the latest is kept in overflowButton and placed by
	 * onLayout.
	 */
	public final void setOverflowIcon(OnClickListener listener) {
		AppCompatImageButton overflow = new AppCompatImageButton(getContext());

		overflow.setLayoutParams(
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		);

		overflow.setPadding(
			14, 14, 14, 14
		);

		overflow.setImageResource(R.drawable.ic_menu_white_24dp);
		overflow.setBackgroundResource(R.drawable.oval_light_gray_background);
		overflow.setOnClickListener(listener);

		overflowButton = overflow;

		addView(overflow, 0);
	}

	public final void setShouldDrawBackgroundBorders(boolean value) {
		this.shouldDrawBackgroundBorders = value;
	}
}
