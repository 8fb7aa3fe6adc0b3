/*
 * Copies one image item's id, size scale, absolute position, paint alpha, rotation and blend mode
 * when it is built from an ImageItemView. The relative offsets start at 0 and are filled in by the
 * Project constructor.
 */
package com.valnovan.phonto.project;

import androidx.annotation.NonNull;

import java.io.Serializable;

import androidx.core.graphics.BlendModeCompat;
import com.valnovan.phonto.item.ImageItemView;

/**
 * Serializable state of one ImageItemView. currentX and currentY are absolute preview coordinates
 * at capture time. Restoring uses only relativeX and relativeY.
 */
public final class ProjectManager$ProjectImageItemView implements Serializable {
    private static final long serialVersionUID = 1;
    private final int currentX;
    private final int currentY;
    /**
     * On restore, a new ImageItemView is created from this id, and its image files are found
     * through that view and the project id.
     */
    private final int itemId;
    /**
     * Multiplied by the width ratio on restore.
     */
    private final float sizeScale;
    private final float rotation;
    private final int alpha;
    /**
     * Offset from the image view's left edge. It is the only horizontal position loadViews reads,
     * and it is scaled by the width ratio.
     */
    private int relativeX;
    private int relativeY;
    /**
     * Not final because setBlendMode can replace it after capture.
     */
    private BlendModeCompat blendMode;

    public ProjectManager$ProjectImageItemView(@NonNull ImageItemView itemImageView) {
        super();
        this.itemId = itemImageView.getItemId();
        this.sizeScale = itemImageView.getSizeScale();
        this.currentX = itemImageView.getCurrentX();
        this.currentY = itemImageView.getCurrentY();
        // Taken from getPaintAlpha and restored through setPaintAlpha.
        this.alpha = itemImageView.getPaintAlpha();
        this.rotation = itemImageView.getRotation();
        this.blendMode = itemImageView.getBlendMode();
    }

    public final int getAlpha() {
        return alpha;
    }

    public final BlendModeCompat getBlendMode() {
        return blendMode;
    }

    public final int getCurrentX() {
        return currentX;
    }

    public final int getCurrentY() {
        return currentY;
    }

    public final int getItemId() {
        return itemId;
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

    public final float getSizeScale() {
        return sizeScale;
    }

    public final void setBlendMode(BlendModeCompat blendMode) {
        this.blendMode = blendMode;
    }

    public final void setRelativeX(int i) {
        relativeX = i;
    }

    public final void setRelativeY(int i) {
        relativeY = i;
    }

}
