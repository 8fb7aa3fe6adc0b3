/*
 * Binds MyFont items to the rows of a font picker. Downloadable fonts show a sample image; other
 * fonts show their family name in their own typeface. The row whose family matches
 * selectedFontFamilyName is highlighted. When stars are on, each star shows whether the font is in
 * MyFont.favoriteFontList. Tapping it reports the font to OnStarClickedListener, sometimes after
 * fading the row out. fonts is the same list object the superclass holds, so update changes what
 * both see.
 */
package com.valnovan.phonto.font;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valnovan.phonto.R;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class FontListAdapter extends ArrayAdapter<MyFont> {
    private final LayoutInflater mInflater;
    private final String TAG = "FontListAdapter";
    public String selectedFontFamilyName;
    /**
     * The very list passed to the superclass, not a copy.
     */
    public List<MyFont> fonts;
    private boolean showStarIcon;
    private OnStarClickedListener listener;

    public FontListAdapter(Context context, int resource, List<MyFont> objects) {
        super(context, resource, objects);
        this.fonts = objects;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnStarClickedListener(OnStarClickedListener listener) {
        this.listener = listener;
    }

    public void setShowStarIcon(boolean showStarIcon) {
        this.showStarIcon = showStarIcon;
    }

    /**
     * Clearing and refilling in place keeps the list reference shared with the superclass, then
     * redraws the rows.
     */
    public void update(ArrayList<MyFont> fonts) {
        this.fonts.clear();
        this.fonts.addAll(fonts);
        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MyFont font = (MyFont)this.fonts.get(position);
        // Recycled rows come back with earlier state, so each branch below must set every
        // visibility, alpha, color and listener it relies on.
        final ConstraintLayout layout = convertView != null
                ? (ConstraintLayout)convertView
                : (ConstraintLayout)this.mInflater.inflate(R.layout.font_list, parent, false);

        AppCompatTextView textView = (AppCompatTextView)layout.findViewById(R.id.font_text);
        AppCompatImageView imageView = (AppCompatImageView)layout.findViewById(R.id.font_image);
        if (font != null) {
            if (font.isDownloadFont()) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Downloadable fonts show their preview drawable at alpha 110 while getTypeface
                // returns null, and at full alpha once it does not.
                imageView.setImageResource(font.getDownloadComponent().getSampleResource());
                if (font.getTypeface() != null) {
                    imageView.setImageAlpha(255);
                } else {
                    imageView.setImageAlpha(110);
                }

                if (font.is(this.selectedFontFamilyName)) {
                    imageView.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.selected));
                } else {
                    imageView.clearColorFilter();
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                // These icon-font families show a fixed glyph string instead of their family name.
                if (font.is("FontAwesome")) {
                    textView.setText("");
                } else if (font.is("FontAwesome 5 Regular")) {
                    textView.setText("");
                } else if (font.is("FontAwesome 5 Brands")) {
                    textView.setText("");
                } else {
                    textView.setText(font.getFamilyName());
                }

                textView.setTypeface(font.getTypeface());
                if (font.is(this.selectedFontFamilyName)) {
                    textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.selected));
                } else {
                    textView.setTextColor(Color.WHITE);
                }

                imageView.setVisibility(View.GONE);
            }
        }

        final AppCompatImageButton star = (AppCompatImageButton)layout.findViewById(R.id.star);
        star.setContentDescription(font.getFamilyName());
        if (this.showStarIcon) {
            star.setVisibility(View.VISIBLE);
            boolean isStarred = false;
            // A null favorites list counts as not starred.
            if (MyFont.favoriteFontList != null && MyFont.favoriteFontList.contains(font)) {
                isStarred = true;
            }

            if (isStarred) {
                star.setImageAlpha(255);
            } else {
                star.setImageAlpha(66);
            }

            if (this.listener != null) {
                // The fade is used when the font is already a favorite, or when the previous row's
                // font is not one. A non-favorite at position 0 never fades, since there is no
                // previous row. A non-favorite right after a favorite also skips the fade.
                boolean animate = false;
                if (isStarred) {
                    animate = true;
                } else if (MyFont.favoriteFontList != null && position > 0 && this.fonts.size() > 0) {
                    final MyFont prevFont = (MyFont)this.fonts.get(position - 1);
                    animate = !MyFont.favoriteFontList.contains(prevFont);
                }

                if (animate) {
                    star.setOnClickListener((v) -> {
                        v.performHapticFeedback(1);
                        // Fade the row out before notifying the listener
                        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                // The listener fires only after the fade ends; a cancelled fade
                                // restores the alpha but never notifies. Resetting the alpha
                                // matters because the row view can be recycled.
                                FontListAdapter.this.listener.onClick(font);
                                layout.setAlpha(1.0F);
                            }

                            public void onAnimationCancel(Animator animation) {
                                layout.setAlpha(1.0F);
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }
                        };
                        layout.animate().alpha(0.0F).setDuration(240L).setListener(listener);
                    });
                } else {
                    // Without the fade, the listener runs at once, before the haptic feedback.
                    star.setOnClickListener((v) -> {
                        FontListAdapter.this.listener.onClick(font);
                        v.performHapticFeedback(1);
                    });
                }
            }
        } else {
            // A hidden star keeps any click listener left by a recycled row, but it cannot be
            // tapped while it is gone.
            star.setVisibility(View.GONE);
        }

        return layout;
    }

    public interface OnStarClickedListener extends EventListener {
        void onClick(MyFont font);
    }
}
