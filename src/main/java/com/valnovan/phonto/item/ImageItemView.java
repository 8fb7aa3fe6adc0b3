/*
 * Draws one bitmap as a movable, scalable item on an edit canvas and keeps the state needed to
 * save and restore it. A touch runs requestTouchBegan, requestTouchMoved, requestTouchEnded: the
 * first shows a selection border and records the start point, moves past a small threshold lay the
 * view out again at currentX and currentY, and the last drops the border unless the item is
 * editing. onMeasure sizes the view from baseSize, sizeScale and the bitmap's aspect ratio, and
 * drawOnCanvas fits the bitmap inside the view less padding, for onDraw and for other canvases at
 * a scale. Files sit under the project directory when projectID is set, else in the cache.
 */
package com.valnovan.phonto.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.PaintCompat;

import com.valnovan.phonto.R;
import com.valnovan.phonto.project.ProjectManager;
import com.valnovan.util.ImageUtil;

import java.io.File;

public class ImageItemView extends View {
    private static final String TAG = "ImageItemView";
    public static final String FILE_PREFIX= "IMAGE-ITEM";
    private static final int PADDING = 8;

    private int itemId;
    private String projectID;
    /**
     * 100 dp in pixels, the view width at a sizeScale of 1.
     */
    private int baseSize;
    private float sizeScale = 1f;
    public float scaleFactor = 1f;
    private Paint paint;
    private Bitmap bitmap;

    /**
     * downOffset is the touch-down point for the move threshold; offset is the last handled point,
     * so each move adds only the step since the previous one.
     */
    private int downOffsetX, downOffsetY;
    private  int offsetX, offsetY;
    public  int currentX, currentY;
    public boolean moving;
    public boolean isEditing;
    private BlendModeCompat blendMode;
    private final Paint blendPaint = new Paint();

    public ImageItemView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.baseSize = (int)(100f * metrics.density + 0.5f);
    }

    public ImageItemView(Context context, int itemId) {
        this(context);
        this.itemId = itemId;
    }

    public ImageItemView(Context context, int itemId, Bitmap bitmap) {
        this(context);
        this.itemId = itemId;
        this.bitmap = bitmap;
    }

    /**
     * Restores the fields toBundle writes; the bitmap is read from the resized file and stays null
     * when that file is missing.
     */
    public ImageItemView(Context context, Bundle bundle) {
        this(context);
        this.projectID = bundle.getString("projectID");
        this.itemId = bundle.getInt("itemId");
        this.bitmap = this.loadResizedBitmap(context);
        this.setSizeScale(bundle.getFloat("sizeScale"));
        this.setPaintAlpha(bundle.getInt("paintAlpha"));
        this.setRotation(bundle.getFloat("rotation"));
        this.currentX = bundle.getInt("currentX");
        this.currentY = bundle.getInt("currentY");
        String blendModeName = bundle.getString("blendMode");
        if(blendModeName != null) {
            this.setBlendMode(BlendModeCompat.valueOf(blendModeName));
        }
    }

    public void requestTouchBegan(int x, int y) {
        this.setBackgroundResource(R.drawable.item_selected_border);
        this.moving = false;
        // Starts the drag from where the view is laid out now, not from stored values.
        this.currentX = this.getLeft();
        this.currentY = this.getTop();
        this.offsetX = x;
        this.offsetY = y;
        this.downOffsetX = x;
        this.downOffsetY = y;
    }

    public void requestTouchMoved(int x, int y) {
        // A 16 px slop keeps small jitters from starting a drag; once moving is true every move is
        // applied. Example: down at (100,100), a move to (110,105) is ignored, a move to (120,100)
        // gives dx = -20, so currentX grows by 20.
        if(!this.moving && Math.abs(this.downOffsetX - x) <= 16 &&
                Math.abs(this.downOffsetY - y) <= 16) {
            return;
        }
        this.moving = true;
        int dx = this.offsetX - x;
        int dy = this.offsetY - y;
        this.currentX -= dx;
        this.currentY -= dy;

        this.layout(this.currentX, this.currentY, this.currentX + this.getWidth(),
                this.currentY + this.getHeight());
        this.offsetX = x;
        this.offsetY = y;
    }

    public void requestTouchEnded(int x, int y) {
        if(!this.isEditing) {
            this.setBackgroundResource(0);
        }
        this.moving = false;
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        // Views under 80 px wide or tall get 20 px of extra touch area on each side; a 50 px wide
        // view hits across 90 px.
        if(this.getWidth() < 80) {
            outRect.left -= 20;
            outRect.right += 20;
        }
        if(this.getHeight() < 80) {
            outRect.top -= 20;
            outRect.bottom += 20;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.bitmap != null) {
            int width = (int)(this.baseSize*this.sizeScale);
            // Height keeps the bitmap's aspect ratio. Example: density 2 gives baseSize 200,
            // sizeScale 1.5 gives width 300, and a 400x200 bitmap gives height 150.
            int height = width * this.bitmap.getHeight() / this.bitmap.getWidth();
            this.setMeasuredDimension(width, height);
        } else {
            // Without a bitmap the default measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.drawOnCanvas(canvas, this.bitmap, 1f, 0, 0);
        super.onDraw(canvas);
    }

    public void updateLayout() {
        this.layout(this.currentX, this.currentY, this.currentX + this.getWidth(),
                this.currentY + this.getHeight());
    }

    public void drawOnCanvas(Canvas canvas, Bitmap bitmap, float scale, int translateX, int translateY) {
        if(canvas == null || bitmap == null) return;
        // Padding scales with both the draw scale and scaleFactor so the inset looks the same on
        // scaled outputs.
        int padding = (int)(PADDING*scale*this.scaleFactor);
        // One factor fits the bitmap's width into the view width less padding on both sides;
        // example: view width 300, scale 1 and scaleFactor 1 give padding 8 and a factor of 284 /
        // bitmap width. Using the same factor for both axes keeps the aspect ratio.
        float widthScale = ((this.getWidth() * scale) - padding*2)/bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, widthScale);
        // The translate is given in unscaled view units, so it is multiplied by scale before the
        // padding is added.
        matrix.postTranslate(translateX*scale + padding, translateY*scale + padding);
        canvas.drawBitmap(bitmap, matrix, this.paint);
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectID() {
        return this.projectID;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public File getImageFile(Context context) {
        if(this.projectID != null) {
            File projectsDir = ProjectManager.getPhontoProjectsDir(context);
            File projectDir = new File(projectsDir, this.projectID);
            // Original image file, named from the prefix and item id inside the project's
            // directory.
            return new File(projectDir, FILE_PREFIX+this.itemId+".png");
        }
        return ImageUtil.cacheFile(context, FILE_PREFIX+this.itemId+".png");
    }

    public File getResizedFile(Context context) {
        if(this.projectID != null) {
            File projectsDir = ProjectManager.getPhontoProjectsDir(context);
            File projectDir = new File(projectsDir, this.projectID);
            return new File(projectDir, FILE_PREFIX+this.itemId+"-resized"+".png");
        }
        // Same naming as getImageFile with a -resized suffix; this is the file loadResizedBitmap
        // and the Bundle constructor read.
        return ImageUtil.cacheFile(context, FILE_PREFIX+this.itemId+"-resized"+".png");
    }

    public boolean bitmapExists(Context context) {
        File resized = getResizedFile(context);
        File original = getImageFile(context);
        // True only when both the resized and the original file exist.
        return resized.exists() && original.exists();
    }

    public Bitmap loadResizedBitmap(Context context) {
        File file = this.getResizedFile(context);
        if(!file.exists()) return null;
        Uri uri = Uri.fromFile(file);
        return ImageUtil.loadBitmap(uri, false);
    }

    public Bitmap loadBitmap(Context context, int targetWidth, int targetHeight) {
        File file = this.getImageFile(context);
        if(!file.exists()) return null;
        Uri uri = Uri.fromFile(file);
        return ImageUtil.loadBitmap(uri, targetWidth, targetHeight, false);
    }

    public void setSizeScale(float scale) {
        this.sizeScale = scale;
    }

    public float getSizeScale() {
        return this.sizeScale;
    }

    public void setPaintAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public int getPaintAlpha() {
        return this.paint.getAlpha();
    }

    public void remove(Context context) {
        // Files that belong to a project are left in place; only the cache copies of an item with
        // no project are deleted, and any failure is ignored.
        if(this.projectID != null) {
            return;
        }
        try {
            File resized = getResizedFile(context);
            resized.delete();
            File original = getImageFile(context);
            original.delete();
        } catch (Exception e) {}
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("projectID", this.projectID);
        bundle.putInt("itemId", this.itemId);
        bundle.putFloat("sizeScale", this.getSizeScale());
        bundle.putInt("paintAlpha", this.getPaintAlpha());
        bundle.putFloat("rotation", this.getRotation());
        bundle.putInt("currentX", this.currentX);
        bundle.putInt("currentY", this.currentY);
        // The blend mode is stored by enum name and read back with valueOf in the Bundle
        // constructor; null means no mode.
        bundle.putString("blendMode", this.blendMode == null ? null : this.blendMode.name());
        return bundle;
    }

    /**
     * The item's left and top in its parent, as the edit preview lays it out.
     */
    public int getCurrentX() {
        return this.currentX;
    }

    public void setCurrentX(int x) {
        this.currentX = x;
    }

    public int getCurrentY() {
        return this.currentY;
    }

    public void setCurrentY(int y) {
        this.currentY = y;
    }

    /**
     * An editing item keeps its selection border when a touch ends.
     */
    public void setEditing(boolean editing) {
        this.isEditing = editing;
    }

    /**
     * The blend mode is applied through the layer paint the preview draws the item with; null is
     * plain drawing.
     */
    public void setBlendMode(BlendModeCompat blendMode) {
        this.blendMode = blendMode;
        PaintCompat.setBlendMode(this.blendPaint, blendMode);
    }

    public BlendModeCompat getBlendMode() {
        return this.blendMode;
    }

    public Paint getBlendPaint() {
        return this.blendPaint;
    }
}
