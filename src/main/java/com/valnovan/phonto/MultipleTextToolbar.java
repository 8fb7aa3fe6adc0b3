/*
 * Builds the toolbar shown for several texts at once: a bold badge with the text count, followed
 * by style, move and trash controls. initialize replaces the parent toolbar's layout.
 * setButtonSelected and unselectAllButtons manage the highlight of the size button.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class MultipleTextToolbar extends TextToolbar {
    /**
     * Count shown in the badge, formatted as a plain decimal.
     */
    private int numOfText;

    public MultipleTextToolbar(Context context, int numOfText) {
        super(context);
        this.numOfText = numOfText;
    }

    @Override
    public void initialize(Context context) {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 10));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding_in_dp = 2; // 2 dps
        // dp to px with rounding: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, truncated to 5
        // px.
        int padding_in_px = (int) (padding_in_dp * displayMetrics.density + 0.5f);
        setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

        // button layout params
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        int padding_in_dp2 = 1; // 1 dps
        // Same rounding for 1 dp: density 2.625 gives 3.125, so 3 px of margin around each button.
        int padding_in_px2 = (int) (padding_in_dp2 * displayMetrics.density + 0.5f);
        buttonLayoutParams.setMargins(padding_in_px2, padding_in_px2, padding_in_px2, padding_in_px2);

        // text number layout params
        LinearLayout.LayoutParams txtlayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10);
        // These margins and the padding below are raw pixels, not scaled by density.
        txtlayoutParams.setMargins(12, 0, 12, 0);

        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setLayoutParams(txtlayoutParams);
        textView.setPadding(18, 12, 18, 12);
        textView.setText(String.format("%d", numOfText));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setBackgroundResource(R.drawable.shape_text_toolbar_button);

        sizeButton = createButtonWithTitle(context, R.string.size,
                buttonLayoutParams, 3, this);
        styleButton = createButtonWithTitle(context, R.string.style,
                buttonLayoutParams, 2, this);
        moveButton = createButtonWithTitle(context, R.string.move,
                buttonLayoutParams, 5, this);
        // The icon button gets weight 11, the largest share of spare width among the weights 10,
        // 1, 1 and 11 used here.
        LinearLayout.LayoutParams buttonLayoutParamsIcon = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 11);
        trashButton = createImageButtonWithIcon(context, R.drawable.ic_delete_24px, buttonLayoutParamsIcon,
                8, this);

        // views added in the order they appear in the toolbar
        addView(textView);
        addView(styleButton);
        addView(moveButton);
        addView(trashButton);
    }

    public void setButtonSelected(Button button) {
        // Only the size button's selected state and colour are reset first; it is then reselected
        // only when it is the passed button.
        unselectAllButtons();
        if (button == sizeButton) {
            sizeButton.setSelected(true);
        }

        // Whatever button is passed gets the highlight text colour, so button must not be null.
        button.setTextColor(0xffeeee22);
    }

    public void unselectAllButtons() {
        sizeButton.setSelected(false);
        sizeButton.setTextColor(Color.WHITE);
    }
}
