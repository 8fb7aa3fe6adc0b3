/*
 * Serves as the photo-editing canvas: a preview image fitted and centred in the view, with text
 * and image overlay views stacked above it that the user selects, drags and groups by touch.
 * onTouchEvent decides on each gesture which overlay is selected or gathered by a rubber-band box,
 * and on finger-up builds the matching toolbar. onLayout then places the image, the overlays at
 * their stored positions and the add-text button, and finally, through layoutToolbar, the toolbar
 * and any seek bar beside the selection. The selection fields, the overlay lists and the toolbar
 * references are shared by all of these, and list order doubles as drawing order. loadPreview
 * supplies the bitmap the image is fitted to, and renderBitmap later flattens the visible overlays
 * onto a full-size copy for output.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.math.MathKt;
import android.util.Size;
import com.valnovan.phonto.MultipleTextToolbar;
import com.valnovan.phonto.PreviewImageView;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextInputDialog;
import com.valnovan.phonto.TextToolbar;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.item.ImageItemToolbar;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.view.MoveLayout;
import com.valnovan.util.view.PhontoToolbar;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.view.SeekBarLayout;

/**
 * Abstract container acting as the editing surface. It receives pinch callbacks from
 * PreviewImageView through onScaleBegin and onScaleEnd, and it is registered as the item-select
 * listener of each text toolbar it builds.
 */
public abstract class EditPreviewView extends RelativeLayout implements PreviewImageView.ScaleListener,
        PhontoToolbar.OnToolbarItemSelectListener {

    /**
     * Builds the two children that always exist. The image view is added first so that everything
     * added later, overlays included, draws on top of it. The add-text button starts GONE and only
     * appears after a plain tap on empty space.
     */
    public EditPreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // State Normal, factor 1 and an empty base rect are the neutral values that onLayout's
        // rescale branch reads. The MATCH_PARENT params matter little, since onLayout places this
        // view explicitly at the fitted image size right after the RelativeLayout pass.
        PreviewImageView ay = new PreviewImageView(context);
        ay.setState(PreviewImageView.State.Normal);
        ay.setScaleFactor(1.0f);
        ay.setScaleBaseRect(new Rect());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        ay.setLayoutParams(layoutParams);
        ay.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView = ay;
        textImageViews = new ArrayList<>();
        itemViews = new ArrayList<>();
        selectedTextImageViews = new ArrayList<>();

        AddTextButton dy = new AddTextButton(context);
        dy.setText(R.string.add_text);
        dy.setTextColor(context.getColor(android.R.color.white));
        dy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        dy.setLayoutParams(layoutParams2);
        dy.setBackgroundResource(R.drawable.shape_text_toolbar_button);
        dy.setVisibility(GONE);
        addTextButton = dy;

        addView(imageView);
        // Code 0 routes this button through ToolbarClickListener as the add-text action; the item
        // toolbar's buttons use codes 1 to 6.
        addTextButton.setOnClickListener(new ToolbarClickListener(this, (byte) 0));
        addView(addTextButton);
    }

    public static final int STATE_IDLE = 0;

    /**
     * Bounds last computed for the step seek bar, using the toolbar's width. While it is set,
     * layoutToolbar reuses it for the seek bar and for the toolbar's x, so both stay put during a
     * drag. ACTION_UP nulls it to force a fresh placement.
     */
    public Rect toolbarRect;
    /**
     * The single toolbar shown beside the selection, either a text toolbar or an ImageItemToolbar.
     * Several touch branches treat null as meaning no toolbar has been built yet for this
     * selection.
     */
    public EditorToolbar toolbar;
    public MoveLayout bottomBar;
    public ImageItemView selectedItemView;
    public TextImageView selectedTextImageView;
    /**
     * Texts gathered by a rubber-band drag. selectedTextImageView may point at one of them at the
     * same time. clearEditing leaves this list intact so that showToolbar can re-mark the whole
     * group.
     */
    public final ArrayList selectedTextImageViews;
    /**
     * Kept in drawing order, with the last entry topmost. Hit tests therefore walk it reversed,
     * and a newly selected text is moved to the end.
     */
    public ArrayList textImageViews;
    /**
     * Follows the same ordering rule as textImageViews. Items sit below every text view, both
     * among the children and in renderBitmap.
     */
    public ArrayList itemViews;
    public PreviewImageView imageView;
    public final AddTextButton addTextButton;
    public TextInputDialog textEditDialog;
    public SeekBarLayout stepSeekBar;
    public PreviewEventListener previewEventListener;
    /**
     * Source image shown in imageView. Its aspect ratio drives the fitted rect in onLayout and
     * getImageViewRect, and null means no image has been loaded yet.
     */
    public Bitmap previewBitmap;
    /**
     * Anchor of the rubber-band drag, set on the down point as a zero-size rect. Only its left and
     * top are read while the finger moves.
     */
    public Rect selectionRect;
    public SelectionBox selectionBox;
    /**
     * View size captured by loadPreview when the image was swapped in.
     */
    public int savedWidth;
    public int savedHeight;
    /**
     * True when the current gesture began on empty space while no toolbar was shown. Together with
     * a zero-size selection box, it decides on ACTION_UP whether the add-text button appears.
     */
    public boolean pendingTap;

    /**
     * Rebuilds the text toolbar for the current selection. clearEditing runs first, so the
     * previous toolbar, tools and borders are gone. With no selected text the method stops there
     * and leaves nothing shown.
     */
    public final void showToolbar() {
        clearEditing();
        if (selectedTextImageView == null) {
            return;
        }
        selectedTextImageView.setEditing(true);
        TextImageView textView = selectedTextImageView;
        textView.setAlpha(1.0f);
        textView.setBackgroundResource(R.drawable.item_selected_border);
        ArrayList arrayList = selectedTextImageViews;
        EditorToolbar editorToolbar;
        // A single text gets a TextToolbar. A rubber-band group gets a MultipleTextToolbar told
        // the group size, and every member is re-marked because clearEditing above unmarked them.
        if (arrayList.isEmpty()) {
            editorToolbar = new TextToolbar(Objects.requireNonNull(getContext()));
        } else {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                TextImageView member = (TextImageView) iterator.next();
                member.setEditing(true);
                member.setBackgroundResource(R.drawable.item_selected_border);
            }
            editorToolbar = new MultipleTextToolbar(Objects.requireNonNull(getContext()), arrayList.size());
        }
        ((TextToolbar) editorToolbar).initialize(getContext());
        editorToolbar.setOnToolbarItemSelectListener(this);
        toolbar = editorToolbar;
        // Added without a position; layoutToolbar places it during the next onLayout.
        addView(editorToolbar);
    }

    /**
     * Full reset. Unlike clearEditing, it also forgets which views were selected, empties the
     * group list, drops the rubber-band box and hides the add-text button.
     */
    public final void clearSelection() {
        clearEditing();
        selectedTextImageView = null;
        selectedItemView = null;
        selectedTextImageViews.clear();
        selectionRect = null;
        removeView(selectionBox);
        selectionBox = null;
        addTextButton.setVisibility(GONE);
    }

    /**
     * Builds a seek bar as wide as the current toolbar but does not add it. The toolbar must be
     * non-null and already laid out, or the width comes out as zero. The caller adds the bar and
     * stores it in stepSeekBar, and layoutToolbar places it.
     */
    public final SeekBarLayout createStepSeekBar(int step) {
        View toolbarView = toolbar;
        int width = toolbarView.getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        SeekBarLayout fb = new SeekBarLayout(context, 0, layoutParams, 17);
        fb.setPadding(32, 0, 0, 0);
        fb.setBackgroundResource(R.drawable.shape_text_toolbar_background);
        fb.setStep(step);
        fb.setPreviewTextViewBackgroundResource(R.drawable.shape_rounded_corner_6dp);
        return fb;
    }

    /**
     * Flattens every visible overlay onto the given image and returns the result. A mutable input
     * that is already large enough is drawn on in place and returned as the same object. An
     * immutable one is copied first, because a Canvas needs a mutable bitmap.
     */
    public final Bitmap renderBitmap(Bitmap name) {
        Bitmap bitmap;

        if (!name.isMutable()) {
            Bitmap.Config config = name.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            bitmap = name.copy(config, true);
        } else {
            bitmap = name;
        }
        // Small images are scaled up so that their shorter side reaches 1080 px
        if (bitmap.getWidth() < 1080 && bitmap.getHeight() < 1080) {
            // f is width over height. An 800x600 image gives f = 1.333 and a target of 1440x1080;
            // 600x800 gives 1080x1440. A square 500x500 is not greater than 1, so it targets
            // 1080x1080.
            float f = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            Size size;
            if (1.0f < f) {
                size = new Size((int) (1080.0f * f), 1080);
            } else {
                size = new Size(1080, (int) (1080.0f / f));
            }

            int targetWidth = size.getWidth();
            int targetHeight = size.getHeight();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Bitmap bitmap2 = null;
            if (width != 0 && height != 0) {
                // Both factors agree up to the int truncation of the target. The smaller one is
                // used so the result never exceeds the target; 800x600 to 1440x1080 gives 1.8
                // either way.
                float f2 = (float) targetWidth * 1.0f / (float) width;
                float f2a = (float) targetHeight * 1.0f / (float) height;
                Matrix matrix = new Matrix();
                if (f2 > f2a) {
                    matrix.postScale(f2a, f2a);
                } else {
                    matrix.postScale(f2, f2);
                }
                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
            bitmap = bitmap2;
            bitmap.getClass();
        }

        Canvas canvas = new Canvas(bitmap);
        // Factor from view pixels to output pixels, applied to every overlay's size, position and
        // pivot. Example: a 720 px wide image view and a 1440 px bitmap give scale 2, so a text at
        // x 100 lands at x 200.
        float scale = (float) bitmap.getWidth() * 1.0f / (float) imageView.getWidth();

        // The image view's own area placed at the origin. Overlay positions are moved into the
        // same frame by subtracting the image view's left and top.
        Rect rect = new Rect(0, 0, imageView.getWidth(), imageView.getHeight());

        Context context = getContext();
        // Items are drawn first and texts second, so texts end up above items, as they do among
        // the children on screen.
        Iterator iterator = itemViews.iterator();
        while (iterator.hasNext()) {
            ImageItemView item = (ImageItemView) iterator.next();
            // An item with zero size scale or zero alpha, or one that is not visible, would draw
            // nothing, so no file is loaded for it. Overlays lying wholly outside the image are
            // skipped as well.
            if (item.getSizeScale() != 0.0f && item.getPaintAlpha() != 0 && item.getVisibility()
                    == VISIBLE) {
                int itemX = item.getLeft() - imageView.getLeft();
                int itemY = item.getTop() - imageView.getTop();
                if (rect.intersects(itemX, itemY, item.getWidth() + itemX, item.getHeight() + itemY)) {
                    int targetWidth = (int) ((float) item.getWidth() * scale);
                    int targetHeight = (int) ((float) item.getHeight() * scale);
                    Bitmap layerBitmap = null;
                    // Each layer is decoded from its backing file at the output size. When the
                    // file is missing or decoding yields null, that item is simply left out of the
                    // render.
                    File file = item.getImageFile(context);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        layerBitmap = ImageUtil.loadBitmap(uri, targetWidth, targetHeight, false);
                    }
                    if (layerBitmap != null) {
                        // A blend mode needs its own layer over the whole canvas, so that the
                        // blend paint composites the item against what is already drawn. Otherwise
                        // a plain save is enough, and the single restore below pops either one.
                        if (item.getBlendMode() != null) {
                            canvas.saveLayer(0.0f, 0.0f,
                                    canvas.getWidth(), canvas.getHeight(),
                                    item.getBlendPaint());
                        } else {
                            canvas.save();
                        }
                        // The rotation turns around the view's pivot converted into output pixels,
                        // which matches how the view is rotated on screen.
                        if (item.getRotation() != 0.0f) {
                            canvas.rotate(item.getRotation(),
                                    (itemX + item.getPivotX()) * scale,
                                    (itemY + item.getPivotY()) * scale);
                        }
                        item.drawOnCanvas(canvas, layerBitmap, scale, itemX, itemY);
                        canvas.restore();
                        // The decoded layer is used only once, so it is recycled right after
                        // drawing.
                        layerBitmap.recycle();
                    }
                }
            }
        }
        Iterator iterator2 = textImageViews.iterator();
        while (iterator2.hasNext()) {
            TextImageView textView = (TextImageView) iterator2.next();
            // A text with an empty text list is skipped as well as one that is not visible; the
            // blend and rotation handling then mirrors the item loop.
            if (!textView.getTextList().isEmpty() && textView.getVisibility() == VISIBLE) {
                int textX = textView.getLeft() - imageView.getLeft();
                int textY = textView.getTop() - imageView.getTop();
                if (rect.intersects(textX, textY, textX + textView.getWidth(),
                        textY + textView.getHeight())) {
                    if (textView.getBlendMode() != null) {
                        canvas.saveLayer(0.0f, 0.0f,
                                canvas.getWidth(), canvas.getHeight(),
                                textView.getBlendPaint());
                    } else {
                        canvas.save();
                    }
                    if (textView.getRotation() != 0.0f) {
                        canvas.rotate(textView.getRotation(),
                                (textX + textView.getPivotX()) * scale,
                                (textY + textView.getPivotY()) * scale);
                    }
                    textView.drawOnCanvas(canvas, scale, textX, textY);
                    canvas.restore();
                }
            }
        }
        return bitmap;
    }

    /**
     * Turns a toolbar button off. Any open step seek bar is removed first, even when the button
     * was not selected. The method returns whether the button had been selected, and -1 is opaque
     * white as an ARGB int.
     */
    public final boolean deselectButton(AppCompatButton button) {
        SeekBarLayout l = stepSeekBar;
        if (l != null) {
            removeView(l);
            stepSeekBar = null;
        }
        if (!button.isSelected()) {
            return false;
        } else {
            button.setSelected(false);
            button.setTextColor(-1);
            return true;
        }
    }

    public final PreviewImageView getImageView() {
        return imageView;
    }

    /**
     * Gives the rect where the preview image sits when fit-centred, without the pan offset that
     * onLayout adds. Example: a 1080x1920 view and a 4000x3000 image give 0.5625 < 1.333, so the
     * fit is width-limited to 1080x810 with top (1920-810)/2 = 555, giving (0, 555, 1080, 1365).
     * Returns an empty rect when no image is loaded.
     */
    public Rect getImageViewRect() {
        if (previewBitmap == null) {
            return new Rect();
        }
        int width = getWidth();
        int height = getHeight();
        float f = (float) previewBitmap.getWidth() / (float) previewBitmap.getHeight();
        Size size;
        if ((float) width / (float) height >= f) {
            size = new Size((int) ((float) height * f), height);
        } else {
            size = new Size(width, (int) ((float) width / f));
        }

        int fitHeight = size.getHeight();
        int fitWidth = size.getWidth();
        int left = (int) ((double) (getWidth() - fitWidth) * 0.5d);
        int top = (int) ((double) (getHeight() - fitHeight) * 0.5d);
        return new Rect(left, top, left + fitWidth, top + fitHeight);
    }

    public final ArrayList<ImageItemView> getItemViews() {
        return itemViews;
    }

    public final Bitmap getPreviewImageBitmap() {
        return previewBitmap;
    }

    public final TextImageView getSelectedTextImageView() {
        return selectedTextImageView;
    }

    public final ArrayList<TextImageView> getSelectedTextImageViews() {
        return selectedTextImageViews;
    }

    public final ArrayList<TextImageView> getTextImageViews() {
        return textImageViews;
    }

    /**
     * Positions the toolbar, and the step seek bar if there is one, next to the selection. It
     * prefers below the selection and falls back to above it or to the view's edges. Runs from
     * onLayout and on every drag move.
     */
    public final void layoutToolbar() {
        if (toolbar == null) {
            return;
        }
        View view;
        ArrayList arrayList = selectedTextImageViews;
        // For a group, the anchor is the member reaching lowest on screen. A candidate replaces
        // the current pick only when its bottom is strictly lower.
        if (!arrayList.isEmpty()) {
            view = (TextImageView) CollectionsKt.first(arrayList);
            Iterator iterator = CollectionsKt.reversed(arrayList).iterator();
            while (iterator.hasNext()) {
                View view2 = (TextImageView) iterator.next();
                if (view2.getBottom() > view.getBottom()) {
                    view = view2;
                }
            }
        } else {
            view = selectedTextImageView;
            if (view == null) {
                view = selectedItemView;
                if (view == null) {
                    return;
                }
            }
        }

        Rect rect = new Rect();
        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.right = view.getRight();
        rect.bottom = view.getBottom();

        // A rotated view's on-screen bounding box is larger than its unrotated left, top, right
        // and bottom. The size from getGlobalVisibleRect is re-centred on the pivot so the toolbar
        // clears the rotated corners.
        if (view.getRotation() != 0.0f) {
            int pivotX = rect.left + (int) view.getPivotX();
            int pivotY = rect.top + (int) view.getPivotY();
            Point point = new Point(pivotX, pivotY);
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            rect.left = point.x - outRect.width() / 2;
            rect.top = point.y - outRect.height() / 2;
            rect.right = rect.left + outRect.width();
            rect.bottom = rect.top + outRect.height();
        }

        View toolbarView = toolbar;
        // The toolbar is centred under the anchor, then clamped inside the view. Example: an
        // anchor with left 100 and width 200 and a 400 px toolbar give (200-400)/2+100 = 0.
        int toolbarX = (rect.width() - toolbarView.getWidth()) / 2 + rect.left;
        int toolbarY = rect.bottom + 12;
        int top = 0;
        if (toolbarX < 0) {
            toolbarX = 0;
        } else if (toolbarX + toolbarView.getWidth() > getWidth()) {
            toolbarX = getWidth() - toolbarView.getWidth();
        }

        View seekBarView = stepSeekBar;
        if (seekBarView != null) {
            // A cached rect keeps the seek bar still. Its position is computed again only after
            // ACTION_UP has cleared the cache.
            if (toolbarRect != null) {
                seekBarView.layout(toolbarRect.left, toolbarRect.top, toolbarRect.right,
                        toolbarRect.bottom);
            } else {
                int bottom = rect.bottom;
                toolbarY = bottom + 12;
                placement:
                {
                    // toolbarY was just set to bottom + 12, so the first test holds and the choice
                    // rests on whether the bar fits below the selection.
                    if (bottom <= toolbarY) {
                        if (seekBarView.getHeight() + toolbarY <= getHeight()) {
                            break placement;
                        }
                    }
                    TextImageView textView = selectedTextImageView;
                    if (textView != null) {
                        // A vertical text starting in the upper half is tall, so instead of going
                        // above it the bar is pinned to the bottom edge of the view.
                        if (textView.vertical && rect.top < getHeight() / 2) {
                            toolbarY = getHeight() - stepSeekBar.getHeight();
                            break placement;
                        }
                    }
                    toolbarY = rect.top - stepSeekBar.getHeight() - 12;
                }
                // If above does not fit either, the bar goes back below the selection and is
                // clamped to the bottom edge.
                if (toolbarY < 0) {
                    toolbarY = rect.bottom + 12;
                }
                if (stepSeekBar.getHeight() + toolbarY > getHeight()) {
                    toolbarY = getHeight() - stepSeekBar.getHeight();
                }
                toolbarRect = new Rect(toolbarX, toolbarY, toolbar.getWidth() + toolbarX,
                        stepSeekBar.getHeight() + toolbarY);
                stepSeekBar.layout(toolbarRect.left, toolbarRect.top, toolbarRect.right,
                        toolbarRect.bottom);
            }
        }

        // With a seek bar, the toolbar stacks against it, 12 px apart. It goes above the bar when
        // the selection's centre lies below the bar, and below the bar otherwise.
        if (stepSeekBar != null) {
            int centerY = rect.top + rect.height() / 2;
            if (centerY > stepSeekBar.getBottom()) {
                toolbarY = stepSeekBar.getTop() - toolbar.getHeight() - 12;
            } else {
                toolbarY = stepSeekBar.getBottom() + 12;
            }
        }

        // The toolbar would run off the bottom, keeping a 12 px margin, so it moves above the
        // selection. It goes above the seek bar instead when that bar sits wholly above the
        // selection.
        if (toolbar.getHeight() + toolbarY + 12 > getHeight()) {
            toolbarY = rect.top - toolbar.getHeight() - 12;
            if (stepSeekBar != null) {
                if (rect.top > stepSeekBar.getBottom()) {
                    toolbarY = stepSeekBar.getTop() - toolbar.getHeight() - 12;
                }
            }
            // The toolbar is still off the top. With a seek bar, it goes below the selection when
            // the bar starts at or above the selection, otherwise below the bar with a fallback
            // above the bar. Without a seek bar it is pinned 12 px above the bottom. Example:
            // height 1000, a 100 px toolbar and a selection from 50 to 950 give 962, which
            // overflows, then -62, so 888.
            if (toolbarY < 0) {
                if (stepSeekBar != null) {
                    if (stepSeekBar.getTop() <= rect.top) {
                        toolbarY = rect.bottom + 12;
                        if (toolbar.getHeight() + toolbarY > getHeight()) {
                            toolbarY = getHeight() - toolbar.getHeight();
                        }
                    } else {
                        toolbarY = stepSeekBar.getBottom() + 12;
                        if (toolbar.getHeight() + toolbarY > getHeight()) {
                            toolbarY = stepSeekBar.getTop() - toolbar.getHeight() - 12;
                        }
                    }
                } else {
                    toolbarY = getHeight() - toolbar.getHeight() - 12;
                }
            }
        }

        // A negative y leaves top at 0. A cached toolbarRect fixes x so the toolbar stays aligned
        // with its seek bar.
        if (toolbarY >= 0) {
            top = toolbarY;
        }
        if (toolbarRect != null) {
            toolbarX = toolbarRect.left;
        }
        View toolbarView2 = toolbar;
        toolbarView2.layout(toolbarX, top, toolbarView2.getWidth() + toolbarX,
                toolbarView2.getHeight() + top);
    }

    /**
     * Unmarks every selected view and removes the toolbar, but keeps the selection references and
     * the group list so showToolbar can restore them. The toolbar is nulled before removeTools
     * runs, so that call here only removes the seek bar and the bottom bar.
     */
    public final void clearEditing() {
        if (selectedTextImageView != null) {
            selectedTextImageView.setEditing(false);
        }
        if (selectedTextImageView != null) {
            selectedTextImageView.setBackgroundResource(0);
        }
        Iterator iterator = selectedTextImageViews.iterator();
        while (iterator.hasNext()) {
            TextImageView textView = (TextImageView) iterator.next();
            textView.setEditing(false);
            textView.setBackgroundResource(0);
        }
        if (selectedItemView != null) {
            selectedItemView.setEditing(false);
        }
        if (selectedItemView != null) {
            selectedItemView.setBackgroundResource(0);
        }
        if (toolbar != null) {
            removeView(toolbar);
            toolbar = null;
        }
        removeTools();
    }

    /**
     * Clears the toolbar's button selection and removes the secondary tool views, leaving the
     * toolbar itself in place.
     */
    public final void removeTools() {
        if (toolbar != null) {
            toolbar.resetSelection();
        }

        if (stepSeekBar != null) {
            removeView(stepSeekBar);
            stepSeekBar = null;
        }
        if (bottomBar != null) {
            removeView(bottomBar);
            bottomBar = null;
        }
    }

    /**
     * Only acts while a seek bar is open. During tracking the toolbar goes INVISIBLE, which keeps
     * its size for layout, and the bar switches to the tracking background. Otherwise both are
     * restored.
     */
    public final void setTrackingState(boolean z) {
        int i;
        if (stepSeekBar == null) {
            return;
        }
        View view = toolbar;
        if (z) {
            if (view != null) {
                view.setVisibility(INVISIBLE);
            }
            i = R.drawable.shape_text_toolbar_tracking_background;
        } else {
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
            i = R.drawable.shape_text_toolbar_background;
        }
        View l = stepSeekBar;
        l.setBackgroundResource(i);
    }

    /**
     * Opens the text dialog unless one is already held in textEditDialog. For an existing text
     * view the dialog is prefilled with its text, font, alignment and orientation, and edits go to
     * TextChangeListener. Without a view it starts empty, with the default font, left-aligned and
     * horizontal, and x and y are handed to NewTextListener.
     */
    public final void showTextEditor(TextImageView textView, int x, int y) {
        if (textEditDialog != null) {
            return;
        }
        TextInputDialog dialog;
        if (textView != null) {
            dialog = new TextInputDialog(Objects.requireNonNull(getContext()),
                    textView.getText(), textView.getFont(), textView.getTextAlign(), textView.vertical);
            textEditDialog = dialog;
            dialog.textListener = new TextChangeListener(this);
        } else {
            Context context = getContext();
            dialog = new TextInputDialog(Objects.requireNonNull(context), "",
                    MyFont.getDefaultFont(context), Paint.Align.LEFT, false);
            textEditDialog = dialog;
            dialog.textListener = new NewTextListener(this, x, y);
        }
        DismissHandler dismissHandler = new DismissHandler(this, (byte) 3);
        dialog.dialog.setOnDismissListener(dismissHandler);
        textEditDialog.dialog.show();
    }

    /**
     * A font chosen while the dialog is open goes to the dialog's preview. A null font there
     * resets the dialog, with a flag telling whether it began without an initial font. With no
     * dialog, the font goes to the selected text, and a null font is ignored.
     */
    public final void applyFont(MyFont font) {
        TextInputDialog dialog = textEditDialog;
        if (dialog != null) {
            if (font != null) {
                dialog.font = font;
                dialog.editText.setTypeface(font.getTypeface());
                dialog.updatePreview();
            } else {
                boolean flag = dialog.initialFont == null;
                dialog.resetFont(flag);
            }
        } else if (selectedTextImageView != null) {
            if (font != null) {
                TextImageView textView = selectedTextImageView;
                textView.setFont(font);
                // Both calls are needed because a new font can change the glyphs as well as the
                // view's size.
                textView.invalidate();
                textView.requestLayout();
            }
        }
    }

    /**
     * Lays out the image view fit-centred plus its pan offset, then the overlays at their stored
     * currentX/currentY, the bottom bar and the add-text button. The toolbar comes last because its
     * placement reads the overlays' new bounds.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int buttonY = 0;
        // Uses the same fit-centre math as getImageViewRect, then adds the image view's pan
        // offset.
        if (previewBitmap != null) {
            int width = getWidth();
            int height = getHeight();
            float f = (float) previewBitmap.getWidth() / (float) previewBitmap.getHeight();
            Size size;
            if ((float) width / (float) height >= f) {
                size = new Size((int) ((float) height * f), height);
            } else {
                size = new Size(width, (int) ((float) width / f));
            }

            int fitHeight = size.getHeight();
            int fitWidth = size.getWidth();
            int imageX = (int) ((double) (getWidth() - fitWidth) * 0.5d);
            int imageY = (int) ((double) (getHeight() - fitHeight) * 0.5d);
            // The pan offset moves only the image. Overlays are not shifted here, because their
            // currentX and currentY are absolute positions in this view.
            int offsetX = imageX + (int) imageView.getOffsetX();
            int offsetY = imageY + (int) imageView.getOffsetY();
            imageView.layout(offsetX, offsetY, fitWidth + offsetX, fitHeight + offsetY);
            // Depends on PreviewImageView.State's declaration order. Ordinal 1 stops here, leaving overlays,
            // the button and the toolbar where they were. Ordinal 3 rescales the overlays and also
            // returns before the placement below.
            int ordinal = imageView.getState().ordinal();
            if (ordinal == 1) {
                return;
            }
            if (ordinal == 3) {
                // Ratio of the image's new width to its width when scaling began. Example: a base
                // rect with left 100 and width 500, and an image now 1000 wide at left 50, give f1
                // = 2. A text at currentX 200 then moves to 50 + (200-100)*2 = 250.
                float f1 = imageView.getWidth() * 1.0f / imageView.getScaleBaseRect().width();
                Iterator iterator = textImageViews.iterator();
                while (iterator.hasNext()) {
                    TextImageView textView = (TextImageView) iterator.next();
                    float dx = textView.getCurrentX() - imageView.getScaleBaseRect().left;
                    int imageLeft = imageView.getLeft();
                    float scaledX = dx * f1;
                    // A zero-width base rect makes the scaled offset infinite or NaN. The overlay
                    // then falls back to the image's origin instead of taking an invalid
                    // coordinate.
                    textView.setCurrentX(imageLeft + (!Float.isNaN(scaledX) && !Float.isInfinite(scaledX)
                            ? MathKt.roundToInt(scaledX) : 0));
                    float dy = textView.getCurrentY() - imageView.getScaleBaseRect().top;
                    int imageTop = imageView.getTop();
                    float scaledY = dy * f1;
                    textView.setCurrentY(imageTop + (!Float.isNaN(scaledY) && !Float.isInfinite(scaledY)
                            ? MathKt.roundToInt(scaledY) : 0));
                    // Text size is scaled by the same factor, so texts keep their size relative to
                    // the image.
                    textView.setTextSizeScale(textView.getCurrentTextSizeScale() * f1);
                    textView.setVisibility(VISIBLE);
                }
                Iterator iterator2 = itemViews.iterator();
                while (iterator2.hasNext()) {
                    ImageItemView item = (ImageItemView) iterator2.next();
                    float dx = item.getCurrentX() - imageView.getScaleBaseRect().left;
                    int imageLeft = imageView.getLeft();
                    float scaledX = dx * f1;
                    item.setCurrentX(imageLeft + (!Float.isNaN(scaledX) && !Float.isInfinite(scaledX)
                            ? MathKt.roundToInt(scaledX) : 0));
                    float dy = item.getCurrentY() - imageView.getScaleBaseRect().top;
                    int imageTop = imageView.getTop();
                    float scaledY = dy * f1;
                    item.setCurrentY(imageTop + (!Float.isNaN(scaledY) && !Float.isInfinite(scaledY)
                            ? MathKt.roundToInt(scaledY) : 0));
                    item.setSizeScale(item.getSizeScale() * f1);
                    // Besides its own size scale, each item also takes the image's overall scale
                    // factor.
                    item.scaleFactor = imageView.getScaleFactor();
                    item.requestLayout();
                    item.setVisibility(VISIBLE);
                }
                float scaleFactor = imageView.getScaleFactor();
                PreviewImageView imgView = imageView;
                // A factor back at 1 means the image is unzoomed, so the view is reset. Any other
                // factor leaves it in the Scaled state.
                if (scaleFactor == 1.0f) {
                    imgView.reset();
                    return;
                }
                imgView.setState(PreviewImageView.State.Scaled);
                return;
            }
        } else {
            // Without an image, the image view is simply centred at its current size.
            int imageX = (int) ((double) (getWidth() - imageView.getWidth()) * 0.5d);
            int imageY = (int) ((double) (getHeight() - imageView.getHeight()) * 0.5d);
            View imgView2 = imageView;
            imgView2.layout(imageX, imageY, imgView2.getWidth() + imageX,
                    imageView.getHeight() + imageY);
        }
        // Overlays keep their measured size and go to their stored position, which the drag
        // handling updates.
        Iterator iterator = textImageViews.iterator();
        while (iterator.hasNext()) {
            TextImageView textView = (TextImageView) iterator.next();
            int viewX = textView.currentX;
            int viewY = textView.currentY;
            int viewRight = textView.getWidth() + viewX;
            textView.layout(viewX, viewY, viewRight, textView.getHeight() + textView.currentY);
        }

        Iterator iterator2 = itemViews.iterator();
        while (iterator2.hasNext()) {
            ImageItemView item = (ImageItemView) iterator2.next();
            int viewX = item.currentX;
            int viewY = item.currentY;
            int viewRight = item.getWidth() + viewX;
            item.layout(viewX, viewY, viewRight, item.getHeight() + item.currentY);
        }

        if (bottomBar != null) {
            // The bottom bar is centred horizontally on the bottom edge.
            int barX = (int) ((getWidth() - bottomBar.getWidth()) * 0.5f);
            int barY = getHeight() - bottomBar.getHeight();
            MoveLayout bar = bottomBar;
            bar.layout(barX, barY, bar.getWidth() + barX, bar.getHeight() + barY);
        }

        int width = getWidth();
        int height = getHeight();
        AddTextButton button = addTextButton;
        // The button is centred on the tap point and clamped inside the view. Example: an anchor
        // at (10, 500) and a 200x80 button give x -90, clamped to 0, and top 460. A negative top
        // leaves y at 0.
        int buttonX = button.anchorX - (int) ((double) button.getWidth() * 0.5d);
        int anchorTop = button.anchorY - (int) ((double) button.getHeight() * 0.5d);
        if (buttonX < 0) {
            buttonX = 0;
        } else if (button.getWidth() + buttonX > width) {
            buttonX = width - button.getWidth();
        }
        if (anchorTop >= 0) {
            if (button.getHeight() + anchorTop > height) {
                buttonY = height - button.getHeight();
            } else {
                buttonY = anchorTop;
            }
        }
        button.layout(buttonX, buttonY, button.getWidth() + buttonX, button.getHeight() + buttonY);
        layoutToolbar();
    }

    /**
     * Handles selection, dragging, rubber-band grouping and taps. Once the view is enabled every
     * event is consumed, including those that arrive during a pinch. A disabled canvas only
     * prompts the activity and returns false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        View view = null;
        if (!isEnabled()) {
            // The listener is cast to VontActivity, so it has to be that activity here. Without an
            // image the source dialog opens, and in every case the saved-file reference is dropped
            // and playback is paused.
            VontActivity activity = (VontActivity) previewEventListener;
            if (activity.currentImageFile == null) {
                activity.showImageSourceDialog();
            }
            activity.lastSavedFile = null;
            activity.getPlayer().setPlayWhenReady(false);
            return false;
        }
        int touchX = (int) motionevent.getX();
        int touchY = (int) motionevent.getY();
        // While a pinch is scaling or pending, touches fall through to the final return and have
        // no effect.
        if (imageView.getState() != PreviewImageView.State.Scaling
                && imageView.getState() != PreviewImageView.State.ScalePending) {
            // Masking with 0xff strips the pointer index, so secondary pointer downs and ups fall
            // into the branch that only handles MOVE.
            int action = motionevent.getAction() & 0xff;
            AddTextButton button = addTextButton;
            ArrayList arrayList = selectedTextImageViews;
            if (action == MotionEvent.ACTION_DOWN) {
                pendingTap = false;
                button.setVisibility(GONE);
                Rect rect = new Rect();
                // Texts are hit-tested topmost first and win over items; INVISIBLE views are
                // skipped.
                for (TextImageView textView : (List<TextImageView>) CollectionsKt.reversed(textImageViews)) {
                    textView.getHitRect(rect);
                    if (rect.contains(touchX, touchY) && textView.getVisibility() != INVISIBLE) {
                        view = textView;
                        break;
                    }
                }
                if (view == null) {
                    Rect itemRect = new Rect();
                    Iterator iterator = CollectionsKt.reversed(itemViews).iterator();
                    while (iterator.hasNext()) {
                        ImageItemView item = (ImageItemView) iterator.next();
                        item.getHitRect(itemRect);
                        if (itemRect.contains(touchX, touchY) && item.getVisibility() != INVISIBLE) {
                            view = item;
                            break;
                        }
                    }
                }
                if (view != null) {
                    TextImageView selected = selectedTextImageView;
                    // Touching a different view clears the old marks, unless the touched text
                    // belongs to the current group.
                    if (selected != null && view != selected && !CollectionsKt.contains(arrayList, view)) {
                        clearEditing();
                    }
                    ImageItemView selectedItem = selectedItemView;
                    if (selectedItem != null && view != selectedItem) {
                        clearEditing();
                    }
                    if (view instanceof TextImageView) {
                        // Selecting a text drops any selected item completely, and selecting an
                        // item drops any selected text, so only one kind is ever selected.
                        if (selectedItemView != null) {
                            clearSelection();
                        }
                        TextImageView textView = (TextImageView) view;
                        selectedTextImageView = textView;
                        // Drag origin: currentX/currentY hold the view's position and the
                        // touch offsets hold the finger's. MOVE then works from deltas, and the
                        // slop test compares against the down point.
                        textView.requestTouchBegan(touchX, touchY);
                    } else if (view instanceof ImageItemView) {
                        if (selectedTextImageView != null) {
                            clearSelection();
                        }
                        ImageItemView item = (ImageItemView) view;
                        selectedItemView = item;
                        item.requestTouchBegan(touchX, touchY);
                    }
                    // Touching a group member starts every member at the same point so they drag
                    // as one. Touching anything else dissolves the group.
                    if (CollectionsKt.contains(arrayList, view)) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            TextImageView textView = (TextImageView) iterator.next();
                            textView.requestTouchBegan(touchX, touchY);
                        }
                    } else {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            TextImageView textView = (TextImageView) iterator.next();
                            textView.setBackgroundResource(0);
                            textView.setEditing(false);
                        }
                        arrayList.clear();
                    }
                    // Tools are hidden during the drag and made visible again on ACTION_UP.
                    setToolbarToolsVisibility(INVISIBLE);
                    return true;
                }
                // A tap that only dismisses an open toolbar should not also offer the add-text
                // button.
                pendingTap = toolbar == null;
                clearSelection();
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    TextImageView textView = (TextImageView) iterator.next();
                    textView.setBackgroundResource(0);
                    textView.setEditing(false);
                }
                arrayList.clear();
                // Empty space starts a rubber-band selection at the down point with a zero-size
                // box.
                selectionRect = new Rect(touchX, touchY, touchX, touchY);
                Context context = getContext();
                selectionBox = new SelectionBox(context);
                selectionBox.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                selectionBox.layout(touchX, touchY, touchX, touchY);
                addView(selectionBox);
                return true;
            }
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Group members receive the same points and so move by the same deltas, and
                    // the toolbar follows on each move.
                    TextImageView selected = selectedTextImageView;
                    if (selected != null) {
                        selected.requestTouchMoved(touchX, touchY);
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            ((TextImageView) iterator.next()).requestTouchMoved(touchX, touchY);
                        }
                        layoutToolbar();
                        return true;
                    }
                    ImageItemView item = selectedItemView;
                    if (item != null) {
                        // An item starts moving only once the finger is more than 16 px from the
                        // down point on either axis; after that every move follows.
                        item.requestTouchMoved(touchX, touchY);
                        layoutToolbar();
                        return true;
                    }
                    // Normalises the box between the anchor and the finger in either direction.
                    // Example: anchor (300, 300) and finger (200, 400) give (200, 300, 300, 400).
                    // Membership is re-checked on every move, so texts leave the group when the
                    // box shrinks off them.
                    if (selectionRect != null && selectionBox != null) {
                        Rect rect = new Rect(selectionRect.left, selectionRect.top, selectionRect.right,
                                selectionRect.bottom);
                        int rectLeft = rect.left;
                        if (touchX > rectLeft) {
                            rect.right = touchX;
                        } else {
                            rect.right = rectLeft;
                            rect.left = touchX;
                        }
                        int rectTop = rect.top;
                        if (touchY > rectTop) {
                            rect.bottom = touchY;
                        } else {
                            rect.bottom = rectTop;
                            rect.top = touchY;
                        }
                        selectionBox.layout(rect.left, rect.top, rect.right, rect.bottom);
                        Iterator iterator = textImageViews.iterator();
                        while (iterator.hasNext()) {
                            TextImageView textView = (TextImageView) iterator.next();
                            // The test uses each text's unrotated layout bounds.
                            if (rect.intersects(textView.getLeft(), textView.getTop(), textView.getRight(), textView.getBottom())) {
                                if (!arrayList.contains(textView) && textView.getVisibility() != INVISIBLE) {
                                    textView.setBackgroundResource(R.drawable.item_selected_border);
                                    textView.setEditing(true);
                                    arrayList.add(textView);
                                }
                                continue;
                            }
                            textView.setBackgroundResource(0);
                            textView.setEditing(false);
                            arrayList.remove(textView);
                        }
                    }
                }
            } else {
                // A group with one member becomes a plain single selection.
                if (arrayList.size() == 1) {
                    selectedTextImageView = (TextImageView) CollectionsKt.first(arrayList);
                    arrayList.clear();
                }
                TextImageView selected = selectedTextImageView;
                if (selected != null) {
                    // Read before the touch is ended; a false value is treated as a tap rather
                    // than a drag.
                    boolean moving = selected.moving;
                    if (!arrayList.isEmpty()) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            TextImageView textView = (TextImageView) iterator.next();
                            textView.requestTouchEnded(touchX, touchY);
                        }
                    } else {
                        TextImageView textView = selectedTextImageView;
                        textView.requestTouchEnded(touchX, touchY);
                    }
                    // A tap while the toolbar is showing deselects. With only one text, or nothing
                    // beneath the tap, the selection ends up empty and no toolbar is rebuilt.
                    if (!moving && toolbar != null) {
                        TextImageView previous = selectedTextImageView;
                        clearSelection();
                        if (!arrayList.isEmpty()) {
                            Iterator iterator = arrayList.iterator();
                            while (iterator.hasNext()) {
                                TextImageView textView = (TextImageView) iterator.next();
                                textView.setBackgroundResource(0);
                                textView.setEditing(false);
                            }
                            arrayList.clear();
                        } else if (textImageViews.size() > 1) {
                            // A tap on the selected text picks the text lying underneath it
                            Rect rect = new Rect();
                            // Walks the texts topmost first, skipping the one just deselected, and
                            // selects the first whose hit rect holds the tap.
                            for (TextImageView textView : (List<TextImageView>) CollectionsKt.reversed(textImageViews)) {
                                if (!Intrinsics.areEqual(textView, previous) && textView.getVisibility() != INVISIBLE) {
                                    textView.getHitRect(rect);
                                    if (rect.contains(touchX, touchY)) {
                                        selectedTextImageView = textView;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The newly selected text is raised to the top, both as a child and in the
                    // list, so it draws and hit-tests above the others. Its toolbar is then built.
                    if (toolbar == null && selectedTextImageView != null) {
                        if (!textImageViews.isEmpty()) {
                            removeView(selectedTextImageView);
                            addView(selectedTextImageView);
                            TypeIntrinsics.asMutableCollection(textImageViews).remove(selectedTextImageView);
                            textImageViews.add(selectedTextImageView);
                        }
                        showToolbar();
                    }
                    // Dropping the cached rect lets the next layout place the seek bar again for
                    // the new position.
                    toolbarRect = null;
                    requestLayout();
                } else {
                    ImageItemView item = selectedItemView;
                    if (item != null) {
                        boolean moving = item.moving;
                        item.requestTouchEnded(touchX, touchY);
                        if (!moving && toolbar != null) {
                            ImageItemView previous = selectedItemView;
                            clearSelection();
                            if (itemViews.size() > 1) {
                                Rect rect = new Rect();
                                for (ImageItemView other : (List<ImageItemView>) CollectionsKt.reversed(itemViews)) {
                                    if (!Intrinsics.areEqual(other, previous)
                                            && other.getVisibility() != INVISIBLE) {
                                        other.getHitRect(rect);
                                        if (rect.contains(touchX, touchY)) {
                                            selectedItemView = other;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (toolbar == null && selectedItemView != null) {
                            if (!itemViews.isEmpty()) {
                                removeView(selectedItemView);
                                // Items stay below all text views
                                if (!textImageViews.isEmpty() && !itemViews.isEmpty()) {
                                    // Inserting at the first text's child index puts the item
                                    // directly beneath all texts but above the other items.
                                    int indexOfChild = indexOfChild((View) CollectionsKt.first(textImageViews));
                                    addView(selectedItemView, indexOfChild);
                                } else {
                                    addView(selectedItemView);
                                }
                                TypeIntrinsics.asMutableCollection(itemViews).remove(selectedItemView);
                                itemViews.add(selectedItemView);
                            }
                            if (toolbar == null && selectedItemView != null) {
                                clearEditing();
                                selectedItemView.setEditing(true);
                                selectedItemView.setBackgroundResource(R.drawable.item_selected_border);
                                Context context = getContext();
                                // Each button gets its own ToolbarClickListener code, from 1 to 6.
                                // Unlike the text toolbars, this toolbar is not registered with
                                // setOnToolbarItemSelectListener.
                                ImageItemToolbar itemToolbar = new ImageItemToolbar(Objects.requireNonNull(context));
                                itemToolbar.sizeButton.setOnClickListener(new ToolbarClickListener(this, (byte) 1));
                                itemToolbar.tiltButton.setOnClickListener(new ToolbarClickListener(this, (byte) 2));
                                itemToolbar.alphaButton.setOnClickListener(new ToolbarClickListener(this, (byte) 3));
                                itemToolbar.moveButton.setOnClickListener(new ToolbarClickListener(this, (byte) 4));
                                itemToolbar.blendButton.setOnClickListener(new ToolbarClickListener(this, (byte) 5));
                                itemToolbar.deleteButton.setOnClickListener(new ToolbarClickListener(this, (byte) 6));
                                toolbar = itemToolbar;
                                addView(itemToolbar);
                            } else {
                                clearSelection();
                            }
                        }
                        toolbarRect = null;
                        requestLayout();
                    } else if (!arrayList.isEmpty()) {
                        // A finished rubber-band group with no single selection makes its lowest
                        // visible member the anchor, then builds the group toolbar.
                        selectedTextImageView = (TextImageView) CollectionsKt.first(arrayList);
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            TextImageView stv = (TextImageView) iterator.next();
                            if (stv.getBottom() > selectedTextImageView.getBottom()
                                    && stv.getVisibility() == VISIBLE) {
                                selectedTextImageView = stv;
                            }
                        }
                        showToolbar();
                    } else {
                        // With nothing selected, only the marks and tools are cleared.
                        clearEditing();
                    }
                }
                setToolbarToolsVisibility(VISIBLE);

                // A plain tap on empty space offers the add-text button
                boolean showAddText = pendingTap && toolbar == null && previewBitmap != null
                        && selectionBox != null && selectionBox.getHeight() == 0
                        && selectionBox != null && selectionBox.getWidth() == 0;

                // Every gesture end informs the activity the same way as the disabled path, then
                // asks it to refresh its editing layout.
                VontActivity activity = (VontActivity) previewEventListener;
                if (activity.currentImageFile == null) {
                    activity.showImageSourceDialog();
                }
                activity.lastSavedFile = null;
                activity.getPlayer().setPlayWhenReady(false);
                ((VontActivity) previewEventListener).updateEditLayout();

                // showAddText also needs the box to have kept zero width and height, which means
                // the finger never dragged it open.
                if (showAddText) {
                    button.setVisibility(VISIBLE);
                    // These anchors are read by onLayout to centre the button on the tap point.
                    button.anchorX = touchX;
                    button.anchorY = touchY;
                } else {
                    button.setVisibility(GONE);
                }
                // The rubber band ends with the gesture, whether or not it gathered any texts.
                selectionRect = null;
                SelectionBox box = selectionBox;
                if (box != null) {
                    removeView(box);
                    selectionBox = null;
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Swaps in a new preview image. With flag false, all texts and items are removed from the view
     * and from the lists, and the selection references are dropped. With flag true, the overlays
     * are kept. The old bitmap is detached from the image view first.
     */
    public final void loadPreview(Bitmap bitmap, boolean flag) {
        if (previewBitmap != null) {
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(null);
        }
        previewBitmap = bitmap;
        Context context = getContext();
        if (!flag) {
            Iterator iterator = textImageViews.iterator();
            while (iterator.hasNext()) {
                removeView((TextImageView) iterator.next());
            }

            textImageViews.clear();
            selectedTextImageView = null;
            Iterator iterator2 = itemViews.iterator();
            while (iterator2.hasNext()) {
                ImageItemView item = (ImageItemView) iterator2.next();
                // Files are deleted only for items without a project ID.
                item.remove(context);
                removeView(item);
            }

            itemViews.clear();
            selectedItemView = null;
        }

        clearEditing();
        imageView.setImageBitmap(previewBitmap);
        // The size is recorded after the swap, alongside the new image.
        savedWidth = getWidth();
        savedHeight = getHeight();
    }

    /**
     * Replaces the reference only, without removing or re-adding any child view.
     */
    public final void setImageView(PreviewImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Swaps the list used for hit tests, layout and rendering. No child views are added or
     * removed, so the list should match the children.
     */
    public final void setItemViews(ArrayList<ImageItemView> arrayList) {
        itemViews = arrayList;
    }

    public final void setPreviewEventListener(PreviewEventListener listener) {
        previewEventListener = listener;
    }

    public final void setPreviewImageBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    /**
     * Selects a text directly, without touch input, and shows its toolbar right away.
     */
    public final void setSelected(TextImageView textView) {
        clearSelection();
        selectedTextImageView = textView;
        showToolbar();
    }

    /**
     * Same as setItemViews: child views are untouched, and the list order becomes the drawing and
     * hit-test order.
     */
    public final void setTextImageViews(ArrayList<TextImageView> arraylist) {
        textImageViews = arraylist;
    }

    /**
     * INVISIBLE, used during drags, keeps each tool's layout size, so nothing shifts when it is
     * shown again.
     */
    public final void setToolbarToolsVisibility(int i) {
        View toolbarView = toolbar;
        if (toolbarView != null) {
            toolbarView.setVisibility(i);
        }
        View seekBarView = stepSeekBar;
        if (seekBarView != null) {
            seekBarView.setVisibility(i);
        }
        View barView = bottomBar;
        if (barView != null) {
            barView.setVisibility(i);
        }
    }

    /**
     * A pinch starts: the selection and its tools are put away while the image scales.
     */
    @Override
    public void onScaleBegin() {
        clearSelection();
    }

    /**
     * A pinch ends: the next layout pass moves and rescales the overlays to the new image size.
     */
    @Override
    public void onScaleEnd() {
        requestLayout();
    }

    /**
     * The toolbars dispatch their buttons themselves (EditorToolbar.onClick) against this canvas,
     * so nothing is left to do here.
     */
    @Override
    public void onToolbarItemSelect(int resId) {
    }
}
