/*
 * Hosts a PreviewImageView and stacks text overlays (TextImageView) and image overlays
 * (ImageItemView) above it. It turns touches into single selection, dragging, or rubber-band
 * multi-selection of texts. For the current selection it shows a floating toolbar, plus an
 * optional seek bar or MoveLayout, and applies the toolbar actions to the selection. It can also
 * render every overlay into a bitmap at output resolution. The selection fields, the toolbar and
 * the tool views are shared state kept in step by clearOverlay, removeToolbar, addTextToolbar and
 * addItemToolbar. updateImageView must supply a bitmap before texts or items can be created, and
 * onTouchEvent calls previewListener without a null check, so setPreviewEventListener must be
 * called before touches arrive.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.valnovan.phonto.font.FontActivity;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.item.ImageItemToolbar;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.AppCompat;
import com.valnovan.util.DeleteDialog;
import com.valnovan.util.GraphicSize;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.view.MoveLayout;
import com.valnovan.util.view.PhontoToolbar;
import com.valnovan.util.view.SeekBarLayout;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Locale;

/**
 * PreviewImageView를 포함하고 있는 레이아웃
 *
 * Drawing layers 순서:
 * 1. previewImageBitmap
 * 2. itemViews
 * 3. textImageViews
 * 4. additionalView (moveLayout)
 * 5. seekBarLayout, toolbar
 */
public class PreviewLayout extends RelativeLayout implements PreviewImageView.ScaleListener, PhontoToolbar.OnToolbarItemSelectListener {

    public static final String TAG = "PreviewLayout";
    /**
     * File name passed to ImageUtil.tmpFile; the resulting file URI is sent to TextStyleActivity
     * as "bitmapUri" when the style action is chosen.
     */
    public static final String IMAGE_NAME = "preview-image.png";

    /**
     * Created and added as the first child in the constructor, so overlays added later draw above
     * it. onLayout sizes it to the bitmap's aspect and shifts it by its own offsets.
     */
    public PreviewImageView imageView;
    /**
     * Base picture shown in imageView; null until updateImageView is called. Its aspect drives
     * onLayout and getImageViewRect, and creating texts or items is refused while it is null.
     */
    public Bitmap previewImageBitmap;

    /**
     * Z-ordered list of texts: the last element is the topmost. Hit tests walk it backwards, and
     * ACTION_UP moves a newly selected text to the end so the list keeps matching the child order.
     */
    public ArrayList<TextImageView> textImageViews = new ArrayList<>();
    /**
     * Z-ordered list of image items, kept in the same order as their child views. New or re-raised
     * items are inserted just below the first text child, so items stay beneath all texts.
     */
    public ArrayList<ImageItemView> itemViews = new ArrayList<>();
    /**
     * Current single text selection. While several texts are selected it is still used as the
     * anchor that the toolbar actions and the style update rely on. Only one of this and
     * selectedItemView is meant to be set at a time.
     */
    private TextImageView selectedTextImageView;
    /**
     * Current image item selection; touch handling clears the text selection before this is set.
     */
    private ImageItemView selectedItemView;
    /**
     * Texts picked by the rubber band. When non-empty, toolbar actions apply to all of them.
     * ACTION_UP collapses a one-element list into selectedTextImageView.
     */
    protected final ArrayList<TextImageView> selectedTextImageViews = new ArrayList<>();

    /**
     * Floating toolbar for the current selection, or null when none is shown. ACTION_UP uses a
     * null toolbar to decide when to raise the selection and build a toolbar, and a non-null one
     * to decide when a tap re-selects.
     */
    private PhontoToolbar toolbar;
    /**
     * At most one seek bar at a time: initializeButton removes the previous one before a size,
     * tilt, curve or alpha tool creates a new one.
     */
    private SeekBarLayout seekBarLayout;
    /**
     * Holds the MoveLayout while the position tool is open. onLayout keeps it centred horizontally
     * along the bottom edge.
     */
    private View additionalView;
    /**
     * Non-null only while an input dialog is showing. It blocks a second dialog and is reset by
     * the dismiss listener.
     */
    private TextInputDialog textInputDialog;

    /**
     * Layout width and height captured at the last updateImageView, used to place newly created
     * texts and items.
     */
    private int baseWidth;
    private int baseHeight;

    private ScaleGestureDetector scaleDetector;
    private PreviewEventListener previewListener;
    /**
     * Set by updateImageView when the checkerboard background check runs, and reported by
     * isTransparentBitmap().
     */
    private boolean isTransparentBitmap;

    // multiple text select
    private Rect selectRect;
    /**
     * Translucent rectangle drawn for the rubber band; exists only between a touch-down on empty
     * space and the next ACTION_UP or clearOverlay.
     */
    private SelectView selectView;

    // seekbar layout
    private Rect lastSeekBarLayoutRect;

    public PreviewLayout(Context context) {
        this(context, null);
    }

    /**
     * Fills its parent and hides every descendant from accessibility services. Unless
     * AppCompat.isVont() is true, it renders through a software layer.
     */
    public PreviewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (!AppCompat.isVont()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        imageView = new PreviewImageView(context);
        addView(imageView);
    }

    /**
     * Hides every overlay while a pinch is in progress. Their positions are only remapped later,
     * when onLayout sees the ScalePending state.
     */
    @Override
    public void onScaleBegin() {
        for (TextImageView textImageView : textImageViews) {
            textImageView.setVisibility(INVISIBLE);
        }

        for (ImageItemView itemView : itemViews) {
            itemView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Drops the selection and toolbar, then hands previewImageBitmap back to the image view
     * through setTmpImageBitmap.
     */
    @Override
    public void onScaleEnd() {
        clearOverlay();
        imageView.setTmpImageBitmap(previewImageBitmap);
    }

    /**
     * Routes touches in three steps: a hit test on ACTION_DOWN, then drag or rubber band on
     * ACTION_MOVE, then resolving the selection, raising the view and building the toolbar on
     * ACTION_UP. It returns true whenever enabled so that it keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled layout still reports the touch to the listener, but returns false so the
        // event is not consumed.
        if (!isEnabled()) {
            previewListener.onPreviewTouch(this);
            return false;
        }

        // 터치 포인트
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 스케일 제스처 처리
        if (scaleDetector != null && event.getPointerCount() == 2) {
            return scaleDetector.onTouchEvent(event);
        } else {
            if (imageView.getState() == PreviewImageView.State.Scaling || imageView.getState() == PreviewImageView.State.ScalePending) {
                return true;
            }
        }

        // 이미지 텍스트 편집 이벤트 처리
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Texts are tested first, from the topmost down, and items only if no text was
                // hit. Views hidden with INVISIBLE, as they are during scaling, are skipped.
                View targetView = null;
                {
                    final Rect rect = new Rect();
                    for (int i = textImageViews.size() - 1; i >= 0; i--) {
                        View childView = textImageViews.get(i);
                        childView.getHitRect(rect);
                        if (rect.contains(x, y) && childView.getVisibility() != INVISIBLE) {
                            targetView = childView;
                            break;
                        }
                    }
                }

                // ImageItemView 선택
                if (targetView == null) {
                    final Rect rect = new Rect();
                    for (int i = itemViews.size() - 1; i >= 0; i--) {
                        View childView = itemViews.get(i);
                        childView.getHitRect(rect);
                        if (rect.contains(x, y) && childView.getVisibility() != INVISIBLE) {
                            targetView = childView;
                            break;
                        }
                    }
                }

                // Touching a different view drops the current toolbar. Touching a member of the
                // current multi-selection keeps it, so the whole group can be dragged.
                if (targetView != null) {
                    if (selectedTextImageView != null && targetView != selectedTextImageView && !selectedTextImageViews.contains(targetView)) {
                        removeToolbar();
                    }
                    if (selectedItemView != null && targetView != selectedItemView) {
                        removeToolbar();
                    }
                    // Selecting a text while an item is selected, or the reverse, first runs
                    // clearOverlay, so the two single-selection fields are not left set together.
                    if (targetView instanceof TextImageView) {
                        if (selectedItemView != null) {
                            clearOverlay();
                        }
                        selectedTextImageView = (TextImageView) targetView;
                        selectedTextImageView.requestTouchBegan(x, y);
                    } else if (targetView instanceof ImageItemView) {
                        if (selectedTextImageView != null) {
                            clearOverlay();
                        }
                        selectedItemView = (ImageItemView) targetView;
                        selectedItemView.requestTouchBegan(x, y);
                    }

                    // 다중 선택에 포함된 텍스트를 터치한 경우 함께 이동한다
                    if (selectedTextImageViews.contains(targetView)) {
                        for (TextImageView tiv : selectedTextImageViews) {
                            tiv.requestTouchBegan(x, y);
                        }
                    } else {
                        for (TextImageView tiv : selectedTextImageViews) {
                            tiv.setBackgroundResource(0);
                            tiv.isEditing = false;
                        }
                        selectedTextImageViews.clear();
                    }

                    // Tools are hidden during the drag and made visible again at the end of
                    // ACTION_UP.
                    setToolbarToolsVisibility(View.INVISIBLE);
                } else {
                    // A touch on empty space clears everything and starts a rubber band: a
                    // zero-size SelectView is laid out by hand at the touch point.
                    clearOverlay();

                    // if there is no item to select -> select multiple
                    {
                        for (TextImageView tiv : selectedTextImageViews) {
                            tiv.setBackgroundResource(0);
                            tiv.isEditing = false;
                        }
                        selectedTextImageViews.clear();
                    }

                    selectRect = new Rect(x, y, x, y);
                    selectView = new SelectView(getContext());
                    selectView.setLayoutParams(new LayoutParams(0, 0));
                    selectView.layout(x, y, x, y);
                    addView(selectView);
                }

                break;
            // Moves the single selection and every multi-selected text by the same touch, then
            // re-places the toolbar so it follows.
            case MotionEvent.ACTION_MOVE:
                // single select
                if (selectedTextImageView != null) {
                    selectedTextImageView.requestTouchMoved(x, y);

                    // multiple select
                    for (TextImageView tiv : selectedTextImageViews) {
                        tiv.requestTouchMoved(x, y);
                    }

                    layoutToolbar();
                } else if (selectedItemView != null) {
                    selectedItemView.requestTouchMoved(x, y);
                    layoutToolbar();
                } else {
                    // if there is no item to select -> select multiple
                    if (selectRect != null && selectView != null) {
                        // Builds a normalized rect from the fixed anchor and the current point.
                        // For example, a down at (100,100) followed by a move to (60,150) gives
                        // left 60, top 100, right 100, bottom 150.
                        Rect nrect = new Rect(selectRect.left, selectRect.top, selectRect.right, selectRect.bottom);
                        if (x > nrect.left) {
                            nrect.right = x;
                        } else {
                            nrect.right = nrect.left;
                            nrect.left = x;
                        }

                        if (y > nrect.top) {
                            nrect.bottom = y;
                        } else {
                            nrect.bottom = nrect.top;
                            nrect.top = y;
                        }

                        selectView.layout(nrect.left, nrect.top, nrect.right, nrect.bottom);

                        // intersect -> select, otherwise unselect
                        for (TextImageView tiv : textImageViews) {
                            if (nrect.intersects(tiv.getLeft(), tiv.getTop(), tiv.getRight(), tiv.getBottom())) {
                                if (!selectedTextImageViews.contains(tiv) && tiv.getVisibility() != INVISIBLE) {
                                    tiv.setBackgroundResource(R.drawable.item_selected_border);
                                    tiv.isEditing = true;
                                    selectedTextImageViews.add(tiv);
                                }
                            } else {
                                tiv.setBackgroundResource(0);
                                tiv.isEditing = false;
                                selectedTextImageViews.remove(tiv);
                            }
                        }
                    }
                }
                break;
            // Resolves the gesture: finish the drag, handle a tap that re-selects, raise the
            // selection and build the toolbar, then discard the rubber band and notify the
            // listener.
            case MotionEvent.ACTION_UP:
                // if only one view is selected -> treat as single select
                if (selectedTextImageViews.size() == 1) {
                    selectedTextImageView = selectedTextImageViews.get(0);
                    selectedTextImageViews.clear();
                }

                if (selectedTextImageView != null) {
                    // The moving flag is read before the touch is ended, and distinguishes a tap
                    // from a drag.
                    boolean moved = selectedTextImageView.moving;
                    if (selectedTextImageViews.size() > 0) {
                        for (TextImageView tiv : selectedTextImageViews) {
                            tiv.requestTouchEnded(x, y);
                        }
                    } else {
                        selectedTextImageView.requestTouchEnded(x, y);
                    }

                    // 선택된 텍스트 아이템 터치시 툴바가 있을 때만 다른 텍스트 객체 선택
                    if (!moved && toolbar != null) {
                        TextImageView selectedTiv = selectedTextImageView;

                        clearOverlay();

                        // 기존에 선택된 텍스트가 다중으로 선택되었을 경우 재선택 방지
                        if (selectedTextImageViews.size() > 0) {
                            for (TextImageView tiv : selectedTextImageViews) {
                                tiv.setBackgroundResource(0);
                                tiv.isEditing = false;
                            }
                            selectedTextImageViews.clear();
                        } else {
                            // 다른 텍스트 선택
                            if (textImageViews.size() > 1) {
                                Rect rect = new Rect();
                                for (int i = textImageViews.size() - 1; i >= 0; i--) {
                                    TextImageView view = textImageViews.get(i);
                                    if (view != selectedTiv && view.getVisibility() != INVISIBLE) {
                                        view.getHitRect(rect);
                                        if (rect.contains(x, y)) {
                                            selectedTextImageView = view;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 툴바가 없을 때 새로 생성, 이동 중인 TextImageView 인덱스 변경
                    if (toolbar == null && selectedTextImageView != null) {
                        if (textImageViews.size() > 0) {
                            removeView(selectedTextImageView);
                            addView(selectedTextImageView);
                            textImageViews.remove(selectedTextImageView);
                            textImageViews.add(selectedTextImageView);
                        }
                        addTextToolbar();
                    }

                    // Clearing the cached seek-bar rect makes the next layout pass compute a new
                    // position near the new selection.
                    lastSeekBarLayoutRect = null;
                    requestLayout();
                } else if (selectedItemView != null) {
                    boolean moved = selectedItemView.moving;
                    selectedItemView.requestTouchEnded(x, y);

                    // 선택된 ImageItemView 터치시 툴바가 있을 때만 다른 이미지 객체 선택
                    if (!moved && toolbar != null) {
                        ImageItemView selectedIiv = selectedItemView;

                        clearOverlay();

                        // 다른 이미지 선택
                        if (itemViews.size() > 1) {
                            Rect rect = new Rect();
                            for (int i = itemViews.size() - 1; i >= 0; i--) {
                                ImageItemView view = itemViews.get(i);
                                if (view != selectedIiv && view.getVisibility() != INVISIBLE) {
                                    view.getHitRect(rect);
                                    if (rect.contains(x, y)) {
                                        selectedItemView = view;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // 툴바가 없을 때 새로 생성, 이동 중인 ImageItemView 인덱스 변경
                    if (toolbar == null && selectedItemView != null) {
                        // The raised item is re-inserted at the index of the first text child, so
                        // it sits above the other items but below every text. It goes on top only
                        // when there are no texts.
                        if (itemViews.size() > 0) {
                            removeView(selectedItemView);

                            // 텍스트 아래에 있어야 하는 경우
                            if (textImageViews.size() > 0 && itemViews.size() > 0) {
                                TextImageView textImageView = textImageViews.get(0);
                                int index = indexOfChild(textImageView);
                                addView(selectedItemView, index);
                            } else {
                                addView(selectedItemView);
                            }

                            // 이미지 순서 변경
                            itemViews.remove(selectedItemView);
                            itemViews.add(selectedItemView);
                        }

                        addItemToolbar();
                    }

                    lastSeekBarLayoutRect = null;
                    requestLayout();
                } else if (selectedTextImageViews.size() > 0) {
                    // 가장 아래쪽에 있는 보이는 텍스트를 기준으로 툴바 표시
                    selectedTextImageView = selectedTextImageViews.get(0);
                    for (int i = 1; i < selectedTextImageViews.size(); i++) {
                        TextImageView target = selectedTextImageViews.get(i);
                        if (target.getBottom() > selectedTextImageView.getBottom() && target.getVisibility() == VISIBLE) {
                            selectedTextImageView = target;
                        }
                    }
                    addTextToolbar();
                } else {
                    removeToolbar();
                }

                // The rubber band exists only during the gesture, so it is discarded on every
                // ACTION_UP.
                selectRect = null;
                if (selectView != null) {
                    removeView(selectView);
                    selectView = null;
                }

                setToolbarToolsVisibility(View.VISIBLE);
                previewListener.onPreviewTouch(this);
                previewListener.onEditStateChanged();
                break;
        }

        return true;
    }

    /**
     * Before a menu opens, drops the selection. If the image is zoomed or panned, it resets the
     * image view and marks it ScalePending, so that the next onLayout remaps the overlays onto the
     * reset image.
     */
    public void activityWillOpenMenu() {
        clearOverlay();
        if (imageView.getState() != PreviewImageView.State.Normal) {
            imageView.prepareForScaling();
            imageView.reset();
            imageView.setState(PreviewImageView.State.ScalePending);
            requestLayout();
        }
    }

    /**
     * Closes the seek bar and the move tool but keeps the toolbar itself.
     */
    public void activityOnStop() {
        removeToolbarTools();
    }

    /**
     * Returns where the image would sit when centred with no pan offset, sized by
     * GraphicSize.getScaledSize. For example, a 1000x800 layout with a scaled size of 800x400
     * gives (100,200,900,600). previewImageBitmap must be non-null.
     */
    public Rect getImageViewRect() {
        float previewAspect = GraphicSize.getAspect(previewImageBitmap.getWidth(), previewImageBitmap.getHeight());
        GraphicSize size = GraphicSize.getScaledSize(getWidth(), getHeight(), previewAspect);

        int left = (int) ((getWidth() - size.getWidth()) * 0.5);
        int top = (int) ((getHeight() - size.getHeight()) * 0.5);
        int right = (int) (left + size.getWidth());
        int bottom = (int) (top + size.getHeight());

        return new Rect(left, top, right, bottom);
    }

    /**
     * super.onLayout runs first, and the image view is then repositioned by hand, so its final
     * position comes from this method and not from RelativeLayout rules.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // re-layout PreviewImageView
        if (previewImageBitmap != null) {
            // get absolute aspect and size of image
            float previewAspect = GraphicSize.getAspect(previewImageBitmap.getWidth(), previewImageBitmap.getHeight());
            GraphicSize size = GraphicSize.getScaledSize(getWidth(), getHeight(), previewAspect);
            float absoluteWidth = size.getWidth();
            float absoluteHeight = size.getHeight();

            // center left and top position
            int left = (int) ((getWidth() - absoluteWidth) * 0.5);
            int top = (int) ((getHeight() - absoluteHeight) * 0.5);

            // layout with offset and absolute scale
            left = (int) (left + imageView.getOffsetX());
            top = (int) (top + imageView.getOffsetY());
            imageView.layout(left, top, (int) (left + absoluteWidth), (int) (top + absoluteHeight));

            // After scaling, overlay positions recorded against getScaleBaseRect are mapped onto
            // the new image rect using the width ratio for both axes. For example, a base left of
            // 0 and width 2000 with a new left of 100 and width 1000 give a ratio of 0.5, so
            // currentX 600 becomes 100 + 300 = 400. Text and item scales are multiplied by the
            // same ratio.
            switch (imageView.getState()) {
                case ScalePending:
                    float scaleWidthDiff = imageView.getWidth() * 1f / imageView.getScaleBaseRect().width();
                    for (TextImageView tiv : textImageViews) {
                        float currentPosX = tiv.currentX - imageView.getScaleBaseRect().left;
                        tiv.currentX = imageView.getLeft() + Math.round(currentPosX * scaleWidthDiff);

                        float currentPosY = tiv.currentY - imageView.getScaleBaseRect().top;
                        tiv.currentY = imageView.getTop() + Math.round(currentPosY * scaleWidthDiff);

                        tiv.setTextSizeScale(tiv.getCurrentTextSizeScale() * scaleWidthDiff);

                        tiv.setVisibility(VISIBLE);
                    }

                    for (ImageItemView itemView : itemViews) {
                        float currentPosX = itemView.currentX - imageView.getScaleBaseRect().left;
                        itemView.currentX = imageView.getLeft() + Math.round(currentPosX * scaleWidthDiff);

                        float currentPosY = itemView.currentY - imageView.getScaleBaseRect().top;
                        itemView.currentY = imageView.getTop() + Math.round(currentPosY * scaleWidthDiff);

                        itemView.setSizeScale(itemView.getSizeScale() * scaleWidthDiff);

                        itemView.scaleFactor = imageView.getScaleFactor();
                        itemView.requestLayout();

                        itemView.setVisibility(VISIBLE);
                    }

                    // Both branches return early, so child updateLayout calls and toolbar
                    // placement are skipped on this pass. The same holds while Scaling.
                    if (imageView.getScaleFactor() != 1) {
                        imageView.setState(PreviewImageView.State.Scaled);
                        return;
                    }
                    imageView.reset();
                    return;
                case Scaling:
                    return;
            }
        } else {
            // image not ready yet -> place in center
            int l1 = (int) ((getWidth() - imageView.getWidth()) * 0.5);
            int t1 = (int) ((getHeight() - imageView.getHeight()) * 0.5);
            int r1 = l1 + imageView.getWidth();
            int b1 = t1 + imageView.getHeight();
            imageView.layout(l1, t1, r1, b1);
        }

        // re-layout all children
        for (TextImageView textImageView : textImageViews) {
            textImageView.updateLayout();
        }

        for (ImageItemView imageItemView : itemViews) {
            imageItemView.updateLayout();
        }

        // re-layout moveLayout
        if (additionalView != null) {
            int l1 = (int) ((getWidth() - additionalView.getWidth()) * 0.5f);
            int t1 = getHeight() - additionalView.getHeight();
            int r1 = l1 + additionalView.getWidth();
            int b1 = t1 + additionalView.getHeight();
            additionalView.layout(l1, t1, r1, b1);
        }

        // re-layout toolbar
        layoutToolbar();
    }

    /**
     * Places the seek bar and then the toolbar around the anchor view. The anchor is the lowest
     * multi-selected text, or else the selected text, or else the selected item. Offsets of 12 are
     * raw pixels with no density scaling.
     */
    protected void layoutToolbar() {
        if (toolbar != null) {
            View newFocusedView;
            if (selectedTextImageViews.size() > 0) {
                newFocusedView = selectedTextImageViews.get(0);
                for (int i = 1; i < selectedTextImageViews.size(); i++) {
                    View target = selectedTextImageViews.get(i);
                    if (target.getBottom() > newFocusedView.getBottom()) {
                        newFocusedView = target;
                    }
                }
            } else {
                newFocusedView = selectedTextImageView != null ? selectedTextImageView : selectedItemView;
            }

            if (newFocusedView == null) {
                return;
            }

            Rect targetRect = new Rect();
            targetRect.left = newFocusedView.getLeft();
            targetRect.top = newFocusedView.getTop();
            targetRect.right = newFocusedView.getRight();
            targetRect.bottom = newFocusedView.getBottom();

            // rotation
            if (newFocusedView.getRotation() != 0) {
                // 회전한 객체의 회전을 고려하여 layout
                Point centerPoint = new Point(targetRect.left + (int) newFocusedView.getPivotX(), targetRect.top + (int) newFocusedView.getPivotY());
                Rect rect = new Rect();
                newFocusedView.getGlobalVisibleRect(rect);

                targetRect.left = centerPoint.x - rect.width() / 2;
                targetRect.top = centerPoint.y - rect.height() / 2;
                targetRect.right = targetRect.left + rect.width();
                targetRect.bottom = targetRect.top + rect.height();
            }

            if (seekBarLayout != null) {
                // The cached rect keeps the bar fixed during drags. Otherwise it goes 12 px below
                // the anchor, and moves above the anchor if that would overflow the bottom. The
                // exception is a vertical text in the upper half, which puts the bar at the very
                // bottom. For example, with a height of 1000, a bar height of 100, an anchor
                // bottom of 950 and an anchor top of 800, the bar top is 688.
                if (lastSeekBarLayoutRect != null) {
                    seekBarLayout.layout(lastSeekBarLayoutRect.left, lastSeekBarLayoutRect.top, lastSeekBarLayoutRect.right, lastSeekBarLayoutRect.bottom);
                } else {
                    int padding = 12;
                    int topPadding = targetRect.bottom + padding;
                    if (targetRect.bottom > topPadding || (topPadding + seekBarLayout.getHeight()) > getHeight()) {
                        // 텍스트가 세로 모드인 경우 특수한 경우 아래에 배치
                        if (selectedTextImageView != null && selectedTextImageView.isVertical() && targetRect.top < (getHeight() / 2)) {
                            topPadding = getHeight() - seekBarLayout.getHeight();
                        } else {
                            topPadding = targetRect.top - seekBarLayout.getHeight() - padding;
                        }
                    }

                    // A position above the top edge falls back to below the anchor, and is then
                    // clamped so the bar's bottom stays inside the layout.
                    if (topPadding < 0) {
                        topPadding = targetRect.bottom + padding;
                    }

                    if (topPadding + seekBarLayout.getHeight() > getHeight()) {
                        topPadding = getHeight() - seekBarLayout.getHeight();
                    }

                    lastSeekBarLayoutRect = new Rect();
                    lastSeekBarLayoutRect.left = 0;
                    lastSeekBarLayoutRect.top = topPadding;
                    lastSeekBarLayoutRect.right = seekBarLayout.getWidth();
                    lastSeekBarLayoutRect.bottom = topPadding + seekBarLayout.getHeight();

                    seekBarLayout.layout(lastSeekBarLayoutRect.left, lastSeekBarLayoutRect.top, lastSeekBarLayoutRect.right, lastSeekBarLayoutRect.bottom);
                }
            }


            int padding = 12;
            // The toolbar is centred over the anchor and clamped to the sides. For example, an
            // anchor at left 50 and width 100 with a toolbar 400 wide gives l = -100, which is
            // clamped to 0.
            int l = targetRect.left + (targetRect.width() - toolbar.getWidth()) / 2;
            int t = targetRect.bottom + padding;

            if (l < 0) {
                l = 0;
            } else if (l + toolbar.getWidth() > getWidth()) {
                l = getWidth() - toolbar.getWidth();
            }

            // With a seek bar, the toolbar sits on the bar's far side from the anchor: above the
            // bar when the anchor's centre is below the bar's bottom, otherwise below it.
            if (seekBarLayout != null) {
                if (targetRect.top + (targetRect.height() / 2) > seekBarLayout.getBottom()) {
                    t = seekBarLayout.getTop() - toolbar.getHeight() - padding;
                } else {
                    t = seekBarLayout.getBottom() + padding;
                }
            }

            // 하단에 배치할 공간이 없을 경우
            if (t + toolbar.getHeight() + padding > getHeight()) {
                t = targetRect.top - toolbar.getHeight() - padding;
                if (seekBarLayout != null && targetRect.top > seekBarLayout.getBottom()) {
                    t = seekBarLayout.getTop() - toolbar.getHeight() - padding;
                }

                if (t < 0) {
                    if (seekBarLayout != null) {
                        if (seekBarLayout.getTop() > targetRect.top) {
                            t = seekBarLayout.getBottom() + padding;
                            if (t + toolbar.getHeight() > getHeight()) {
                                t = seekBarLayout.getTop() - toolbar.getHeight() - padding;
                            }
                        } else {
                            t = targetRect.bottom + padding;
                            if (t + toolbar.getHeight() > getHeight()) {
                                t = getHeight() - toolbar.getHeight();
                            }
                        }
                    } else {
                        t = getHeight() - toolbar.getHeight() - padding;
                    }
                }
            }

            if (t < 0) {
                t = 0;
            }

            toolbar.layout(l, t, l + toolbar.getWidth(), t + toolbar.getHeight());
        }
    }

    // 텍스트와 이미지 아이템들을 합성한 이미지를 생성한다.
    public Bitmap getRenderedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else if (!bitmap.isMutable()) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            bitmap = bitmap.copy(config, true);
        }

        // When both sides are under 1080, the bitmap is first resized to the size that
        // GraphicSize.getScaledSizeFill gives for a 1080x1080 box at the same aspect.
        if (bitmap.getWidth() < 1080 && bitmap.getHeight() < 1080) {
            float aspect = GraphicSize.getAspect(bitmap.getWidth(), bitmap.getHeight());
            GraphicSize graphicSize = GraphicSize.getScaledSizeFill(1080, 1080, aspect);
            bitmap = ImageUtil.resizeBitmap(bitmap, (int) graphicSize.getWidth(), (int) graphicSize.getHeight(), true);
        }

        Canvas canvas = new Canvas(bitmap);
        // Converts on-screen image pixels to output pixels. For example, a 2160-wide bitmap over a
        // 1080-wide image view gives a scale of 2, so an overlay offset of 30 px lands at 60 px.
        float scale = bitmap.getWidth() * 1f / imageView.getWidth();
        Rect rect = new Rect(0, 0, imageView.getWidth(), imageView.getHeight());

        Context context = getContext();
        // Items are drawn before texts, matching their on-screen order. An item is skipped if its
        // size scale or alpha is zero, if it is not visible, or if it lies wholly outside the
        // image.
        for (ImageItemView itemView : itemViews) {
            if (itemView.getSizeScale() != 0 && itemView.getPaintAlpha() != 0 && itemView.getVisibility() == VISIBLE) {
                int itemLeft = itemView.getLeft() - imageView.getLeft();
                int itemTop = itemView.getTop() - imageView.getTop();

                if (rect.intersects(itemLeft, itemTop, itemLeft + itemView.getWidth(), itemTop + itemView.getHeight())) {
                    try {
                        // Each item bitmap is loaded at output size. It is skipped if loading
                        // returns null, and recycled after drawing. An exception from one item is
                        // ignored, and the remaining overlays are still drawn.
                        Bitmap itemBitmap = itemView.loadBitmap(context, (int) (itemView.getWidth() * scale), (int) (itemView.getHeight() * scale));
                        if (itemBitmap == null) {
                            continue;
                        }

                        canvas.save();

                        if (itemView.getRotation() != 0) {
                            // The pivot is converted into output coordinates. For example, a scale
                            // of 2 with an item left of 30 and a pivot of 50 rotates about x =
                            // 160.
                            float pivotX = (itemLeft + itemView.getPivotX()) * scale;
                            float pivotY = (itemTop + itemView.getPivotY()) * scale;
                            canvas.rotate(itemView.getRotation(), pivotX, pivotY);
                        }
                        itemView.drawOnCanvas(canvas, itemBitmap, scale, itemLeft, itemTop);
                        canvas.restore();
                        itemBitmap.recycle();
                    } catch (Exception ignored) {}
                }
            }
        }

        for (TextImageView textImageView : textImageViews) {
            // Texts with an empty text array, or not visible, are skipped.
            if (textImageView.text.length != 0 && textImageView.getVisibility() == VISIBLE) {
                int left = textImageView.getLeft() - imageView.getLeft();
                int top = textImageView.getTop() - imageView.getTop();

                if (rect.intersects(left, top, left + textImageView.getWidth(), top + textImageView.getHeight())) {
                    // 레이어 블랜드 모드 적용
                    if (textImageView.getBlendMode() != null) {
                        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                        canvas.saveLayer(rectF, textImageView.getBlendPaint());
                    } else {
                        canvas.save();
                    }

                    if (textImageView.getRotation() != 0) {
                        float pivotX = (left + textImageView.getPivotX()) * scale;
                        float pivotY = (top + textImageView.getPivotY()) * scale;
                        canvas.rotate(textImageView.getRotation(), pivotX, pivotY);
                    }

                    textImageView.drawOnCanvas(canvas, scale, left, top);
                    canvas.restore();
                }
            }
        }

        return bitmap;
    }

    /**
     * Replaces the picture and discards every text and item.
     */
    public void updateImageView(Bitmap bitmap) {
        updateImageView(bitmap, false);
    }

    /**
     * Swaps the base picture. Unless needRetainItems is true, it removes every text and item view
     * and clears both lists. Items whose getProjectID() is null also get remove(context) called on
     * them. It then records the layout size for placing new overlays.
     */
    public void updateImageView(Bitmap bitmap, boolean needRetainItems) {
        if (previewImageBitmap != null) {
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(null);
            previewImageBitmap = null;
        }
        previewImageBitmap = bitmap;

        if (!needRetainItems) {
            for (int i = 0; i < textImageViews.size(); i++) {
                TextImageView textImageView = textImageViews.get(i);
                removeView(textImageView);
            }
            textImageViews.clear();
            selectedTextImageView = null;

            Context context = getContext();
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getProjectID() == null) {
                    itemViews.get(i).remove(context);
                }
                removeView(itemViews.get(i));
            }
            itemViews.clear();
            selectedItemView = null;
        }

        removeToolbar();
        imageView.setImageBitmap(previewImageBitmap);

        // transparent 하면 배경에 무늬를 "별도로" (preview 이미지에는 미적용) 추가함으로써 투명성 표현
        // vont에서는 배경 미적용
        if (previewImageBitmap != null && !AppCompat.isVont()) {
            if (isTransparentBitmap = ImageUtil.isTransparentBitmap(previewImageBitmap)) {
                float aspect = GraphicSize.getAspect(previewImageBitmap.getWidth(), previewImageBitmap.getHeight());
                GraphicSize graphicSize = GraphicSize.getScaledSize(getWidth(), getHeight(), aspect);
                BitmapDrawable drawable = ImageUtil.createTransparentBitmapDrawable(getContext(), (int) graphicSize.getWidth(), (int) graphicSize.getHeight());

                imageView.setBackgroundDrawable(drawable);
            }
        }

        baseWidth = getWidth();
        baseHeight = getHeight();
    }

    @Override
    public void onToolbarItemSelect(int action) {
        if (selectedTextImageView != null) {
            Intent intent = null;

            switch (action) {
                case 0: // text
                    showTextInputDialog(selectedTextImageView);
                    // Opens the input dialog, then removes the seek bar and move tool 850 ms later
                    // on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(this::removeToolbarTools, 850);
                    break;

                case 1: // font
                    intent = new Intent(getContext(), FontActivity.class);
                    intent.putExtra("familyName", selectedTextImageView.getFont().getFamilyName());
                    break;

                // With a multi-selection, the first selected text is the one sent. previewOffsetX
                // and previewOffsetY give the text's centre as a fraction of the image size. For
                // example, an image at left 100 and width 1000 with a text at left 400 and width
                // 200 gives 0.4. numOfText is 0 for a single text.
                case 2: // style
                    // multiple select -> use first selected text
                    TextImageView requestTextImageView = selectedTextImageView;
                    if (selectedTextImageViews.size() > 0) {
                        requestTextImageView = selectedTextImageViews.get(0);
                    }

                    intent = new Intent(getContext(), TextStyleActivity.class);
                    intent.putExtra("bitmapUri", Uri.fromFile(ImageUtil.tmpFile(getContext(), IMAGE_NAME, false)));
                    intent.putExtra("textImageViewBundle", requestTextImageView.toBundle());

                    float previewOffsetX = (requestTextImageView.getLeft() - imageView.getLeft() + requestTextImageView.getWidth() * 0.5f) / imageView.getWidth();
                    float previewOffsetY = (requestTextImageView.getTop() - imageView.getTop() + requestTextImageView.getHeight() * 0.5f) / imageView.getHeight();
                    intent.putExtra("previewOffsetX", previewOffsetX);
                    intent.putExtra("previewOffsetY", previewOffsetY);

                    intent.putExtra("numOfText", selectedTextImageViews.size());
                    break;

                case 3: // size
                    // A second tap on an already selected button closes its seek bar and stops
                    // here, so each tool button toggles.
                    final TextToolbar textToolbar = (TextToolbar) toolbar;
                    if (initializeButton(textToolbar.sizeButton)) {
                        return;
                    }
                    textToolbar.setButtonSelected(textToolbar.sizeButton);

                    seekBarLayout = createSeekbarLayout(1);
                    // Progress is 50 times the text size scale, so 50 means a scale of 1. The
                    // maximum lets the text's longer side reach about 1.2 times the image's longer
                    // side. For example, at scale 1 with a 1000x800 image and a 300x100 text: 1200
                    // * 50 / 300 = 200, which is a scale of 4.
                    int currentSize = (int) (50f * selectedTextImageView.getCurrentTextSizeScale());
                    int maxWidth = Math.max(imageView.getWidth(), imageView.getHeight());
                    int maxSize = (int) ((float) maxWidth * 1.2f);
                    int divisor = Math.max(selectedTextImageView.getWidth(), selectedTextImageView.getHeight());
                    if (divisor == 0) {
                        divisor = 1;
                    }
                    int canValue = maxSize * currentSize / divisor;

                    seekBarLayout.setMax(Math.max(currentSize, canValue));
                    seekBarLayout.setProgress(currentSize);
                    seekBarLayout.setPreviewText(stringFormat(currentSize));
                    seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                        @Override
                        public void onProgressChange(SeekBar seekBar, int progress) {
                            if (selectedTextImageView != null && seekBarLayout != null) {
                                // Inverts the mapping above: progress 75 gives a size scale of
                                // 1.5.
                                selectedTextImageView.setTextSizeScale(progress * 1f / 50f);
                                seekBarLayout.setPreviewText(stringFormat(progress));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(true);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(false);
                        }
                    });
                    addView(seekBarLayout);
                    break;

                case 4: // rotate
                    final TextToolbar textToolbar1 = (TextToolbar) toolbar;
                    if (initializeButton(textToolbar1.tiltButton)) {
                        return;
                    }
                    textToolbar1.setButtonSelected(textToolbar1.tiltButton);

                    seekBarLayout = createSeekbarLayout(10);
                    seekBarLayout.setMax(360);
                    // Rotation of -180..180 degrees maps onto 0..360 by adding 180. The label
                    // shows the absolute angle, so -30 and 30 both show "030".
                    int progress = (int) (180f + selectedTextImageView.getRotation());
                    seekBarLayout.setProgress(progress);
                    seekBarLayout.setPreviewText(stringFormat((int) Math.abs(selectedTextImageView.getRotation())));
                    seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                        @Override
                        public void onProgressChange(SeekBar seekBar, int progress) {
                            if (selectedTextImageView != null && seekBarLayout != null && seekBar != null) {
                                selectedTextImageView.setRotation(seekBar.getProgress() - 180);
                                selectedTextImageView.requestLayout();
                                seekBarLayout.setPreviewText(stringFormat((int) Math.abs(selectedTextImageView.getRotation())));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(true);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(false);
                        }
                    });
                    addView(seekBarLayout);
                    break;

                case 6: // curve
                    final TextToolbar textToolbar2 = (TextToolbar) toolbar;
                    if (initializeButton(textToolbar2.curveButton)) {
                        return;
                    }
                    textToolbar2.setButtonSelected(textToolbar2.curveButton);

                    // The curving angle of -360..360 maps onto 0..720 by adding 360, with a step
                    // of 10.
                    seekBarLayout = createSeekbarLayout(10);
                    seekBarLayout.setMax(720);
                    seekBarLayout.setProgress(360 + selectedTextImageView.getCurvingAngle());
                    seekBarLayout.setPreviewText(stringFormat(selectedTextImageView.getCurvingAngle()));
                    seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                        @Override
                        public void onProgressChange(SeekBar seekBar, int progress) {
                            if (selectedTextImageView != null && seekBarLayout != null && seekBar != null) {
                                selectedTextImageView.setCurvingAngle(seekBar.getProgress() - 360);
                                selectedTextImageView.requestLayout();
                                seekBarLayout.setPreviewText(stringFormat(Math.abs(progress - 360)));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(true);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekbarTrackingStateChanged(false);
                        }
                    });
                    addView(seekBarLayout);
                    break;

                // Opens the move tool and removes the toolbar, but keeps the selection. With a
                // multi-selection, every selected text moves by the same offsets and is laid out
                // directly from currentX and currentY.
                case 5: // position
                    removeToolbarTools();
                    MoveLayout moveLayout = new MoveLayout(getContext());

                    // multiple select -> move all
                    if (selectedTextImageViews.size() > 0) {
                        moveLayout.setMoveEventListener(new MoveLayout.MoveEventListener() {
                            @Override
                            public void onMove(int x, int y) {
                                // move all views
                                for (TextImageView view : selectedTextImageViews) {
                                    view.currentX += x;
                                    view.currentY += y;
                                }
                                updateTextImageViewLayout();
                            }

                            @Override
                            public void onCentralizeHorizontal() {
                                // center horizontal all views
                                for (TextImageView view : selectedTextImageViews) {
                                    // Centring is against the whole layout width, not the image.
                                    // With a multi-selection, each text is centred on its own, so
                                    // they end up on the same centre line.
                                    int centerX = (int) ((getWidth() - view.getWidth()) * 0.5f);
                                    view.currentX = centerX;
                                }
                                updateTextImageViewLayout();
                            }

                            @Override
                            public void onCentralizeVertical() {
                                // center vertical all views
                                for (TextImageView view : selectedTextImageViews) {
                                    int centerY = (int) ((getHeight() - view.getHeight()) * 0.5f);
                                    view.currentY = centerY;
                                }
                                updateTextImageViewLayout();
                            }

                            private void updateTextImageViewLayout() {
                                for (TextImageView view : selectedTextImageViews) {
                                    view.layout(view.currentX, view.currentY, view.currentX + view.getWidth(), view.currentY + view.getHeight());
                                }
                            }
                        });
                    } else {
                        moveLayout.setMoveEventListener(new MoveLayout.MoveEventListener() {
                            @Override
                            public void onMove(int x, int y) {
                                if (selectedTextImageView == null) {
                                    return;
                                }
                                selectedTextImageView.currentX += x;
                                selectedTextImageView.currentY += y;
                                updateTextImageViewLayout();
                            }

                            @Override
                            public void onCentralizeHorizontal() {
                                if (selectedTextImageView == null) {
                                    return;
                                }
                                int centerX = (int) ((getWidth() - selectedTextImageView.getWidth()) * 0.5f);
                                selectedTextImageView.currentX = centerX;
                                updateTextImageViewLayout();
                            }

                            @Override
                            public void onCentralizeVertical() {
                                if (selectedTextImageView == null) {
                                    return;
                                }
                                int centerY = (int) ((getHeight() - selectedTextImageView.getHeight()) * 0.5f);
                                selectedTextImageView.currentY = centerY;
                                updateTextImageViewLayout();
                            }

                            private void updateTextImageViewLayout() {
                                selectedTextImageView.updateLayout();
                            }
                        });
                    }
                    addView(moveLayout);
                    additionalView = moveLayout;
                    if (toolbar != null) {
                        removeView(toolbar);
                        toolbar = null;
                    }
                    break;

                case 7: // copy
                    // Duplicates only selectedTextImageView, through its bundle, 100 px right and
                    // down from the original. The copy is appended on top and becomes the
                    // selection.
                    removeToolbar();
                    ViewGroup.LayoutParams copyLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextImageView copyTextImageView = new TextImageView(getContext(), selectedTextImageView.toBundle());
                    copyTextImageView.setLayoutParams(copyLayoutParams);
                    copyTextImageView.currentX = selectedTextImageView.currentX + 100;
                    copyTextImageView.currentY = selectedTextImageView.currentY + 100;
                    textImageViews.add(copyTextImageView);

                    addView(copyTextImageView);
                    selectedTextImageView = copyTextImageView;

                    addTextToolbar();
                    previewListener.onEditStateChanged();
                    break;

                case 8: // remove
                    // Runs only after the user confirms in the DeleteDialog. It removes every
                    // multi-selected text, or else the single one, from both the child views and
                    // the list.
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        removeToolbar();

                        if (selectedTextImageViews.size() > 0) {
                            for (TextImageView view : selectedTextImageViews) {
                                removeView(view);
                                textImageViews.remove(view);
                            }
                            selectedTextImageViews.clear();
                        } else {
                            removeView(selectedTextImageView);
                            textImageViews.remove(selectedTextImageView);
                        }
                        selectedTextImageView = null;
                        previewListener.onEditStateChanged();
                    };
                    // The confirmation message depends on whether a multi-selection is being
                    // removed.
                    int resId = R.string.confirm_remove_text;
                    if (selectedTextImageViews.size() > 0) {
                        resId = R.string.confirm_remove_multiple_text;
                    }
                    new DeleteDialog(getContext(), resId, listener).show();
                    break;
            }

            if (previewListener != null) {
                previewListener.onToolbarItemSelected(action, intent);
            }
        }
    }

    /**
     * True while any text or item is selected, either singly or by rubber band.
     */
    public boolean isEditing() {
        return (selectedTextImageView != null || selectedItemView != null || selectedTextImageViews.size() > 0);
    }

    /**
     * Replaces any current selection with the given text and shows its toolbar.
     */
    public void setSelected(TextImageView textImageView) {
        clearOverlay();
        selectedTextImageView = textImageView;
        addTextToolbar();
    }

    /**
     * removeToolbar must run before the fields are nulled, because it clears the borders and
     * editing flags of the views those fields still point to.
     */
    public void clearOverlay() {
        removeToolbar();

        selectedTextImageView = null;
        selectedItemView = null;
        selectedTextImageViews.clear();

        selectRect = null;
        removeView(selectView);
        selectView = null;
    }

    /**
     * Rebuilds the toolbar for the selected text. removeToolbar clears the borders first, and the
     * text and any multi-selected texts are then marked again. Several selected texts get a
     * MultipleTextToolbar given their count. The toolbar is added last, so it draws above the
     * overlays.
     */
    public void addTextToolbar() {
        removeToolbar();
        if (selectedTextImageView == null) {
            return;
        }

        selectedTextImageView.isEditing = true;
        selectedTextImageView.setAlpha(1f);
        selectedTextImageView.setBackgroundResource(R.drawable.item_selected_border);

        TextToolbar toolbar;
        if (selectedTextImageViews.size() > 0) {
            for (TextImageView view : selectedTextImageViews) {
                view.isEditing = true;
                view.setBackgroundResource(R.drawable.item_selected_border);
            }

            int size = selectedTextImageViews.size();
            toolbar = new MultipleTextToolbar(getContext(), size);
        } else {
            toolbar = new TextToolbar(getContext());
        }

        toolbar.initialize(getContext());
        toolbar.setOnToolbarItemSelectListener(this);
        this.toolbar = toolbar;
        addView(toolbar);
    }

    /**
     * Unmarks the selected views and drops the toolbar, but keeps the selection fields. Because
     * the toolbar is already gone when removeToolbarTools runs, only the seek bar and the move
     * tool are affected there.
     */
    private void removeToolbar() {
        if (selectedTextImageView != null) {
            selectedTextImageView.isEditing = false;
            selectedTextImageView.setBackgroundResource(0);
        }

        for (TextImageView view : selectedTextImageViews) {
            view.isEditing = false;
            view.setBackgroundResource(0);
        }

        if (selectedItemView != null) {
            selectedItemView.isEditing = false;
            selectedItemView.setBackgroundResource(0);
        }

        if (toolbar != null) {
            removeView(toolbar);
            toolbar = null;
        }
        removeToolbarTools();
    }

    /**
     * Keeps the toolbar but deselects its buttons and removes the seek bar and the move tool.
     */
    private void removeToolbarTools() {
        if (toolbar != null) {
            toolbar.unselectAllButtons();
        }

        if (seekBarLayout != null) {
            removeView(seekBarLayout);
            seekBarLayout = null;
        }

        if (additionalView != null) {
            removeView(additionalView);
            additionalView = null;
        }
    }

    public void setToolbarToolsVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }

        if (seekBarLayout != null) {
            seekBarLayout.setVisibility(visibility);
        }

        if (additionalView != null) {
            additionalView.setVisibility(visibility);
        }
    }

    // textImageView가 null인 경우 새 텍스트
    public void showTextInputDialog(TextImageView textImageView) {
        if (textInputDialog != null) {
            return;
        }

        if (textImageView != null) {
            textInputDialog = new TextInputDialog(getContext(), textImageView.getText(), textImageView.getFont(), textImageView.getTextAlign(), textImageView.isVertical());
            textInputDialog.setOnStateChangedListener(new TextInputDialog.OnStateChangedListener() {
                @Override
                public void onComplete(TextInputDialog dialog, String text, MyFont font, Paint.Align align, boolean isVerticalText) {
                    // The edit applies to whatever text is selected when the dialog completes.
                    // Completing with an empty string deletes that text.
                    if (text == null || selectedTextImageView == null) {
                        return;
                    }

                    if (text.length() == 0) {
                        removeToolbar();
                        removeView(selectedTextImageView);
                        textImageViews.remove(selectedTextImageView);
                        selectedTextImageView = null;
                        previewListener.onEditStateChanged();
                    } else {
                        selectedTextImageView.setText(text);
                        selectedTextImageView.setFont(font);
                        selectedTextImageView.setTextAlign(align);
                        selectedTextImageView.setVertical(isVerticalText);
                        selectedTextImageView.invalidate();
                        selectedTextImageView.requestLayout();
                    }
                }

                @Override
                public void onFontChanged(String familyName) {
                    Intent intent = new Intent(getContext(), FontActivity.class);
                    intent.putExtra("familyName", familyName);
                    previewListener.onToolbarItemSelected(1, intent);
                }
            });
        } else {
            textInputDialog = new TextInputDialog(getContext());
            textInputDialog.setOnStateChangedListener(new TextInputDialog.OnStateChangedListener() {

                @Override
                public void onComplete(TextInputDialog dialog, String text, MyFont font, Paint.Align align, boolean isVerticalText) {
                    // A new text needs non-empty input and a loaded picture. Every existing text
                    // is unmarked before the new one is added.
                    if (text != null && text.length() != 0 && previewImageBitmap != null) {

                        for (TextImageView textImageView : textImageViews) {
                            textImageView.setBackgroundResource(0);
                            textImageView.isEditing = false;
                        }

                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextImageView textImageView = new TextImageView(getContext(), text);
                        textImageView.setLayoutParams(params);

                        // Placement uses the bitmap's pixel size, not its displayed size. For
                        // example, with a base width of 1080 and a bitmap 720 wide, left is 180,
                        // so the text starts at x = 200.
                        int left = (int) ((baseWidth - previewImageBitmap.getWidth()) * 0.5);
                        int top = (int) ((baseHeight - previewImageBitmap.getHeight()) * 0.5);
                        textImageView.currentX = left + 20;
                        textImageView.currentY = top + 20;
                        textImageView.setFont(font);
                        textImageView.setTextAlign(align);
                        textImageView.setVertical(isVerticalText);
                        addView(textImageView);
                        textImageViews.add(textImageView);

                        selectedTextImageView = textImageView;
                        addTextToolbar();

                        previewListener.onTextImageViewDidCreated(textImageView);
                        previewListener.onEditStateChanged();
                    }
                }

                @Override
                public void onFontChanged(String familyName) {
                    Intent intent = new Intent(getContext(), FontActivity.class);
                    intent.putExtra("familyName", familyName);
                    previewListener.onToolbarItemSelected(1, intent);
                }
            });
        }
        // Clearing the field on dismiss is what allows the next showTextInputDialog call to open a
        // dialog.
        textInputDialog.setOnDismissListener(dialog -> textInputDialog = null);
        textInputDialog.show();
    }

    /**
     * An open dialog takes the font first. Otherwise a non-null font is applied straight to the
     * selected text.
     */
    public void updateFont(MyFont font) {
        if (textInputDialog != null) {
            textInputDialog.updateFont(font);
        } else if (selectedTextImageView != null) {
            if (font != null) {
                selectedTextImageView.setFont(font);
                selectedTextImageView.invalidate();
                selectedTextImageView.requestLayout();
            }
        }
    }

    /**
     * Clears the selection before checking for a picture, so a call without one still leaves
     * nothing selected. The new item is placed the same way as a new text and inserted below the
     * first text child, then selected and given a toolbar.
     */
    public void addItemView(int thumbnailID, Bitmap bitmap) {
        clearOverlay();
        if (previewImageBitmap == null) {
            return;
        }

        for (ImageItemView view : itemViews) {
            view.setBackgroundResource(0);
            view.isEditing = false;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageItemView view = new ImageItemView(getContext(), thumbnailID, bitmap);
        view.setLayoutParams(params);
        int left = (int) ((baseWidth - previewImageBitmap.getWidth()) * 0.5);
        int top = (int) ((baseHeight - previewImageBitmap.getHeight()) * 0.5);
        view.currentX = left + 20;
        view.currentY = top + 20;

        if (textImageViews != null && textImageViews.size() > 0) {
            TextImageView textImageView = textImageViews.get(0);
            int index = indexOfChild(textImageView);
            addView(view, index);
        } else {
            addView(view);
        }
        itemViews.add(view);
        selectedItemView = view;
        addItemToolbar();
    }

    /**
     * Does nothing but clear everything if a toolbar already exists or no item is selected.
     * Callers therefore clear the overlay or check toolbar == null first.
     */
    private void addItemToolbar() {
        if (toolbar != null || selectedItemView == null) {
            clearOverlay();
            return;
        }
        removeToolbar();

        selectedItemView.isEditing = true;
        selectedItemView.setBackgroundResource(R.drawable.item_selected_border);

        ImageItemToolbar itemToolbar = new ImageItemToolbar(getContext());
        itemToolbar.sizeButton.setOnClickListener(v -> {
            // The button listeners read the current toolbar field, not the captured itemToolbar,
            // so they rely on this item toolbar still being current.
            final ImageItemToolbar view = (ImageItemToolbar) toolbar;
            if (initializeButton(view.sizeButton)) {
                return;
            }
            view.setButtonSelected(view.sizeButton);

            seekBarLayout = createSeekbarLayout(1);
            // Same progress mapping as for text size: 50 per unit of size scale, with a maximum at
            // about 1.2 times the image's longer side.
            int currentSize = (int) (50f * selectedItemView.getSizeScale());
            int maxWidth = Math.max(imageView.getWidth(), imageView.getHeight());
            int maxSize = (int) ((float) maxWidth * 1.2f);
            int divisor = Math.max(selectedItemView.getWidth(), selectedItemView.getHeight());
            if (divisor == 0) {
                divisor = 1;
            }
            int canValue = maxSize * currentSize / divisor;

            seekBarLayout.setMax(Math.max(currentSize, canValue));
            seekBarLayout.setProgress(currentSize);
            seekBarLayout.setPreviewText(stringFormat(currentSize));
            seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                @Override
                public void onProgressChange(SeekBar seekBar, int progress) {
                    if (selectedItemView != null && seekBarLayout != null) {
                        selectedItemView.setSizeScale((float) (progress * 1.0 / 50));
                        selectedItemView.invalidate();
                        selectedItemView.requestLayout();

                        seekBarLayout.setPreviewText(stringFormat(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(false);
                }
            });
            addView(seekBarLayout);
        });

        // 회전 ImageItemToolbar
        itemToolbar.tiltButton.setOnClickListener(v -> {
            final ImageItemToolbar view = (ImageItemToolbar) toolbar;
            if (initializeButton(view.tiltButton)) {
                return;
            }
            view.setButtonSelected(view.tiltButton);

            seekBarLayout = createSeekbarLayout(10);
            seekBarLayout.setMax(360);
            // Rotation of -180..180 maps to 0..360.
            int progress = (int) (180f + selectedItemView.getRotation());
            seekBarLayout.setProgress(progress);
            seekBarLayout.setPreviewText(stringFormat((int) Math.abs(selectedItemView.getRotation())));
            seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                @Override
                public void onProgressChange(SeekBar seekBar, int progress) {
                    if (seekBar == null) {
                        return;
                    }
                    selectedItemView.setRotation(seekBar.getProgress() - 180);
                    selectedItemView.requestLayout();
                    seekBarLayout.setPreviewText(stringFormat((int) Math.abs(selectedItemView.getRotation())));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(false);
                }
            });
            addView(seekBarLayout);
        });

        // 이미지 투명도 컨트롤
        itemToolbar.alphaButton.setOnClickListener(v -> {
            final ImageItemToolbar view = (ImageItemToolbar) toolbar;
            if (initializeButton(view.alphaButton)) {
                return;
            }
            view.setButtonSelected(view.alphaButton);

            seekBarLayout = createSeekbarLayout(1);
            // Alpha 0..255 maps directly to progress. An item at alpha 0 is left out of
            // getRenderedBitmap.
            seekBarLayout.setMax(255);
            seekBarLayout.setProgress(selectedItemView.getPaintAlpha());
            seekBarLayout.setPreviewText(stringFormat(selectedItemView.getPaintAlpha()));
            seekBarLayout.setOnProgressChangeListener(new SeekBarLayout.OnProgressChangeListener() {
                @Override
                public void onProgressChange(SeekBar seekBar, int progress) {
                    if (seekBar == null) {
                        return;
                    }
                    selectedItemView.setPaintAlpha(seekBar.getProgress());
                    selectedItemView.invalidate();
                    seekBarLayout.setPreviewText(stringFormat(selectedItemView.getPaintAlpha()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekbarTrackingStateChanged(false);
                }
            });
            addView(seekBarLayout);
        });

        // Same move tool as for texts, acting only on the selected item; the toolbar is removed
        // while it is open.
        itemToolbar.moveButton.setOnClickListener(v -> {
            removeToolbarTools();
            MoveLayout moveLayout = new MoveLayout(getContext());

            moveLayout.setMoveEventListener(new MoveLayout.MoveEventListener() {
                @Override
                public void onMove(int x, int y) {
                    if (selectedItemView == null) {
                        return;
                    }
                    selectedItemView.currentX += x;
                    selectedItemView.currentY += y;
                    updateLayout();
                }

                @Override
                public void onCentralizeHorizontal() {
                    if (selectedItemView == null) {
                        return;
                    }
                    int centerX = (int) ((getWidth() - selectedItemView.getWidth()) * 0.5f);
                    selectedItemView.currentX = centerX;
                    updateLayout();
                }

                @Override
                public void onCentralizeVertical() {
                    if (selectedItemView == null) {
                        return;
                    }
                    int centerY = (int) ((getHeight() - selectedItemView.getHeight()) * 0.5f);
                    selectedItemView.currentY = centerY;
                    updateLayout();
                }

                private void updateLayout() {
                    selectedItemView.updateLayout();
                }
            });
            addView(moveLayout);
            additionalView = moveLayout;
            if (toolbar != null) {
                removeView(toolbar);
                toolbar = null;
            }
        });

        // After confirmation, calls remove(context) on the item, drops it from the list and the
        // view tree, then clears the selection.
        itemToolbar.deleteButton.setOnClickListener(v -> {
            new DeleteDialog(getContext(), R.string.confirm_remove_image, (dialog, which) -> {
                if (selectedItemView == null) {
                    return;
                }
                selectedItemView.remove(getContext());
                itemViews.remove(selectedItemView);
                removeView(selectedItemView);
                clearOverlay();
            }).show();
        });

        toolbar = itemToolbar;
        addView(itemToolbar);
    }

    /**
     * Builds a full-width seek bar in toolbar colours. step is passed to setStep; callers use 1
     * for size and alpha and 10 for tilt and curve.
     */
    private SeekBarLayout createSeekbarLayout(int step) {
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        SeekBarLayout seekBarLayout = new SeekBarLayout(getContext(), 0, params2, Gravity.CENTER);
        seekBarLayout.setPadding(32, 0, 0, 0);
        seekBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_toolbar_background));
        seekBarLayout.setStep(step);
        seekBarLayout.setPreviewTextViewBackgroundResource(R.drawable.shape_text_toolbar_button);
        return seekBarLayout;
    }

    /**
     * Always removes the current seek bar. It returns true when the button was already selected,
     * after deselecting it and resetting its text to white; callers then stop, so a second tap
     * closes the tool.
     */
    private boolean initializeButton(AppCompatButton button) {
        if (seekBarLayout != null) {
            removeView(seekBarLayout);
            seekBarLayout = null;
        }
        if (button.isSelected()) {
            button.setSelected(false);
            button.setTextColor(Color.WHITE);
            return true;
        }
        return false;
    }

    /**
     * Rubber-band rectangle: a translucent white fill with a light two-pixel outline.
     */
    private static class SelectView extends View {

        private final Paint linePaint;

        public SelectView(Context context) {
            super(context);
            setBackgroundColor(Color.argb(72, 255, 255, 255));

            linePaint = new Paint();
            linePaint.setStrokeWidth(2);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.rgb(235, 235, 235));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The outline runs from 1 to size minus 1 on each axis, so the stroke stays inside the
            // view's bounds.
            float stopx = getWidth() - 1f;
            float stopy = getHeight() - 1f;
            canvas.drawLines(new float[] {
                    1, 1, 1, stopy,
                    1, stopy, stopx, stopy,
                    stopx, stopy, stopx, 1,
                    stopx, 1, 1, 1
            }, linePaint);
            super.onDraw(canvas);
        }
    }

    /**
     * While the thumb is being dragged, the toolbar is hidden and the bar switches to its tracking
     * colour; both are restored on release.
     */
    private void seekbarTrackingStateChanged(boolean tracking) {
        if (seekBarLayout == null) {
            return;
        }

        if (tracking) {
            if (toolbar != null) {
                toolbar.setVisibility(View.INVISIBLE);
            }
            seekBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_toolbar_tracking_background));
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
            seekBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_toolbar_background));
        }
    }

    /**
     * Needs selectedTextImageView set even for a multi-selection. The style then goes to every
     * selected text, or else to the single one, and each one's state is saved.
     */
    public void updateTextStyle(TextStyleTemplate style) {
        if (selectedTextImageView == null || style == null) {
            return;
        }

        if (selectedTextImageViews.size() > 0) {
            for (TextImageView view : selectedTextImageViews) {
                view.updateStyle(style);
                view.saveCurrentState(getContext());
                view.requestLayout();
                view.invalidate();
            }
        } else {
            selectedTextImageView.updateStyle(style);
            selectedTextImageView.saveCurrentState(getContext());
            selectedTextImageView.requestLayout();
            selectedTextImageView.invalidate();
        }
    }

    /**
     * Callbacks to the host. onPreviewTouch fires at the end of each touch gesture.
     * onToolbarItemSelected carries the action code and an Intent, which may be null.
     * onEditStateChanged fires after selection or content changes.
     */
    public interface PreviewEventListener extends EventListener {
        void onPreviewTouch(PreviewLayout previewLayout);
        void onTextImageViewDidCreated(TextImageView textImageView);
        void onToolbarItemSelected(int action, Intent intent);
        void onEditStateChanged();
    }

    public void setPreviewEventListener(PreviewEventListener previewListener){
        this.previewListener = previewListener;
    }

    public TextImageView getSelectedTextImageView() {
        return selectedTextImageView;
    }

    public boolean isTransparentBitmap() {
        return isTransparentBitmap;
    }

    /**
     * Zero-pads to three characters with Locale.US, so digits are ASCII whatever the device
     * locale. For example, 7 gives "007", and -5 gives "-05" because the sign counts toward the
     * width.
     */
    private String stringFormat(Object... format) {
        return String.format(Locale.US, "%03d", format);
    }
}
