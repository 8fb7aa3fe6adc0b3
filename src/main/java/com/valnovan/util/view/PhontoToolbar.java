/*
 * Abstract base for horizontal toolbars that supplies two factory helpers, one for text buttons
 * and one for icon buttons. Each helper sets the id, the content, the layout params and an
 * optional click listener. Subclasses must say how a button is shown as selected and how every
 * selection is cleared.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.vont.R;

import java.util.EventListener;

public abstract class PhontoToolbar extends LinearLayout {

    /**
     * Callback that carries a resource id identifying the chosen item.
     */
    public interface OnToolbarItemSelectListener extends EventListener {
        void onToolbarItemSelect(int resId);
    }

    /**
     * Opaque ARGB text colours; TEXT_COLOR is applied to every titled button built here.
     */
    public static final int SELECTED_TEXT_COLOR = 0xFFEEEE22;
    public static final int TEXT_COLOR = 0xFFFFFFFF;

    public  PhontoToolbar(Context context) {
        super(context);
    }

    /**
     * Same as the five-argument form, but with no click listener.
     */
    protected AppCompatButton createButtonWithTitle(Context context,
                                            @StringRes int resId,
                                            LinearLayout.LayoutParams layoutParams,
                                            int viewId) {
        return createButtonWithTitle(context, resId, layoutParams, viewId, null);
    }

    protected AppCompatButton createButtonWithTitle(Context context,
                                            @StringRes int resId,
                                            LinearLayout.LayoutParams layoutParams,
                                            int viewId,
                                            @Nullable View.OnClickListener listener) {
        AppCompatButton button = new AppCompatButton(context);
        button.setId(viewId);
        button.setText(resId);
        button.setTextColor(TEXT_COLOR);
        button.setLayoutParams(layoutParams);

        // This drawable replaces the default button background.
        button.setBackgroundResource(R.drawable.shape_text_toolbar_button);

        // The listener may be null, which leaves the button without a click handler.
        button.setOnClickListener(listener);
        return button;
    }

    protected AppCompatImageButton createImageButtonWithIcon(Context context,
                                                     @DrawableRes int resId,
                                                     LinearLayout.LayoutParams layoutParams,
                                                     int viewId,
                                                     @Nullable View.OnClickListener listener) {
        AppCompatImageButton imageButton = new AppCompatImageButton(context);
        imageButton.setId(viewId);
        imageButton.setImageResource(resId);
        imageButton.setLayoutParams(layoutParams);
        // Cleared first so that, if the theme lookup below throws, the button has no background
        // rather than the default one.
        imageButton.setBackgroundResource(0);

        imageButton.setOnClickListener(listener);

        // Swaps in the theme's selectable background, which gives touch feedback without a button
        // frame.
        try {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imageButton.setBackgroundResource(outValue.resourceId);
        } catch (Exception e) {
        }

        return imageButton;
    }

    /**
     * Subclass contracts: mark one button as selected, and reset every button to the unselected
     * look.
     */
    public abstract void setButtonSelected(Button button);
    public abstract void unselectAllButtons();
}
