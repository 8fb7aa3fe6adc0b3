/*
 * Describes a fill as an ordered list of ARGB colors plus a style, a direction and an active flag,
 * and paints it into a rectangle. With one color it paints a flat fill. Otherwise it paints equal
 * stripes for the solid style or a linear gradient for the other styles. drawOnCanvas calls
 * getShader first because getShader fills the cached tmpRect that the gradient branch then draws.
 * The cached Paint and tmpRect are transient and rebuilt lazily, so only the colors, style,
 * direction and active flag travel through Java serialization and the Parcel.
 */
package com.valnovan.phonto.image;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelCompat;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeColor implements Cloneable, Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final int GradientStyleNormal			= 0;
	public static final int GradientStyleSolid			= 1;
	public static final int GradientStyleCharacter		= 2;
	public static final int GradientStyleWord			= 3;
	public static final int GradientStyleKana			= 4;

	public static final int GradientStyleMultipleStrokes= 5;

	public static final int PatternDirectionHorizontal	= 0;
	public static final int PatternDirectionVertical	= 1;
	public static final int PatternDirectionLTtoRB		= 2;
	public static final int PatternDirectionLBtoRT		= 3;


	private ArrayList<Integer> colors;

	private int style;

	private int direction;

	private boolean active;


	private transient Paint paint;

	private transient RectF tmpRect;

	/**
	 * Defaults to a single opaque near-black color.
	 */
	public ThemeColor() {
		this(0xff121212);
	}

	public ThemeColor(int color) {
		colors = new ArrayList<Integer>();
		// A color of 0 leaves the list empty, and drawOnCanvas then draws nothing.
		if (color != 0)
			colors.add(color);

		active = true;
	}

	public ThemeColor(ArrayList<Integer> colors) {
		this.colors = colors;
		active = true;
	}

	/**
	 * Colors are compared in order along with style and direction; the active flag does not affect
	 * equality.
	 */
	public boolean equals(Object obj) {
		ThemeColor another = (ThemeColor)obj;
		if (this.colors.size() == another.colors.size()) {
			int index = 0;
			for (Integer color : this.colors) {
				if (!color.equals(another.colors.get(index)))
					return false;
				index++;
			}
			if (this.style == another.style && this.direction == another.direction)
				return true;
		}
		return false;
	}

	public void setColor(int color) {
		// Replaces only the first entry, so the list must already hold at least one color.
		colors.set(0, color);
	}

	public void setColors(ArrayList<Integer> colors) {
		this.colors = colors;
	}

	public void addColor(int color) {
		this.colors.add(color);
	}

	public ArrayList<Integer> getColors() {
		return colors;
	}

	public int getColor() {
		// On an empty list this appends opaque black, so a read permanently changes the stored
		// colors.
		if (colors.size() == 0)
			this.colors.add(0xff000000);
		return this.colors.get(0);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return this.style;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return this.direction;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void drawOnCanvas(Canvas canvas, RectF rect) {
		this.drawOnCanvas(canvas, rect, 0, 0);
	}

	public void drawOnCanvas(Canvas canvas, RectF rect, float dx, float dy) {
		if (colors.size() == 0)
			return;

		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The Paint is reused across calls, so a shader from an earlier gradient draw must be
		// cleared before a flat fill.
		if (colors.size() == 1) {
			paint.setShader(null);
			paint.setColor(colors.get(0));
			canvas.drawRect(rect, paint);
			return;
		}

		if (style != ThemeColor.GradientStyleSolid) {
			Shader gradient = getShader(rect, dx, dy);
			paint.setShader(gradient);
			// tmpRect was just set by getShader to the rect grown by dx and dy on each side.
			canvas.drawRect(tmpRect, paint);
		} else {
			paint.setShader(null);
			float left = rect.left - dx;
			float top = rect.top - dy;
			float width = rect.width() + dx * 2;
			float height = rect.height() + dy * 2;
			// Horizontal splits the width, and every other direction splits the height. For
			// example, width 100, dx 10 and three colors give a span of 120, drawn as stripes 40
			// wide.
			float segmentLength = (direction == ThemeColor.PatternDirectionHorizontal ? width : height) / colors.size();
			RectF segmentRect;
			if (direction == ThemeColor.PatternDirectionHorizontal)
				segmentRect = new RectF(left, top, left + segmentLength, top + height);
			else
				segmentRect = new RectF(left, top, left + width, top + segmentLength);
			for (int color : colors) {
				paint.setColor(color);
				canvas.drawRect(segmentRect, paint);

				if (direction == ThemeColor.PatternDirectionHorizontal) {
					segmentRect.left += segmentLength;
					segmentRect.right += segmentLength;
				} else {
					segmentRect.top += segmentLength;
					segmentRect.bottom += segmentLength;
				}
			}
		}
	}

	public Shader getShader(RectF rect, float dx, float dy) {
		if (tmpRect == null)
			tmpRect = new RectF();
		tmpRect.left = rect.left - dx;
		tmpRect.top = rect.top - dy;
		tmpRect.right = rect.right + dx;
		tmpRect.bottom = rect.bottom + dy;

		float startX, startY, endX, endY;
		float dd;
		// 適当なオフセット値
		if (direction == ThemeColor.PatternDirectionHorizontal) {
			// dd is the fraction of the grown span that lies outside the original rect on one
			// side. For example, width 100 and dx 10 give 20 / 120 / 2 ≈ 0.083.
			dd = (tmpRect.width() - rect.width()) / tmpRect.width() / 2;
			startX = tmpRect.left;
			startY = tmpRect.top + (tmpRect.height() * 0.5f);
			endX = tmpRect.right;
			endY = startY;
		} else if (direction == ThemeColor.PatternDirectionLTtoRB) {
			dd = (tmpRect.width() - rect.width()) / tmpRect.width() / 2;
			startX = tmpRect.left;
			startY = tmpRect.top;
			endX = tmpRect.right;
			endY = tmpRect.bottom;
		} else if (direction == ThemeColor.PatternDirectionLBtoRT) {
			dd = (tmpRect.width() - rect.width()) / tmpRect.width() / 2;
			startX = tmpRect.left;
			startY = tmpRect.bottom;
			endX = tmpRect.right;
			endY = tmpRect.top;
		} else {
			// This branch handles vertical and any direction value not matched above.
			dd = (tmpRect.height() - rect.height()) / tmpRect.height() / 2;
			startX = tmpRect.left + (tmpRect.width() * 0.5f);
			startY = tmpRect.top;
			endX = startX;
			endY = tmpRect.bottom;
		}
		int[] colors;
		float[] positions;
		// When there is a margin, copies of the first and last colors are pinned at 0 and 1. The
		// real first and last colors then sit at dd and 1 - dd, and the inner colors are spaced by
		// 1/(n+1). For three colors and dd ≈ 0.083, the positions are 0, 0.083, 0.5, 0.917, 1.
		if (dd > 0) {
			colors = new int[this.colors.size() + 2];
			positions = new float[this.colors.size() + 2];
			int index = 1;
			float p = 1.0f / (this.colors.size() + 1);
			for (int color : this.colors) {
				if (index >= this.colors.size() + 1)
					break;
				colors[index] = color;
				positions[index] = p * index;
				index++;
			}
			colors[0] = this.colors.get(0);
			colors[this.colors.size() + 1] = this.colors.get(this.colors.size() - 1);
			positions[0] = 0;
			positions[1] = dd;
			positions[this.colors.size()] = 1.0f - dd;
			positions[this.colors.size() + 1] = 1.0f;
		} else {
			// With no margin, the colors are spread evenly from 0 to 1; three colors give 0, 0.5
			// and 1. drawOnCanvas only reaches this branch with at least two colors.
			colors = new int[this.colors.size()];
			positions = new float[this.colors.size()];
			int index = 0;
			float p = 1.0f / (this.colors.size() - 1);
			for (int color : this.colors) {
				if (index >= this.colors.size())
					break;
				colors[index] = color;
				positions[index] = p * index;
				index++;
			}
			positions[0] = 0;
			positions[this.colors.size() - 1] = 1.0f;
		}
		// CLAMP extends the end colors beyond the start and end points.
		Shader gradient = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
		return gradient;
	}

	public ThemeColor clone() {
		ThemeColor obj;
		try {
			obj = (ThemeColor)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException();
		}
		// The list is copied so that edits to the clone's colors do not reach the original. The
		// Paint and tmpRect references are carried over by super.clone.
		obj.colors = new ArrayList<Integer>(this.colors);
		obj.style = this.style;
		obj.direction = this.direction;
		obj.active = this.active;
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the reads in the private Parcel constructor.
		dest.writeArray(colors.toArray());
		dest.writeInt(style);
		dest.writeInt(direction);
		dest.writeInt(active ? 1 : 0);
	}

	public static final Parcelable.Creator<ThemeColor> CREATOR
			= new Parcelable.Creator<ThemeColor>() {
		public ThemeColor createFromParcel(Parcel in) {
			return new ThemeColor(in);
		}
		public ThemeColor[] newArray(int size) {
			return new ThemeColor[size];
		}
	};

	private ThemeColor(Parcel in) {
		// Each element is read back as an Integer and copied into a fresh list.
		Object[] colors = ParcelCompat.readArray(in, Integer.class.getClassLoader(), Integer.class);
		this.colors = new ArrayList<Integer>();
		for (Object obj : colors)
			this.colors.add((Integer)obj);
		this.style = in.readInt();
		this.direction = in.readInt();
		// Active is stored as 1 or 0.
		this.active = in.readInt() == 1;
	}

	/**
	 * Implemented by items that hold both a fill and a stroke ThemeColor.
	 */
	public interface Colorable {
		void setThemeColor(ThemeColor color);
		ThemeColor getThemeColor();
		void setThemeStrokeColor(ThemeColor color);
		ThemeColor getThemeStrokeColor();
	}
}
