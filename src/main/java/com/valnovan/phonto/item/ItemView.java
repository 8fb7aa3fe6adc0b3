/*
 * A view that draws its ItemObject across the full view width, measured as a square from the width
 * spec.
 */
package com.valnovan.phonto.item;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class ItemView extends View {
	private ItemObject item;

	public ItemView(Context context) {
		super(context);
	}

	@Override
    protected void onDraw(Canvas canvas) {
		if(item != null)
			item.draw(canvas, getWidth(), getWidth()*item.getDesiredRatio());
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width size is used, and it sets both sides.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	public void setItem(ItemObject item) {
		this.item = item;
	}

	public ItemObject getItem() {
		return item;
	}

}
