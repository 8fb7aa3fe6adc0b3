/*
 * Draws itself from color, isActive and selected, and every setter calls invalidate so the next
 * frame shows the change. The removal confirmation answers through the "requestKey" fragment
 * result. The CallbackAdapter registered just before the dialog opens is handed this slot, which
 * is how the answer reaches the right view. On an inactive slot the long press returns false and
 * stays unconsumed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.vont.R;

/**
 * One of the six colour slots of the pattern screen: a rounded swatch of its colour, outlined when
 * selected and drawn as an empty frame while inactive. A tap goes to the given listener; a long
 * press on a used slot asks to take its colour out of the pattern (CallbackAdapter kind 5).
 */
public final class ColorPatternSlotView extends View {
    public final ColorPatternActivity activity;
    public boolean isActive;
    public boolean selected;
    private int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPatternSlotView(Context context, View.OnClickListener listener, LinearLayout.LayoutParams params,
                                ColorPatternActivity activity) {
        super(context);
        this.activity = activity;
        setLayoutParams(params);
        setOnClickListener(listener);
        setOnLongClickListener(v -> {
            if (!isActive) {
                return false;
            }
            FragmentHelper.setResultListener(activity, "requestKey", new CallbackAdapter(this, activity, (byte) 5));
            MessageDialogFactory.newConfirmDialog(R.string.confirm_remove_color, 23, null, null, null).show(activity);
            return true;
        });
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setActive(boolean active) {
        isActive = active;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // onDraw reads this field, not the View's own selected state, so both are updated.
        this.selected = selected;
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both sizes scale with the width. A slot 100 px wide gets a 10 px inset and a 20 px
        // corner radius, so the swatch spans 10 to 90 across, and vertically from 10 to the height
        // minus 10.
        float inset = getWidth() * 0.1f;
        float radius = getWidth() * 0.2f;
        if (isActive) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // The fill is drawn first, so the outline drawn next lies on top of it.
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // A selected 100 px slot gets an 8 px white outline. Otherwise the outline is a 2 px grey
        // line, and on an inactive slot that line is all that is drawn.
        paint.setStrokeWidth(selected ? inset * 0.8f : 2);
        paint.setColor(selected ? Color.WHITE : Color.GRAY);
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, paint);
    }
}
