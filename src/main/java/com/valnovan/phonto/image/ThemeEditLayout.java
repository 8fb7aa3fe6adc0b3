/*
 * Builds a vertical theme editor: a square preview on top, a row of object slots, then a color
 * button and a horizontal pattern list. The preview draws a clone of the given ThemeManager, so
 * edits never reach the original. The slot row holds copies of the preview's objects, padded with
 * inactive blanks up to four. The color button and the pattern list change whichever slot is
 * active, then updatePreview pushes the active slots' objects into the preview's manager in slot
 * order. themeManagerChanged compares the original manager with the preview's, and updateRect
 * resizes the preview to match the output size.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;
import com.valnovan.phonto.color.ColorPatternButton;
import com.valnovan.phonto.color.ColorPatternLayout;

import java.util.ArrayList;
import java.util.EventListener;

public class ThemeEditLayout extends LinearLayout {
    public static final String TAG = "ThemeEditLayout";
    private ThemeImageView preview;
    private ColorPatternButton colorButton;
    private ThemeObjectAdapter adapter;
    private RecyclerView themePatternListView;
    private ThemeObjectLayout themeObjectLayout;
    /**
     * Side length in pixels of the initial square preview, taken from the screen width; updateRect
     * later uses it as the height before scaling down.
     */
    private int maxPreviewHeight;
    private OnImagePackListener imagePackListener;
    /**
     * Kept unchanged as the baseline for themeManagerChanged, because the preview works on a
     * clone.
     */
    private ThemeManager originalThemeManager;

    public ThemeEditLayout(final Context context, ThemeManager themeManager) {
        super(context);

        this.originalThemeManager = themeManager;

        // System display metrics describe the whole screen, not this view's window, so every size
        // below follows the physical display.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        LinearLayout.LayoutParams lp;

        int outerMargin = (int)(metrics.density * 16);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(outerMargin, 0, outerMargin, 0);

        Log.d(TAG, "metrics.heightPixels = " + metrics.heightPixels);
        // Example: a 1080x2340 screen passes the first test, so the preview side is 1080 * 0.65 =
        // 702 px.
        if (metrics.heightPixels > 2000) {
            // very high resolution
            maxPreviewHeight = (int)(metrics.widthPixels * 0.65F);
        }
        else if (metrics.heightPixels > 1500) {
            maxPreviewHeight = (int)(metrics.widthPixels * 0.55F);
        }
        else {
            maxPreviewHeight = (int)(metrics.widthPixels * 0.45F);
        }

        lp = new LinearLayout.LayoutParams(maxPreviewHeight, maxPreviewHeight, 10.0F);
        preview = new ThemeImageView(context, originalThemeManager.clone());
        preview.setLayoutParams(lp);
        // Starts with a 2048 square output, matching the square view until updateRect supplies the
        // real size.
        preview.getThemeManager().setOutputImageRect(new Rect(0, 0, 2048, 2048));
        preview.setNumOfBackgroundBorderLines(10);
        preview.setShouldDrawBackgroundBorders(true);
        addView(preview);

        int innerMargin = (int)(metrics.density * 5);

        lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10.0F);
        lp.setMargins(innerMargin, outerMargin, innerMargin, outerMargin);

        // ThemeObjectLayout is an inner class whose constructor reads preview's manager, so
        // preview must already exist at this point.
        themeObjectLayout = new ThemeObjectLayout(context, lp, metrics);

        addView(themeObjectLayout);

        lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(VERTICAL);
        bottomLayout.setLayoutParams(lp);

        lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        // These margins are raw pixels, not scaled by density like the others.
        lp.setMargins(6,6,6,6);

        int color = 0xFF101010;
        colorButton = new ColorPatternButton(context);
        colorButton.setShadowLayer(1.0F, 1.0F, 1.0F, color);
        colorButton.setLayoutParams(lp);
        colorButton.setShowArrowIcon(false);
        colorButton.setPaddingLeft(0);
        colorButton.setPaddingTop(8);

        // Use an inline clicker
        colorButton.setOnClickListener(v -> {
            // The dialog edits the slot selected when the button is tapped; with no selected slot
            // the tap does nothing.
            ThemeObjectImageView tv =
                themeObjectLayout.getActiveThemeObjectImageView();
            if (tv == null) return;

            ThemeColorView colorView = new ThemeColorView(context);
            // The swatch starts from the slot's current color, so the dialog opens on what is
            // already set.
            colorView.setThemeColor(tv.getThemeObject().getThemeColor());

            final ColorPatternLayout colorPatternLayout =
                new ColorPatternLayout(context, colorView, null, 0, 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(colorPatternLayout)
                .setPositiveButton(R.string.apply, (dialog, id) -> {
                    ThemeColor themeColor = colorPatternLayout.getThemeColor();
                    // Applying a color to an inactive blank slot activates it, which is what makes
                    // updatePreview include it.
                    tv.getThemeObject().setActive(true);
                    tv.getThemeObject().setThemeColor(themeColor);

                    colorButton.setThemeColor(themeColor);
                    colorButton.setText(R.string.color);
                    colorButton.invalidate();
                    tv.invalidate();

                    updatePreview();
                })
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.save, null);

            AlertDialog dialog = builder.create();

            // The neutral button's listener is replaced after the dialog is shown, so Save stores
            // the current colors without closing the dialog; the builder's own handler would have
            // dismissed it.
            dialog.setOnShowListener((alertDialog) -> {
                Button button =
                    ((AlertDialog)alertDialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                button.setOnClickListener((view) -> colorPatternLayout.saveCurrentColors());
            });

            dialog.show();
        });

        bottomLayout.addView(colorButton);

        // Tapping a pattern sets it on the active slot. A pattern is blocked only when a listener
        // is set, it reports no image pack, and the pattern is outside the allowed set; without a
        // listener every pattern applies.
        adapter = new ThemeObjectAdapter(context, ThemeObject.Patterns, textView -> {
            int pattern = textView.getThemeObject().getPattern();

            // Patterns outside the allowed set need the image pack
            if (imagePackListener != null &&
                !imagePackListener.isImagePackAvailable() &&
                !ThemeObject.isAllowedPattern(pattern)) {
                imagePackListener.onRequest();
                return;
            }

            ThemeObjectImageView tv = themeObjectLayout.getActiveThemeObjectImageView();
            if (tv == null) return;

            // A blank slot becomes active on its first pattern, and the button switches from the
            // empty label to that slot's color.
            if (!tv.getThemeObject().isActive()) {
                tv.getThemeObject().setActive(true);

                colorButton.setText(R.string.color);
                colorButton.setThemeColor(tv.getThemeObject().getThemeColor());
            }

            tv.getThemeObject().setPattern(pattern);
            tv.invalidate();
            updatePreview();
        });

        lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        lp.setMargins(0, outerMargin, 0, 0);

        themePatternListView = new RecyclerView(context);
        themePatternListView.setLayoutParams(lp);
        themePatternListView.setLayoutManager(
            new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        themePatternListView.setAdapter(adapter);
        themePatternListView.setHasFixedSize(true);
        bottomLayout.addView(themePatternListView);

        // The first slot is selected only after the adapter, pattern list and color button exist,
        // because selection scrolls the list and updates the button.
        addView(bottomLayout);

        // Select the first object slot
        themeObjectLayout.setActiveThemeObjectImageView(
            themeObjectLayout.getThemeObjectImageViews().get(0));
    }

    /**
     * Lets the host supply and request the image pack needed for patterns outside the allowed set.
     */
    public interface OnImagePackListener extends EventListener {
        public void onRequest();
        public boolean isImagePackAvailable();
    }

    public class ThemeObjectLayout extends LinearLayout {
        public static final String TAG = "ThemeObjectLayout";
        /**
         * Slot views in display order; removal moves an entry to the end of both this list and the
         * child views, so list index and child index stay in step.
         */
        private final ArrayList<ThemeObjectImageView> themeObjectImageViews = new ArrayList<>();
        private final RectF pointerRect = new RectF();
        private final Paint pointerPaint = new Paint();
        private ThemeObjectImageView activeThemeObjectImageView;

        public ThemeObjectLayout(
            Context context, LinearLayout.LayoutParams lp, DisplayMetrics metrics) {
            super(context);

            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setColor(ContextCompat.getColor(context, R.color.colorAAAAAA));
            pointerPaint.setStrokeWidth(2.5F);
            pointerPaint.setAntiAlias(true);
            // A LinearLayout skips onDraw by default; enabling drawing lets it paint the pointer
            // around the active slot.
            setWillNotDraw(false);

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(lp);
            setPadding(0, (int)(metrics.density * 10), 0, (int)(metrics.density * 8));

            // Slots are 60dp squares with 8dp side margins; all share one LayoutParams object.
            int size = (int)(metrics.density * 60);
            lp = new LinearLayout.LayoutParams(size, size, 10);
            int margin = (int)(metrics.density * 8);
            lp.setMargins(margin, 0, margin, 0);

            for (ThemeObject themeObject: preview.getThemeManager().getThemeObjects()) {
                // Each slot holds its own clone, so slot edits reach the preview only through
                // updatePreview.
                ThemeObject newThemeObject = themeObject.clone();
                ThemeObjectImageView tv = createThemeObjectImageView(context, newThemeObject, lp);
                addView(tv);
            }

            // Pads the row to four slots; with four or more objects the count is zero or negative
            // and no blank is added.
            int blanks = 4 - preview.getThemeManager().getThemeObjects().size();
            for (int i = 0; i < blanks; i++) {
                ThemeObject newThemeObject = new ThemeObject();
                newThemeObject.setActive(false);

                ThemeObjectImageView tv = createThemeObjectImageView(context, newThemeObject, lp);
                addView(tv);
            }
        }

        private ThemeObjectImageView createThemeObjectImageView(
            final Context context, ThemeObject themeObject, LinearLayout.LayoutParams lp) {
            final ThemeObjectImageView tv = new ThemeObjectImageView(context, themeObject);

            tv.setLayoutParams(lp);

            // Use an inline clicker
            tv.setOnClickListener(v -> {
                setActiveThemeObjectImageView(tv);
            });

            tv.setOnLongClickListener(v -> {
                // Long-press on an inactive slot is consumed without offering deletion.
                if (!tv.getThemeObject().isActive()) return true;

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.delete)
                    .setMessage(String.format(context.getString(R.string.delete_confirm),
                        context.getString(R.string.object)))
                    .setPositiveButton(R.string.remove, (dialog, id) -> {
                        tv.getThemeObject().setActive(false);
                        tv.invalidate();

                        // Deleting a slot that is not last moves it to the end, keeping active
                        // objects in front. Example: slots A, B, C, D with B removed become A, C,
                        // D, B; deleting D moves nothing.
                        int position = themeObjectImageViews.indexOf(tv);
                        if (position < themeObjectImageViews.size() - 1) {
                            removeView(tv);
                            addView(tv);
                            themeObjectImageViews.remove(position);
                            themeObjectImageViews.add(tv);
                        }
                        // After a delete the first slot is always selected.
                        setActiveThemeObjectImageView(themeObjectImageViews.get(0));

                        updatePreview();
                    })
                    .setNegativeButton(R.string.cancel, null);

                AlertDialog dialog = builder.create();
                dialog.show();
                return true; // Consumed
            });

            // Registering here in creation order matches the order the constructor adds the views.
            themeObjectImageViews.add(tv);
            return tv;
        }

        public ThemeObjectImageView getActiveThemeObjectImageView() {
            return activeThemeObjectImageView;
        }

        public ArrayList<ThemeObjectImageView> getThemeObjectImageViews() {
            return themeObjectImageViews;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            ThemeObjectImageView tv = getActiveThemeObjectImageView();
            if (tv == null) return;

            // Invalidate ImageViews
            for (ThemeObjectImageView iv: themeObjectImageViews) {
                iv.invalidate();
            }

            // The pointer is 10 px larger than the slot on every side, with corner radius 6.5% of
            // its height. Example: a 180 px slot gives a 200 px rect and radius 13.
            pointerRect.left = tv.getLeft() - (float)10.0F;
            pointerRect.top = tv.getTop() - (float)10.0F;
            pointerRect.right = tv.getRight() + (float)10.0F;
            pointerRect.bottom = tv.getBottom() + (float)10.0F;
            float rectSize = pointerRect.bottom - pointerRect.top;
            float radius = rectSize * 0.065f;
            canvas.drawRoundRect(pointerRect, radius, radius, pointerPaint);
        }

        /**
         * Marks only the chosen slot as bordered. For an active object, it scrolls the pattern
         * list to its pattern and shows its color; for a blank slot, it clears the button to the
         * empty label. A null argument only clears the selection.
         */
        public void setActiveThemeObjectImageView(ThemeObjectImageView aThemeObjectImageView) {
            activeThemeObjectImageView = aThemeObjectImageView;
            if (activeThemeObjectImageView != null) {
                // Hide all borders
                for (ThemeObjectImageView iv: themeObjectImageViews) {
                    iv.setActive(false);
                }
                // Show the border for the active object image view
                activeThemeObjectImageView.setActive(true);

                if (activeThemeObjectImageView.getThemeObject().isActive()) {
                    int pattern = activeThemeObjectImageView.getThemeObject().getPattern();
                    int pos = adapter.getPosition(pattern);
                    themePatternListView.smoothScrollToPosition(pos);

                    colorButton.setThemeColor(
                        activeThemeObjectImageView.getThemeObject().getThemeColor());
                    colorButton.setText(R.string.color);
                }
                else {
                    colorButton.setThemeColor(null);
                    colorButton.setText(R.string.color_empty);
                }
            }
            // Redraws the row so onDraw moves the pointer to the new slot.
            invalidate();
        }
    }

    private void updatePreview() {
        ThemeManager themeManager = preview.getThemeManager();
        // Rebuilt on each call from active slots in slot order, so deleted or blank slots drop out
        // and the order follows the row.
        ArrayList<ThemeObject> newThemeObjects = new ArrayList<>();
        // Collect active theme objects
        for (ThemeObjectImageView iv: themeObjectLayout.getThemeObjectImageViews()) {
            if (iv.getThemeObject().isActive()) {
                // The slot's own object goes into the list, not a copy.
                newThemeObjects.add(iv.getThemeObject());
            }
        }
        themeManager.replaceThemeObjects(newThemeObjects);
        preview.invalidate();
    }

    public ThemeManager getThemeManager() {
        return preview.getThemeManager();
    }

    public void setOnImagePackListener(OnImagePackListener aListener) {
        this.imagePackListener = aListener;
    }

    public boolean themeManagerChanged() {
        // The answer depends on ThemeManager.equals comparing the original with the edited clone.
        return !originalThemeManager.equals(getThemeManager());
    }

    /**
     * Sets the output size, then sizes the preview to its aspect ratio, using rect.right and
     * rect.bottom as width and height.
     */
    public void updateRect(Rect rect) {
        preview.getThemeManager().setOutputImageRect(rect);

        int viewHeight = maxPreviewHeight;
        // Multiplying before the integer division keeps precision. Example: side 600 and rect
        // 2000x1000 give width 600 * 2000 / 1000 = 1200.
        int viewWidth = maxPreviewHeight * rect.right / rect.bottom;

        // Too wide for this layout less 20 px, so both sides shrink by one ratio. Example: a 920
        // px layout allows 900, ratio 0.75, giving 900x450.
        if (viewWidth > getWidth() - 20) {
            float ratio = (getWidth() - 20) * 1.0F / viewWidth;
            viewHeight = (int)(viewHeight * ratio);
            viewWidth = (int)(viewWidth * ratio);
        }

        // New unweighted params replace the constructor's weighted square ones.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        preview.setLayoutParams(lp);
        preview.invalidate();
    }

    /**
     * Color swatch shown in the color dialog; it fills its bounds with the current ThemeColor and
     * keeps no stroke color.
     */
    public static class ThemeColorView extends View implements ThemeColor.Colorable {
        private ThemeColor color;
        private final RectF rect = new RectF();

        public ThemeColorView(Context context) {
            super(context);

            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

            float height;
            // Swatch height steps with screen height. Example: a 2340 px tall screen at density 3
            // gets 240 * 3 = 720 px.
            if (metrics.heightPixels > 2200) {
                height = 240 * metrics.density; // very high resolution
            }
            else if (metrics.heightPixels > 1500) {
                height = 140 * metrics.density;
            }
            else {
                height = 80 * metrics.density;
            }

            setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int)(height + 0.5F), 1.0F));
        }

        @Override
        public ThemeColor getThemeColor() {
            return color;
        }

        @Override
        public ThemeColor getThemeStrokeColor() {
            return null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws nothing until a color is set.
            if (color == null) return;

            rect.left = 0;
            rect.top = 0;
            rect.right = getWidth();
            rect.bottom = getHeight();

            // The whole view is the fill area; drawOnCanvas decides how the color fills it.
            color.drawOnCanvas(canvas, rect);
        }

        @Override
        public void setThemeColor(ThemeColor aColor) {
            // No invalidate here, so a color set after the view is shown appears only on the next
            // redraw.
            this.color = aColor;
        }

        @Override
        public void setThemeStrokeColor(ThemeColor aColor) {
            // Stroke colors are ignored, matching getThemeStrokeColor always returning null.
            return;
        }
    }
}
