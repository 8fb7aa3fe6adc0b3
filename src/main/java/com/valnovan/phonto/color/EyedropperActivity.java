/*
 * Lets the user pick a colour from an image passed as a Uri by dragging the image under a pointer
 * held at the centre of a preview area. onCreate loads the bitmap and hooks
 * EyedropperTouchListener to the preview layout. If loading fails, it falls back to a 1×1 blank
 * bitmap and an error label. Each touch or drag calls detectColor. That method maps the pointer
 * centre into bitmap coordinates, stores the pixel in pickedColor and shows it as hex text on a
 * background of that colour. Choosing save returns pickedColor in the "color" extra and closes the
 * activity with a custom transition.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.vont.R;

import java.util.Locale;
import java.util.Objects;

import unnamed.ActionClickListener;
import unnamed.BindingInitializer;
import unnamed.EyedropperActivityBinding;
import unnamed.EyedropperPointerView;
import unnamed.FragmentHelper;
import androidx.activity.EdgeToEdge;
import kotlin.LazyKt;
import androidx.core.content.IntentCompat;
import com.valnovan.util.ImageUtil;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Lazy;

public final class EyedropperActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * Set in onCreate. This is the image being panned; its position relative to the preview
     * decides which pixel is read.
     */
    public EyedropperImageView imageView;
    /**
     * True when no bitmap could be loaded. detectColor then does nothing and the save menu is not
     * shown.
     */
    public boolean loadFailed;
    public EyedropperPreviewLayout previewLayout;
    public Bitmap sourceBitmap;
    public final Lazy binding = LazyKt.lazy(new BindingInitializer(this, (byte) 4));
    /**
     * Stays 0 until detectColor reads a pixel, so saving before any touch returns 0.
     */
    public int pickedColor = INITIAL_VALUE;

    /**
     * Image view that the touch listener moves by hand. currentX and currentY hold its top-left
     * during a drag, and offsetX and offsetY hold the last raw touch point.
     */
    public static final class EyedropperImageView extends StylePreviewLayout {
        public int currentX;
        public int currentY;
        public int offsetX;
        public int offsetY;
        public boolean scaling;
        public boolean moving;
        /**
         * Multiplies the measured width. onCreate sets it to 1.25, making the image wider than the
         * shorter side of the space it is measured in.
         */
        public float scaleFactor = 1.0f;

        public EyedropperImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        public final int getCurrentX() { return this.currentX; }
        public final int getCurrentY() { return this.currentY; }
        public final boolean getMoving() { return this.moving; }
        public final int getOffsetX() { return this.offsetX; }
        public final int getOffsetY() { return this.offsetY; }
        public final float getScaleFactor() { return this.scaleFactor; }
        public final boolean getScaling() { return this.scaling; }

        public final void setCurrentX(int v) { this.currentX = v; }
        public final void setCurrentY(int v) { this.currentY = v; }
        public final void setMoving(boolean v) { this.moving = v; }
        public final void setOffsetX(int v) { this.offsetX = v; }
        public final void setOffsetY(int v) { this.offsetY = v; }
        public final void setScaleFactor(float v) { this.scaleFactor = v; }
        public final void setScaling(boolean v) { this.scaling = v; }

        /**
         * Without a bitmap, the view measures normally. Otherwise the width is the smaller side of
         * the available space times scaleFactor, and the height keeps the bitmap's aspect ratio.
         * With 1000×1600 available, scale 1.25 and a 400×300 bitmap, the width is 1250 and the
         * height is 1250 × 300/400 = 937.
         */
        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Bitmap bmp = this.getBackgroundBitmap();
            if (bmp == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                int max = Math.min(maxWidth, maxHeight);
                float mWidth = max * scaleFactor;
                bmp = this.getBackgroundBitmap();
                bmp.getClass();
                float bitmapHeight = 1.0f * bmp.getHeight();
                bmp = this.getBackgroundBitmap();
                bmp.getClass();
                setMeasuredDimension((int) mWidth, (int) (mWidth * (bitmapHeight / bmp.getWidth())));
            }
        }
    }

    /**
     * Holds the movable image and a pointer view added in the constructor. onLayout recentres the
     * pointer after every layout pass and brings it to the front, so it is drawn over the image.
     */
    public static final class EyedropperPreviewLayout extends RelativeLayout {
        public EyedropperImageView imageView;
        public final EyedropperPointerView pointerView;

        public EyedropperPreviewLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.pointerView = new EyedropperPointerView(Objects.requireNonNull(getContext()));
            addView(pointerView);
        }

        /**
         * Throws if setImageView has not been called. onCreate calls it before attaching the touch
         * listener.
         */
        public final EyedropperImageView getImageView() {
            EyedropperImageView iv = this.imageView;
            if (iv != null) return iv;
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }

        /**
         * Rectangles use the children's current edges, which the touch listener changes by calling
         * layout directly.
         */
        public final Rect getImageViewRect() {
            Rect rect = new Rect();
            rect.left = getImageView().getLeft();
            rect.top = getImageView().getTop();
            rect.right = getImageView().getRight();
            rect.bottom = getImageView().getBottom();
            return rect;
        }

        public final Rect getPointerRect() {
            EyedropperPointerView view = pointerView;
            Rect r = new Rect();
            r.left = view.getLeft();
            r.top = view.getTop();
            r.right = view.getRight();
            r.bottom = view.getBottom();
            return r;
        }

        @Override
        public final void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Keep the pointer centred over the layout
            int centerLeft = (int) ((getWidth() - pointerView.getWidth()) * 0.5);
            int centerTop = (int) ((getHeight() - pointerView.getHeight()) * 0.5);
            pointerView.layout(centerLeft, centerTop, centerLeft + pointerView.getWidth(), centerTop + pointerView.getHeight());
            bringChildToFront(pointerView);
        }

        public final void setImageView(EyedropperImageView view) {
            view.getClass();
            this.imageView = view;
        }
    }

    /**
     * Replaces the default close animation. API 34 and above use overrideActivityTransition; older
     * releases use overridePendingTransition.
     */
    @Override
    public final void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.still, R.animator.fade_out);
        } else {
            overridePendingTransition(R.animator.still, R.animator.fade_out);
        }
    }

    /**
     * Reads the pixel under the pointer's centre. The centre is turned into a fraction of the
     * image view's size, then scaled to bitmap pixels. For example, a pointer with left 480 and
     * width 40 has its centre at x 500. With the image at left 250 and 1000 wide, the fraction is
     * 0.25, which on a 400-wide bitmap is column 100.
     */
    public final void detectColor() {
        Rect pointerRect = previewLayout.getPointerRect();
        Rect imageViewRect = previewLayout.getImageViewRect();
        float pointX = pointerRect.width() * 0.5f + pointerRect.left;
        float pointY = pointerRect.height() * 0.5f + pointerRect.top;
        float xRet = (pointX - ((float) imageViewRect.left)) / ((float) imageView.getWidth());
        float yRet = (pointY - ((float) imageViewRect.top)) / ((float) imageView.getHeight());

        // A pointer outside the image, or a failed load, leaves the previous colour and label
        // unchanged.
        if (loadFailed || xRet < 0.0f || xRet > 1.0f || yRet < 0.0f || yRet > 1.0f) {
            return;
        }

        try {
            int colorInt;

            Bitmap bitmap = sourceBitmap;
            bitmap.getClass();
            colorInt = bitmap.getPixel((int) (bitmap.getWidth() * xRet), (int) (bitmap.getHeight() * yRet));
            pickedColor = colorInt;

            // Zero-padded to eight digits so that dropping the alpha always leaves RRGGBB
            String hexString = String.format(Locale.ROOT, "%08X", colorInt);
            Locale locale = Locale.ROOT;
            String substring = hexString.toUpperCase(locale);
            // Drops the two alpha digits: 0xFF336699 formats as FF336699 and shows as #336699.
            substring = substring.substring(2);

            AppCompatTextView appCompatTextView = this.getBinding().colorTextView;
            appCompatTextView.setText("#" + substring);
            appCompatTextView.setBackgroundColor(pickedColor);
        } catch (Exception e) {
            Log.e("EyedropperActivity", "detectColor Error " + e.getMessage());
        }
    }

    public final EyedropperActivityBinding getBinding() { return (EyedropperActivityBinding) binding.getValue(); }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final ConstraintLayout constraintLayout;
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        constraintLayout = getBinding().root;
        constraintLayout.getClass();
        FragmentHelper.applyWindowInsets(constraintLayout, false, null, 30);
        EdgeToEdge.enable(this);
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.show();
        getBinding().toolbar.setNavigationOnClickListener(new ActionClickListener(this, (byte) 3));
        AppCompatTextView appCompatTextView = getBinding().colorTextView;
        appCompatTextView.setShadowLayer(4.0f, 1.0f, 1.0f, -15987700);
        // The image arrives as a Uri in the "bitmapUri" extra. Without it, sourceBitmap stays null
        // and the failure path below runs.
        Uri uri = (Uri) IntentCompat.getParcelableExtra(getIntent(), "bitmapUri", Uri.class);
        if (uri != null) {
            sourceBitmap = ImageUtil.loadBitmap(uri, 0, 0, false);
        }
        if (sourceBitmap == null) {
            loadFailed = true;
            // A 1×1 placeholder still gives the image view a bitmap to measure, while loadFailed
            // keeps it from being sampled.
            sourceBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            sourceBitmap.getClass();
            appCompatTextView.setText("Failed to load image.");
            appCompatTextView.setTypeface(Typeface.DEFAULT);
            appCompatTextView.setBackgroundColor(-3654102);
        }
        View foundView = findViewById(R.id.image_view);
        foundView.getClass();
        imageView = (EyedropperImageView) foundView;
        imageView.setBackgroundBitmap(sourceBitmap);
        imageView.setScaleFactor(1.25f);
        foundView = findViewById(R.id.preview_layout);
        foundView.getClass();
        previewLayout = (EyedropperPreviewLayout) foundView;
        // The preview needs the image view before touches arrive, because getImageViewRect reads
        // it.
        previewLayout.setImageView(imageView);
        previewLayout.setOnTouchListener(new EyedropperTouchListener(this));
    }

    /**
     * After a failed load the menu is left empty, so no colour can be saved.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        if (!loadFailed) {
            getMenuInflater().inflate(R.menu.eyedropper, menu);
        }
        return true;
    }

    /**
     * Save hands pickedColor back to the caller as the "color" extra with RESULT_OK. Other items
     * get the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        if (item.getItemId() == R.id.save) {
            Intent intent = new Intent();
            intent.putExtra("color", pickedColor);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
