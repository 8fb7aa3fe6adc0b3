/*
 * Copies one text item into serializable fields when it is built from a TextImageView: the text,
 * size scale, alignment, font identity, a style template, position, rotation, vertical flag and
 * transition. The relative offsets start at 0 and the Project constructor sets them from currentX
 * and currentY, while loadViews reads them, scales them and rebuilds the view from these getters.
 */
package com.valnovan.phonto.project;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnovan.phonto.TextStyleTemplate;
import com.valnovan.phonto.TextTransition;

import java.io.Serializable;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.font.MyFont;

/**
 * Serializable state of one TextImageView. The font is kept only as family name, type and file
 * path, and loadViews rebuilds the Typeface from the path and type. Restoring uses relativeX and
 * relativeY rather than the absolute currentX and currentY.
 */
public final class ProjectManager$ProjectTextImageView implements Serializable {
    private static final long serialVersionUID = 1;
    private final int currentX;
    private final int currentY;
    @NonNull
    private final String plainText;
    private final float rotation;
    @NonNull
    private final Paint.Align textAlign;
    private final float textSizeScale;
    @NonNull
    private final TextStyleTemplate textStyleTemplate;
    private final int fontType;
    @NonNull
    private final String familyName;
    @NonNull
    private final String fontFilePath;
    /**
     * Restored with setVertical.
     */
    private final boolean vertical;
    @Nullable
    private final TextTransition transition;
    /**
     * Both offsets stay 0 until the setters are called.
     */
    private int relativeX;
    private int relativeY;

    public ProjectManager$ProjectTextImageView(@NonNull TextImageView styledTextView) {
        super();
        this.plainText = styledTextView.getText();
        // Captured from getCurrentTextSizeScale and restored through setTextSizeScale after being
        // multiplied by the width ratio.
        this.textSizeScale = styledTextView.getCurrentTextSizeScale();
        this.textAlign = styledTextView.getTextAlign();

        MyFont fontInfo = styledTextView.getFont();
        // The font is split into three plain values, so no Typeface object is held in the
        // serialized state.
        this.familyName = fontInfo.getFamilyName();
        this.fontType = fontInfo.getFontType();
        this.fontFilePath = fontInfo.getFontFilePath();

        // A new template is built from the view here, so later edits to the view do not change
        // this snapshot.
        this.textStyleTemplate = new TextStyleTemplate(styledTextView);

        this.currentX = styledTextView.getCurrentX();
        this.currentY = styledTextView.getCurrentY();
        this.rotation = styledTextView.getRotation();
        // Read from the view's public field, not through a getter.
        this.vertical = styledTextView.vertical;
        this.transition = styledTextView.getTransition();
    }

    public final int getCurrentX() {
        return currentX;
    }

    public final int getCurrentY() {
        return currentY;
    }

    @NonNull
    public final String getFamilyName() {
        return familyName;
    }

    @NonNull
    public final String getFontFilePath() {
        return fontFilePath;
    }

    public final int getFontType() {
        return fontType;
    }

    @NonNull
    public final String getPlainText() {
        return plainText;
    }

    public final int getRelativeX() {
        return relativeX;
    }

    public final int getRelativeY() {
        return relativeY;
    }

    public final float getRotation() {
        return rotation;
    }

    @NonNull
    public final Paint.Align getTextAlign() {
        return textAlign;
    }

    public final float getTextSizeScale() {
        return textSizeScale;
    }

    @NonNull
    public final TextStyleTemplate getTextStyleTemplate() {
        return textStyleTemplate;
    }

    @Nullable
    public final TextTransition getTransition() {
        return transition;
    }

    public final boolean getVertical() {
        return vertical;
    }

    public final void setRelativeX(int i) {
        relativeX = i;
    }

    public final void setRelativeY(int i) {
        relativeY = i;
    }
}
