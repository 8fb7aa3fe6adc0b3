/*
 * Holds nineteen style values, each with a getter and a setter; the two ThemeColor values are
 * null-checked in the constructor and in their setters. One constructor takes every value, and the
 * other reads them from a TextImageView, passing clone() of its two ThemeColor objects rather than
 * the objects themselves. writeToParcel writes the fields in declaration order, letting each
 * ThemeColor write its own data in place and writing the blend mode as a presence flag followed by
 * its enum name. CREATOR, a ParcelCreator, has to read them back in exactly that order.
 */
package com.valnovan.phonto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valnovan.phonto.image.ThemeColor;

import java.io.Serializable;

import unnamed.ParcelCreator;
import androidx.core.graphics.BlendModeCompat;

/**
 * Snapshot of a TextImageView's text styling that can be sent through a Parcel or Java
 * serialization.
 */
public final class TextStyleTemplate implements Parcelable, Serializable {
	/**
	 * A fixed serialization version, so Java deserialization does not depend on a computed class
	 * hash; changes to the serialized fields need care to keep older streams readable.
	 */
	private static final long serialVersionUID = 1L;

	private int paintColor;

	public final int getPaintColor() {
		return paintColor;
	}

	public final void setPaintColor(int value) {
		paintColor = value;
	}

	private ThemeColor textColor;


	public final ThemeColor getTextColor() {
		return textColor;
	}

	public final void setTextColor(ThemeColor value) {
		// getClass() rejects null with a NullPointerException before the field is changed.
		value.getClass();

		textColor = value;
	}

	private ThemeColor strokeColor;


	public final ThemeColor getStrokeColor() {
		return strokeColor;
	}

	public final void setStrokeColor(ThemeColor value) {
		value.getClass();

		strokeColor = value;
	}

	private int strokePaintColor;

	public final int getStrokePaintColor() {
		return strokePaintColor;
	}

	public final void setStrokePaintColor(int value) {
		strokePaintColor = value;
	}

	private int strokeWidthScale;

	public final int getStrokeWidthScale() {
		return strokeWidthScale;
	}

	public final void setStrokeWidthScale(int value) {
		strokeWidthScale = value;
	}

	private float strokeOffsetX;

	public final float getStrokeOffsetX() {
		return strokeOffsetX;
	}

	public final void setStrokeOffsetX(float value) {
		strokeOffsetX = value;
	}

	private float strokeOffsetY;

	public final float getStrokeOffsetY() {
		return strokeOffsetY;
	}

	public final void setStrokeOffsetY(float value) {
		strokeOffsetY = value;
	}

	private float shadowRadius;

	public final float getShadowRadius() {
		return shadowRadius;
	}

	public final void setShadowRadius(float value) {
		shadowRadius = value;
	}

	private float shadowX;

	public final float getShadowX() {
		return shadowX;
	}

	public final void setShadowX(float value) {
		shadowX = value;
	}

	private float shadowY;

	public final float getShadowY() {
		return shadowY;
	}

	public final void setShadowY(float value) {
		shadowY = value;
	}

	private int shadowColor;

	public final int getShadowColor() {
		return shadowColor;
	}

	public final void setShadowColor(int value) {
		shadowColor = value;
	}

	private int backgroundPaintColor;

	public final int getBackgroundPaintColor() {
		return backgroundPaintColor;
	}

	public final void setBackgroundPaintColor(int value) {
		backgroundPaintColor = value;
	}

	private float backgroundOffsetX;

	public final float getBackgroundOffsetX() {
		return backgroundOffsetX;
	}

	public final void setBackgroundOffsetX(float value) {
		backgroundOffsetX = value;
	}

	private float backgroundOffsetY;

	public final float getBackgroundOffsetY() {
		return backgroundOffsetY;
	}

	public final void setBackgroundOffsetY(float value) {
		backgroundOffsetY = value;
	}

	private float backgroundCornerRadius;

	public final float getBackgroundCornerRadius() {
		return backgroundCornerRadius;
	}

	public final void setBackgroundCornerRadius(float value) {
		backgroundCornerRadius = value;
	}

	private float lineSpacing;

	public final float getLineSpacing() {
		return lineSpacing;
	}

	public final void setLineSpacing(float value) {
		lineSpacing = value;
	}

	private float kerning;

	public final float getKerning() {
		return kerning;
	}

	public final void setKerning(float value) {
		kerning = value;
	}

	private int curvingAngle;

	public final int getCurvingAngle() {
		return curvingAngle;
	}

	public final void setCurvingAngle(int value) {
		curvingAngle = value;
	}

	/**
	 * May be null; writeToParcel records that case with a 0 flag.
	 */
	private BlendModeCompat blendMode;

	public final BlendModeCompat getBlendMode() {
		return blendMode;
	}

	public final void setBlendMode(BlendModeCompat value) {
		blendMode = value;
	}



	public TextStyleTemplate(
		int paintColor, ThemeColor textColor, ThemeColor strokeColor, int strokePaintColor, int strokeWidthScale, float strokeOffsetX, float strokeOffsetY, float shadowRadius, float shadowX, float shadowY,
		int shadowColor, int backgroundPaintColor, float backgroundOffsetX, float backgroundOffsetY, float backgroundCornerRadius, float lineSpacing, float kerning, int curvingAngle, BlendModeCompat blendMode
	) {
		// Only the two ThemeColor arguments are null-checked; the other object argument,
		// blendMode, may be null.
		textColor.getClass();
		strokeColor.getClass();

		this.paintColor = paintColor;
		this.textColor = textColor;
		this.strokeColor = strokeColor;
		this.strokePaintColor = strokePaintColor;
		this.strokeWidthScale = strokeWidthScale;
		this.strokeOffsetX = strokeOffsetX;
		this.strokeOffsetY = strokeOffsetY;
		this.shadowRadius = shadowRadius;
		this.shadowX = shadowX;
		this.shadowY = shadowY;
		this.shadowColor = shadowColor;
		this.backgroundPaintColor = backgroundPaintColor;
		this.backgroundOffsetX = backgroundOffsetX;
		this.backgroundOffsetY = backgroundOffsetY;
		this.backgroundCornerRadius = backgroundCornerRadius;
		this.lineSpacing = lineSpacing;
		this.kerning = kerning;
		this.curvingAngle = curvingAngle;
		this.blendMode = blendMode;
	}

	/**
	 * The argument order has to match the main constructor exactly, because many neighbouring
	 * parameters share a type: swapping shadowX and shadowY, for example, would still compile.
	 */
	public TextStyleTemplate(TextImageView styledTextView) {
		this(
			styledTextView.getTextPaintColor(),
			styledTextView.getThemeColor().clone(), styledTextView.getThemeStrokeColor().clone(),
			styledTextView.getStrokePaintColor(), styledTextView.getStrokeWidthScale(), styledTextView.getStrokeOffsetX(), styledTextView.getStrokeOffsetY(), styledTextView.getShadowRadius(), styledTextView.getShadowX(),
			styledTextView.getShadowY(), styledTextView.getShadowColor(), styledTextView.getBackgroundPaintColor(), styledTextView.getBackgroundOffsetX(), styledTextView.getBackgroundOffsetY(),
			styledTextView.getBackgroundCornerRadius(), styledTextView.getLineSpacing(), styledTextView.getKerning(), styledTextView.getCurvingAngle(), styledTextView.getBlendMode()
		);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(@NonNull Parcel parcel, int flags) {
		String blendModeString;

		// getClass() makes a null parcel fail with NullPointerException before anything is
		// written.
		parcel.getClass();

		parcel.writeInt(paintColor);
		// ThemeColor writes its own fields here, so its data sits between paintColor and
		// strokePaintColor in the parcel.
		textColor.writeToParcel(parcel, flags);
		strokeColor.writeToParcel(parcel, flags);
		parcel.writeInt(strokePaintColor);
		parcel.writeInt(strokeWidthScale);
		parcel.writeFloat(strokeOffsetX);
		parcel.writeFloat(strokeOffsetY);
		parcel.writeFloat(shadowRadius);
		parcel.writeFloat(shadowX);
		parcel.writeFloat(shadowY);
		parcel.writeInt(shadowColor);
		parcel.writeInt(backgroundPaintColor);
		parcel.writeFloat(backgroundOffsetX);
		parcel.writeFloat(backgroundOffsetY);
		parcel.writeFloat(backgroundCornerRadius);
		parcel.writeFloat(lineSpacing);
		parcel.writeFloat(kerning);
		parcel.writeInt(curvingAngle);

		BlendModeCompat blendMode = this.blendMode;

		// A 0 flag on its own stands for null; otherwise 1 is followed by the constant's name, so
		// BlendModeCompat.MULTIPLY writes 1 and then "MULTIPLY".
		if (blendMode == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);

			blendModeString = blendMode.name();
			parcel.writeString(blendModeString);
		}
	}

	/**
	 * Parcelable requires this static CREATOR field; the reading is done by ParcelCreator.
	 */
	public static final Creator<TextStyleTemplate> CREATOR = new ParcelCreator((byte) 24);
}
