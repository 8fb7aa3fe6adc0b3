/*
 * Builds a floating, draggable control panel: four arrow buttons report small nudges, and a bottom
 * toolbar holds two buttons that request horizontal or vertical centring, all sent to one
 * MoveEventListener. The constructor creates the children with sizes derived from 58dp, onLayout
 * places them by hand, and onSizeChanged prepares the rounded outline that onDraw fills as a
 * translucent backdrop. Dragging the panel's own surface moves the whole view by laying it out
 * again under the finger, using the offsets kept across touch events. Because the arrows are
 * StepperButtons, holding one repeats its click and so keeps nudging.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.vont.R;

import java.util.EventListener;

public class MoveLayout extends RelativeLayout {

    private static final String TAG = "MoveLayout";

    /**
     * Rounded-rect outline rebuilt in onSizeChanged and used as the clip in onDraw; rect holds the
     * full view bounds.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint paint = new Paint();

    /**
     * Last raw screen position of the pointer; each move is measured from it and then rebased, so
     * deltas are incremental.
     */
    private int  offsetX, offsetY;
    /**
     * Left and top position the view was last laid out at during a drag.
     */
    private int  currentX,currentY;

    private final StepperButton leftButton;
    private final StepperButton topButton;
    private final StepperButton rightButton;
    private final StepperButton bottomButton;

    private final LinearLayout toolbarLayout;

    /**
     * Receives nudge and centring requests; while null, every button click is ignored.
     */
    private transient MoveEventListener listener;

    public interface MoveEventListener extends EventListener {
        void onMove(int x, int y);
        void onCentralizeHorizontal();
        void onCentralizeVertical();
    }


    public MoveLayout(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, so without this the rounded backdrop would never be
        // painted.
        setWillNotDraw(false);

        paint.setColor(0x26000000);
        paint.setAntiAlias(true);

        // 58dp converted to pixels with rounding; at density 2.0 this gives (int) 116.5 = 116.
        int size = (int) (58 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

        // The panel is 3.8 by 3.2 button sizes; with a size of 116 that is 440 by 371 pixels.
        LinearLayout.LayoutParams moveLayoutParams = new LinearLayout.LayoutParams((int) (size * 3.8f), (int) (size * 3.2f), 1.0f);
        setLayoutParams(moveLayoutParams);

        // This one params object is shared by all four arrows and both toolbar buttons, so
        // changing it affects all six.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(size, size, 1.0f);

        // Rotating the one arrow image makes each button face its own direction: 180 left, 270 up,
        // 0 right, 90 down.
        leftButton = createMoveButton(context, 180, buttonLayoutParams);
        topButton = createMoveButton(context, 270, buttonLayoutParams);
        rightButton = createMoveButton(context, 0, buttonLayoutParams);
        bottomButton = createMoveButton(context, 90, buttonLayoutParams);

        addView(leftButton);
        addView(topButton);
        addView(rightButton);
        addView(bottomButton);


        LinearLayout.LayoutParams toolbarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        toolbarLayout = new LinearLayout(context);
        toolbarLayout.setLayoutParams(toolbarLayoutParams);
        toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
        toolbarLayout.setBackgroundColor(0xB0000000);

        // Vertical padding for the toolbar icons is 18% of the button size, which is 20 px when
        // the size is 116.
        int padding = (int)(size * 0.18f);

        AppCompatImageButton centralizeHorizontalButton = createToolbarButton(context, R.drawable.move_center_horizontal, padding, buttonLayoutParams);
        centralizeHorizontalButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCentralizeHorizontal();
            }
        });
        toolbarLayout.addView(centralizeHorizontalButton);

        AppCompatImageButton centralizeVerticalButton = createToolbarButton(context, R.drawable.move_center_vertical, padding, buttonLayoutParams);
        centralizeVerticalButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCentralizeVertical();
            }
        });
        toolbarLayout.addView(centralizeVerticalButton);

        addView(toolbarLayout);
    }

    /**
     * Creates one arrow button. Its click handler finds which arrow fired by comparing the view
     * with the four fields, and each arrow reports a step of 2 along one axis, negative for left
     * and up.
     */
    private StepperButton createMoveButton(Context context, int rotate, LinearLayout.LayoutParams layoutParams) {

        StepperButton moveButton = new StepperButton(context);
        moveButton.setLayoutParams(layoutParams);
        moveButton.setImageResource(R.drawable.ic_play_arrow_white_72dp);
        moveButton.setRotation(rotate);
        moveButton.setAdjustViewBounds(false);
        moveButton.setScaleType(ImageView.ScaleType.CENTER);

        moveButton.setOnClickListener(v -> {

            if (listener != null) {
                // The fields are assigned only after createMoveButton returns, but clicks arrive
                // later, so by then all four are set.
                if (v.equals(leftButton)) {
                    listener.onMove(-2, 0);
                } else if (v.equals(topButton)) {
                    listener.onMove(0, -2);
                } else if (v.equals(rightButton)) {
                    listener.onMove(2, 0);
                } else if (v.equals(bottomButton)) {
                    listener.onMove(0, 2);
                }
            }
        });
        return moveButton;
    }

    /**
     * Builds a toolbar icon button with the theme's selectable background; if resolving the theme
     * attribute throws, the background is cleared instead.
     */
    private AppCompatImageButton createToolbarButton(Context context,
                                                     @DrawableRes int resId,
                                                     int padding,
                                                     LinearLayout.LayoutParams layoutParams) {
        AppCompatImageButton centralizeButton = new AppCompatImageButton(context);
        try {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            centralizeButton.setBackgroundResource(outValue.resourceId);
        } catch (Exception e) {
            centralizeButton.setBackgroundDrawable(null);
        }
        centralizeButton.setLayoutParams(layoutParams);
        centralizeButton.setImageResource(resId);
        centralizeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        centralizeButton.setAdjustViewBounds(true);
        centralizeButton.setPadding(0, padding, 0, padding);
        return centralizeButton;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The corner radius is 6% of the width, so a 440 px wide panel gets 26.4 px corners.
        this.rect.set(0, 0, w, h);
        float r = w * 0.06f;
        this.path.reset();
        this.path.addRoundRect(this.rect, r, r, Path.Direction.CW);
        this.path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before the fill keeps the translucent backdrop inside the rounded corners.
        canvas.clipPath(this.path);
        canvas.drawRect(this.rect, this.paint);
        super.onDraw(canvas);
    }

    /**
     * Places every child by hand instead of by RelativeLayout rules; all sizes come from
     * leftButton's measured size, so the arrows are placed as if they all share that size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int bWidth = leftButton.getMeasuredWidth();
        int bHeight = leftButton.getMeasuredHeight();

        // Gap from the top edge, 18% of a button width; 20 px for a 116 px button.
        int spaceW = (int) (bWidth * 0.18f);
        int spaceH = spaceW;

        // TopButtonの座標
        int topLeft = (int) ((getWidth() - bWidth) * 0.5f);
        int topRight = topLeft + bWidth;
        int topTop = spaceH;
        int topBottom = topTop + bHeight;
        topButton.layout(topLeft, topTop, topRight, topBottom);

        // BottomButtonの座標
        bottomButton.layout(topLeft, getHeight() - (bHeight * 2) - spaceH, topRight, getHeight() - (bHeight * 2) - spaceH + bHeight);

        // The bottom arrow placed above ends bHeight + spaceH above the panel's bottom edge, which
        // leaves room for the toolbar in the last bHeight. From here the horizontal inset widens
        // to 44% of a button width, 51 px for a 116 px button.
        spaceW = (int) (bWidth * 0.44f);

        // LeftButtonの座標
        int leftTop = (int) ((getHeight() - (bHeight * 2)) * 0.5f);
        // The side arrows are centred vertically in the height left after two button heights,
        // which lifts them above the toolbar band; for a 371 px panel with 116 px buttons, leftTop
        // is (371 - 232) * 0.5 = 69.
        int leftRight = spaceW + bWidth;
        int leftBottom = leftTop + bHeight;
        leftButton.layout(spaceW, leftTop, leftRight, leftBottom);

        // Mirrors the left arrow, with the same inset from the right edge.
        rightButton.layout(getWidth() - bWidth - spaceW, leftTop, getWidth() - spaceW, leftBottom);

        int toolbarWidth = getWidth();
        int toolbarHeight = bHeight;

        // Because the toolbar is as wide as the panel, this always evaluates to 0.
        int toolbarLeft = (int) ((getWidth() - toolbarWidth) * 0.5f);
        // The toolbar fills the bottom strip and is one button height tall.
        int toolbarTop = getHeight() - toolbarHeight;
        int toolbarRight = toolbarLeft + toolbarWidth;
        int toolbarBottom = toolbarTop + toolbarHeight;

        toolbarLayout.layout(toolbarLeft, toolbarTop, toolbarRight, toolbarBottom);
    }

    /**
     * Drags the panel using raw screen coordinates, because the view moves under the finger and
     * view-relative coordinates would shift with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int rawX = (int)event.getRawX();
        final int rawY = (int)event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting point of the drag: the current laid-out position and the point where
                // the finger touched.
                currentX = getLeft();
                currentY = getTop();
                offsetX = rawX;
                offsetY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the old one plus the finger's movement since the last event;
                // with left 100 and raw X moving from 300 to 310, x becomes 110.
                int x = currentX - (offsetX - rawX);
                int y = currentY - (offsetY - rawY);
                currentX = x;
                currentY = y;
                layout(x, y, x + getWidth(), y + getHeight());
                // Rebasing makes the next event measure only its own movement.
                offsetX = rawX;
                offsetY = rawY;
                break;
        }

        // Returning true claims the gesture, so MOVE events keep arriving.
        return true;
    }

    /**
     * Replaces any earlier listener; passing null turns every button callback off.
     */
    public void setMoveEventListener(MoveEventListener listener) {
        this.listener = listener;
    }
}
