/*
 * Builds, in code, a horizontal strip of five text buttons and one delete icon button and tracks
 * which text button is highlighted. Each button comes from helpers inherited from EditorToolbar
 * and is added in the order size, tilt, alpha, move, blend, delete. setButtonSelected first calls
 * unselectAllButtons, so after it at most one of the size, tilt and alpha buttons is marked
 * selected.
 */
package com.valnovan.phonto.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.phonto.R;
import unnamed.EditorToolbar;

/**
 * Toolbar for an image item: size, tilt, alpha, move and blend text buttons, plus a delete icon
 * button.
 */
public class ImageItemToolbar extends EditorToolbar {
    public AppCompatButton sizeButton;
    public AppCompatButton tiltButton;
    public AppCompatButton alphaButton;
    public AppCompatButton moveButton;
    public AppCompatButton blendButton;
    public AppCompatImageButton deleteButton;

    public ImageItemToolbar(Context context) {
        super(context);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 10));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // 2 dp of inner padding around the strip, rounded to pixels; at density 3 this is 6 px.
        int padding = (int)(2f* metrics.density + 0.5f);
        this.setPadding(padding, padding, padding, padding);

        this.setBackgroundResource(R.drawable.shape_text_toolbar_background);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10f);
        padding = (int)(1f* metrics.density + 0.5f);
        params.setMargins(padding, padding, padding, padding);

        this.sizeButton = createButtonWithTitle(context, R.string.size,
                params, 0);
        this.tiltButton = createButtonWithTitle(context, R.string.tilt,
                params, 1);
        this.alphaButton = createButtonWithTitle(context, R.string.alpha,
                params, 2);
        this.moveButton = createButtonWithTitle(context, R.string.move,
                params, 3);
        this.blendButton = createButtonWithTitle(context, R.string.blend,
                params, 5);
        // The delete button gets its own params with weight 11 instead of the shared one.
        this.deleteButton = createImageButtonWithIcon(context, R.drawable.ic_delete_24px,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 11), 4, null);
        this.addView(this.sizeButton);
        this.addView(this.tiltButton);
        this.addView(this.alphaButton);
        this.addView(this.moveButton);
        this.addView(this.blendButton);
        this.addView(this.deleteButton);
    }

    @Override
    public void unselectAllButtons() {
        this.sizeButton.setSelected(false);
        this.sizeButton.setTextColor(0xffffffff);
        this.tiltButton.setSelected(false);
        this.tiltButton.setTextColor(0xffffffff);
        this.alphaButton.setSelected(false);
        this.alphaButton.setTextColor(0xffffffff);
    }

    @Override
    public void setButtonSelected(Button selectedButton) {
        this.unselectAllButtons();
        if(selectedButton == this.sizeButton) {
            this.sizeButton.setSelected(true);
        } else if(selectedButton == this.tiltButton) {
            this.tiltButton.setSelected(true);
        } else if(selectedButton == this.alphaButton) {
            this.alphaButton.setSelected(true);
        }
        // The highlight text color goes on whichever button is passed, including one that matches
        // none of the three checks above.
        selectedButton.setTextColor(0xffeeee22);
    }
}
