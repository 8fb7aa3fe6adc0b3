/*
 * Builds an AlertDialog with a multi-line text field and a row of three equal buttons for font,
 * alignment and writing direction, and keeps the chosen font, align and vertical in public fields.
 * The align and direction buttons change those fields themselves. The font button only asks the
 * listener through onFontChanged, and the caller hands the chosen font back with updateFont. Every
 * change goes through updatePreview, which redraws the field and the button labels from the three
 * fields. Done passes the text and the three fields to onComplete, while Cancel reports nothing to
 * the listener.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.valnovan.phonto.font.MyFont;

import java.util.EventListener;

/**
 * The dialog in which a text is typed: the text itself, its font (chosen on the font screen),
 * its alignment and whether it is written vertically. Done reports all of them to the listener.
 */
public class TextInputDialog {
    public interface OnStateChangedListener extends EventListener {
        void onComplete(TextInputDialog dialog, String text, MyFont font, Paint.Align align, boolean isVerticalText);

        void onFontChanged(String familyName);
    }

    private final Context context;
    public final AlertDialog dialog;
    public final AppCompatEditText editText;
    private final AppCompatButton fontButton;
    private final AppCompatButton alignButton;
    private final AppCompatButton verticalButton;
    /** The font the text had when the dialog opened; null for a new text. */
    public final MyFont initialFont;
    public MyFont font;
    public Paint.Align align;
    public boolean vertical;
    public OnStateChangedListener textListener;

    public TextInputDialog(Context context) {
        this(context, "", null, Paint.Align.LEFT, false);
    }

    public TextInputDialog(Context context, String text, MyFont font, Paint.Align align, boolean vertical) {
        this.context = context;
        this.initialFont = font;
        // A null font falls back to the default font and a null align to LEFT, because
        // updatePreview reads both without a null check; initialFont keeps the null so that
        // resetFont can tell a new text apart.
        this.font = font != null ? font : MyFont.getDefaultFont(context);
        this.align = align != null ? align : Paint.Align.LEFT;
        this.vertical = vertical;

        editText = new AppCompatEditText(context);
        // The multi-line flag lets Enter add a line break, and at least three lines keep the field
        // tall even when it is empty.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMinLines(3);
        editText.setText(text);
        // Puts the cursor after the existing text, so typing continues it.
        editText.setSelection(editText.length());

        // Width 0 with weight 1 splits the row equally among the three buttons; the other two
        // buttons get their own copies of these params instead of sharing this object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        fontButton = new AppCompatButton(context);
        fontButton.setLayoutParams(params);
        fontButton.setAllCaps(false);
        // Only reports the current family name; the font changes when the caller later calls
        // updateFont.
        fontButton.setOnClickListener(v -> {
            if (textListener != null) {
                textListener.onFontChanged(this.font.getFamilyName());
            }
        });
        alignButton = new AppCompatButton(context);
        alignButton.setLayoutParams(new LinearLayout.LayoutParams(params));
        alignButton.setOnClickListener(v -> {
            Paint.Align[] aligns = Paint.Align.values();
            // Steps through Paint.Align in declaration order (LEFT, CENTER, RIGHT) and wraps with
            // the modulo: RIGHT has ordinal 2, and (2 + 1) % 3 = 0 gives LEFT.
            this.align = aligns[(this.align.ordinal() + 1) % aligns.length];
            updatePreview();
        });
        verticalButton = new AppCompatButton(context);
        verticalButton.setLayoutParams(new LinearLayout.LayoutParams(params));
        verticalButton.setOnClickListener(v -> {
            this.vertical = !this.vertical;
            updatePreview();
        });

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(fontButton);
        buttons.addView(alignButton);
        buttons.addView(verticalButton);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2; the bottom edge is left unpadded.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, 0);
        root.addView(editText);
        root.addView(buttons);

        // Done reads the text and the three fields at the moment it is tapped, so changes made
        // after construction are reported. The null negative listener only closes the dialog.
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(R.string.done, (d, which) -> {
                    if (textListener != null) {
                        textListener.onComplete(this, String.valueOf(editText.getText()), this.font, this.align, this.vertical);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Must run after all three buttons exist, since it sets their labels; it also applies the
        // initial font and alignment to the field.
        updatePreview();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        textListener = listener;
    }

    /** The font chosen on the font screen; null, as on a cancelled choice, resets it. */
    public void updateFont(MyFont font) {
        // A non-null font replaces the current one. Null falls back through resetFont: to the
        // default font for a new text, otherwise to initialFont.
        if (font != null) {
            this.font = font;
            updatePreview();
        } else {
            resetFont(initialFont == null);
        }
    }

    /**
     * Goes back to the default font when the text began without one, else to the font it began
     * with.
     */
    public void resetFont(boolean noInitialFont) {
        font = noInitialFont ? MyFont.getDefaultFont(context) : initialFont;
        updatePreview();
    }

    public void updatePreview() {
        // CENTER maps to CENTER_HORIZONTAL, RIGHT to END and LEFT to START; here the vertical flag
        // only changes the button label.
        editText.setTypeface(font.getTypeface());
        fontButton.setText(font.getFamilyName());
        alignButton.setText(align.name());
        editText.setGravity(align == Paint.Align.CENTER ? Gravity.CENTER_HORIZONTAL
                : align == Paint.Align.RIGHT ? Gravity.END : Gravity.START);
        verticalButton.setText(vertical ? R.string.vertical : R.string.horizontal);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
        // Focus goes to the text field, and SOFT_INPUT_STATE_VISIBLE asks the window to show the
        // keyboard as it opens; getWindow can return null, hence the check.
        editText.requestFocus();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
