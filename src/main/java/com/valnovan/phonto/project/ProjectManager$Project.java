/*
 * Snapshots the edit preview's text and image items into serializable records, storing each
 * position as an offset from the image view's top-left corner along with the image view's width at
 * capture time. loadViews later rebuilds live views in a preview that may have a different size.
 * It multiplies sizes and offsets by the ratio of the current image view width to the saved width,
 * then adds each view to the preview and to the preview's matching list. The two dates are
 * transient, so they are lost on serialization and must be set again through the setters.
 */
package com.valnovan.phonto.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnovan.phonto.TextTransition;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import unnamed.EditPreviewView;
import com.valnovan.util.ImageUtil;
import kotlin.math.MathKt;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.item.ImageItemView;

public final class ProjectManager$Project implements Serializable {
    private static final long serialVersionUID = 1;
    @Nullable
    private transient Date createdAt;
    @NonNull
    private final String projectID;
    @Nullable
    private transient Date updatedAt;
    @NonNull
    private final ArrayList<ProjectManager$ProjectImageItemView> projectItemViews;
    @NonNull
    private final ArrayList<ProjectManager$ProjectTextImageView> projectTextImageViews;
    /**
     * Denominator of the restore ratio in loadViews.
     */
    private final int imageViewWidth;
    private final int imageViewHeight;

    public ProjectManager$Project(@NonNull String projectID, @NonNull EditPreviewView editPreview) {
        super();
        this.projectID = projectID;
        projectTextImageViews = new ArrayList<>();
        projectItemViews = new ArrayList<>();
        imageViewWidth = editPreview.getImageView().getWidth();
        imageViewHeight = editPreview.getImageView().getHeight();
        Iterator<TextImageView> textViewIterator = editPreview.getTextImageViews().iterator();
        while (textViewIterator.hasNext()) {
            TextImageView it = textViewIterator.next();
            ProjectManager$ProjectTextImageView view = new ProjectManager$ProjectTextImageView(it);
            // Stores the offset from the image view's left edge, so that 150 with the image view's
            // left at 30 gives 120; until this is set the offset stays 0.
            view.setRelativeX(view.getCurrentX() - editPreview.getImageView().getLeft());
            view.setRelativeY(view.getCurrentY() - editPreview.getImageView().getTop());
            this.projectTextImageViews.add(view);
        }
        Iterator<ImageItemView> itemViewIterator = editPreview.getItemViews().iterator();
        while (itemViewIterator.hasNext()) {
            ImageItemView it = itemViewIterator.next();
            ProjectManager$ProjectImageItemView view = new ProjectManager$ProjectImageItemView(it);
            view.setRelativeX(view.getCurrentX() - editPreview.getImageView().getLeft());
            view.setRelativeY(view.getCurrentY() - editPreview.getImageView().getTop());
            this.projectItemViews.add(view);
        }
    }

    public final Date getCreatedAt() {
        return createdAt;
    }

    @NonNull
    public final String getProjectID() {
        return projectID;
    }

    public final Date getUpdatedAt() {
        return updatedAt;
    }

    public final void loadViews(@NonNull Context context, @NonNull EditPreviewView editPreview) {
        float ratio;
        // The placement rectangle used on restore comes from getImageViewRect, not from the image
        // view's left and top used at capture.
        Rect viewRect = editPreview.getImageViewRect();
        // Scale from the saved image view width to the current one
        ratio = (1.0f * ((float) viewRect.width())) / ((float) imageViewWidth);
        ImageItemView itemImageView;
        TextImageView aView;
        @NonNull String projectID = this.projectID;
        Iterator<ProjectManager$ProjectImageItemView> itemIterator = projectItemViews.iterator();
        while (itemIterator.hasNext()) {
            ProjectManager$ProjectImageItemView it = itemIterator.next();

            Bitmap bitmap = null;
            itemImageView = new ImageItemView(context, it.getItemId());
            itemImageView.setProjectID(projectID);
            File imageFile = itemImageView.getImageFile(context);
            // A missing image file leaves bitmap null, and the view still receives that null.
            if (imageFile.exists()) {
                bitmap = ImageUtil.loadBitmap(Uri.fromFile(imageFile), 0, 0, false);
            }
            itemImageView.setBitmap(bitmap);
            itemImageView.setSizeScale(it.getSizeScale() * ratio);
            float x = it.getRelativeX() * ratio;
            // A NaN or infinite offset falls back to 0, pinning the item to viewRect.left;
            // otherwise, with ratio 0.5, an offset of 120 becomes 60, and a left of 20 gives 80.
            // The guard also keeps Kotlin's roundToInt from throwing on NaN.
            int tmpX = viewRect.left + (!Float.isNaN(x) && !Float.isInfinite(x) ? MathKt.roundToInt(x) : 0);
            itemImageView.setCurrentX(tmpX);
            float y = it.getRelativeY() * ratio;
            int tmpY = viewRect.top + (!Float.isNaN(y) && !Float.isInfinite(y) ? MathKt.roundToInt(y) : 0);
            itemImageView.setCurrentY(tmpY);
            itemImageView.setPaintAlpha(it.getAlpha());
            itemImageView.setRotation(it.getRotation());
            itemImageView.setBlendMode(it.getBlendMode());
            imageFile = itemImageView.getImageFile(context);
            File thumbnailFile = itemImageView.getResizedFile(context);
            // Both the full image and the resized file must exist; if either is missing, the fully
            // configured view is dropped and never added to the preview.
            if (!imageFile.exists() || !thumbnailFile.exists()) {
                continue;
            }

            // Each item goes both into the view hierarchy and into the preview's item list, which
            // the constructor iterates on the next save.
            editPreview.addView(itemImageView);
            editPreview.getItemViews().add(itemImageView);
        }

        Iterator<ProjectManager$ProjectTextImageView> textIterator = projectTextImageViews.iterator();
        while (textIterator.hasNext()) {
            ProjectManager$ProjectTextImageView it = textIterator.next();

            aView = new TextImageView(context, it.getPlainText());
            aView.setTextSizeScale(it.getTextSizeScale() * ratio);
            aView.setTextAlign(it.getTextAlign());

            String fontFamilyName = it.getFamilyName();
            int fontType = it.getFontType();
            String fontFilePath = it.getFontFilePath();

            // The Typeface is rebuilt from the saved file path and type rather than restored, and
            // is then wrapped with the saved family name.
            Typeface typeface = MyFont.getTypeface(context, fontFilePath, fontType);
            MyFont fontInfo = new MyFont(fontFamilyName, typeface, fontType, fontFilePath);
            aView.setFont(fontInfo);
            // The style template gets the same ratio as the text size, so the style scales with
            // the text.
            aView.applyStyle(it.getTextStyleTemplate(), ratio);

            float x = it.getRelativeX() * ratio;
            int tmpX = viewRect.left + (!Float.isNaN(x) && !Float.isInfinite(x) ? MathKt.roundToInt(x) : 0);
            aView.setCurrentX(tmpX);
            float y = it.getRelativeY() * ratio;
            int tmpY = viewRect.top + (!Float.isNaN(y) && !Float.isInfinite(y) ? MathKt.roundToInt(y) : 0);
            aView.setCurrentY(tmpY);
            aView.setRotation(it.getRotation());
            aView.setVertical(it.getVertical());
            TextTransition transition = it.getTransition();
            // Projects saved without a transition get a fresh default one, so the view is never
            // given null.
            if (transition == null) {
                transition = new TextTransition();
            }
            aView.setTransition(transition);

            editPreview.addView(aView);
            editPreview.getTextImageViews().add(aView);
        }
    }

    /**
     * Callers attach the dates after construction or deserialization, because neither field is
     * serialized.
     */
    public final void setCreatedAt(Date date) {
        createdAt = date;
    }

    public final void setUpdatedAt(Date date) {
        updatedAt = date;
    }
}
