/*
 * Horizontal row of a menu image button followed by colour slot views, which the caller appends to
 * slotViews and adds as children. onLayout overrides the LinearLayout placement and positions each
 * child itself: equal cells centred in the row, the button first, then the slots with 6px gaps
 * between them.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.vont.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ColorPatternSlotView;

public final class ColorPatternSlotLayout extends LinearLayout {
    public final AppCompatImageButton otherButton;
    public final ArrayList slotViews;

    /**
     * Both constructors build the same button. dp values use the system display density, not this
     * context's.
     */
    public ColorPatternSlotLayout(Context context) {
        super(context);
        this.slotViews = new ArrayList();
        float f = (float) Resources.getSystem().getDisplayMetrics().density;
        AppCompatImageButton appCompatImageButton = new AppCompatImageButton(getContext());
        appCompatImageButton.setBackgroundColor(0);
        appCompatImageButton.setImageResource(R.drawable.ic_menu_white_24dp);
        // The button is 42dp square with weight 1 and 8dp padding; at density 2.0 that is 84px
        // with 16px padding.
        appCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams((int) (42.0f * f), (int) (42.0f * f), 1.0f));
        int i = (int) (8.0f * f);
        appCompatImageButton.setPadding(i, i, i, i);
        appCompatImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        appCompatImageButton.setAdjustViewBounds(true);
        this.otherButton = appCompatImageButton;
        addView(appCompatImageButton);
    }

    public ColorPatternSlotLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.slotViews = new ArrayList();
        float f = (float) Resources.getSystem().getDisplayMetrics().density;
        AppCompatImageButton appCompatImageButton = new AppCompatImageButton(getContext());
        appCompatImageButton.setBackgroundColor(0);
        appCompatImageButton.setImageResource(R.drawable.ic_menu_white_24dp);
        appCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams((int) (42.0f * f), (int) (42.0f * f), 1.0f));
        int i = (int) (8.0f * f);
        appCompatImageButton.setPadding(i, i, i, i);
        appCompatImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        appCompatImageButton.setAdjustViewBounds(true);
        this.otherButton = appCompatImageButton;
        addView(appCompatImageButton);
    }

    public final AppCompatImageButton getOtherButton() {
        return this.otherButton;
    }

    /**
     * Live list: the caller adds each slot both here and as a child, and onLayout positions only
     * the views in it, next to the button.
     */
    public final ArrayList<ColorPatternSlotView> getSlotViews() {
        return this.slotViews;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Needs at least one slot, since it reads the first slot's height.
        super.onLayout(z, i, i2, i3, i4);
        int width = getWidth();
        ArrayList arrayList = this.slotViews;
        // Slot size: the button and every slot share the width, with 6px gaps between slots.
        int size = (int) (((float) (width - (arrayList.size() * 6))) * 1.0f / ((float) (arrayList.size() + 1)));
        // The cell size is capped at the first slot's height, so a slot is never wider than it is
        // tall.
        if (size > ((ColorPatternSlotView) arrayList.get(0)).getHeight()) {
            size = ((ColorPatternSlotView) arrayList.get(0)).getHeight();
        }
        int width2 = (arrayList.size() + 1) * size;
        int totalWidth = arrayList.size() * 6 + width2;
        // Centres the run. Example: width 1080 with six slots gives (1080 - 36) / 7 = 149; with
        // slots 120 tall the size becomes 120, the run is 7 * 120 + 36 = 876 wide, and left =
        // (1080 - 876) / 2 = 102.
        int left = (int) (((float) (getWidth() - totalWidth)) * 0.5f);
        int height = getHeight();
        View view = this.otherButton;
        int top = (int) (((float) (height - view.getHeight())) * 0.5f);
        // The button is 12px narrower than a cell and centred vertically, and its new width gives
        // the first slot's x at once; in the example it spans 102 to 210.
        view.layout(left, top, left + size - 12, view.getHeight() + top);
        int x = view.getWidth() + left;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            next.getClass();
            View view2 = (ColorPatternSlotView) next;
            int slotTop = (int) (((float) (getHeight() - view2.getHeight())) * 0.5f);
            // Each slot is size wide and centred vertically, then x moves on by its width plus 6;
            // in the example the slots start at 210, 336, 462 and so on.
            view2.layout(x, slotTop, x + size, view2.getHeight() + slotTop);
            x += view2.getWidth() + 6;
        }
    }
}
