/*
 * Builds and runs a color-picker dialog that keeps a user's favorite colors as a JSON list in
 * private shared preferences. The constructor reads that list, shows it in a grid, and wires a hex
 * text field, a seek-bar picker, a save button and an eyedropper button around one current color
 * held in the color field. The hex text field is the single path by which a typed or seek-bar
 * color becomes current: its watcher parses the text, updates the preview and enables or disables
 * Apply. Callers construct the object, optionally call setEyedropperButtonVisible, then show; the
 * grid's item click or Apply hands the chosen color to the listener.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovan.phonto.R;
import com.valnovan.util.DeleteDialog;

import java.util.ArrayList;

import unnamed.ColorSeekBarLayoutListener;
import java.util.EventListener;

public class FavoriteColorPickerDialog {

    static final String TAG = "ColorPickerDialog";

    private GridView gridView;

    /**
     * Current candidate color; null whenever the hex text does not parse, which also disables
     * Apply.
     */
    private FavoriteColor color;
    private ColorSeekBarLayout colorSeekBarLayout;

    private AppCompatImageButton eyedropperButton;
    private AlertDialog dialog;

    /**
     * Favorite colors in grid order, handed to the adapter; each change is followed by rewriting
     * the whole list as JSON under GSON_FAVORITE_COLOR_KEY and notifying the adapter.
     */
    ArrayList<FavoriteColor> arrayList;
    private static final String GSON_FAVORITE_COLOR_KEY = "FavoriteColorKey";

    public interface OnSelectListener extends EventListener {
        void onSelect(FavoriteColor color);

        void onEyedropperButtonClicked(AlertDialog dialog);
    }

    public FavoriteColorPickerDialog(final Context context, FavoriteColor color, final OnSelectListener listener) {

        // Preview color for "no valid color": black with alpha 0xCC, so partly see-through.
        final int mDefaultColor = 0xCC000000;

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressWarnings("UnnecessaryLocalVariable")
        final ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.favorite_color_picker, null);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        this.color = color;

        final Gson gson = new Gson();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "pref_phonto_color", Context.MODE_PRIVATE);
        arrayList = new ArrayList<>();
        String jsonString = sharedPreferences.getString(GSON_FAVORITE_COLOR_KEY,"");
        // An empty default means nothing was saved yet, so the list stays empty rather than being
        // parsed.
        if (jsonString != null && !jsonString.isEmpty()) {
            arrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<FavoriteColor>>(){}.getType());
        }
        // Converts 38 dp to pixels with rounding; at density 2.625, 38 * 2.625 + 0.5 = 100.25,
        // giving 100 px.
        final int columnWidthDp = (int)( 38 * displayMetrics.density + 0.5f);

        this.gridView = layout.findViewById(R.id.favorite_color_grid);
        this.gridView.setColumnWidth(columnWidthDp);
        FavoriteColorAdapter adapter = new FavoriteColorAdapter(context, arrayList);
        adapter.columnWidth = columnWidthDp;
        this.gridView.setAdapter(adapter);
        // A tap picks a saved color outright and closes the picker without going through Apply.
        this.gridView.setOnItemClickListener((arg0, arg1, position, id) -> {
            listener.onSelect(arrayList.get(position));
            dialog.dismiss();
        });
        // A long press asks to delete; the local named dialog here is the DeleteDialog and shadows
        // the field.
        this.gridView.setOnItemLongClickListener((arg0, arg1, position, id) -> {
            FavoriteColor color1 = arrayList.get(position);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    88,
                    10.0f);
            layoutParams.setMargins(40, 20, 40, 20);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(color1.getColorInt());
            textView.setGravity(Gravity.CENTER);
            String colorString = "undefined";
            try {
                // Drops the alpha byte from the 8-digit hex, e.g. 0xFF112233 gives "FF112233" and
                // then "112233"; a string shorter than two characters throws, leaving "undefined".
                colorString = Integer.toHexString(color1.getColorInt()).toUpperCase().substring(2);
            } catch (Exception ignore) {

            }
            textView.setText("#" + colorString);
            textView.setTextColor(Color.WHITE);
            textView.setShadowLayer(4, 1, 1, Color.rgb(12, 12, 12));

            DeleteDialog dialog = new DeleteDialog(context, R.string.confirm_remove_color, textView, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Removes by the position captured at long-press time, then persists and
                    // refreshes the grid.
                    arrayList.remove(position);
                    String jsonString = gson.toJson(arrayList);
                    sharedPreferences.edit().putString(GSON_FAVORITE_COLOR_KEY, jsonString).apply();
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.show();
            return true;
        });

        final View buttonPreview = layout.findViewById(R.id.favorite_color_button);
        final AppCompatButton saveButton = layout.findViewById(R.id.favorite_color_save_button);
        final AppCompatEditText editText = layout.findViewById(R.id.favorite_color_edit_text);
        editText.setTypeface(Typeface.MONOSPACE);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (buttonPreview == null) {
                    return;
                }
                // Only exactly six characters are parsed; "FF8000" becomes opaque 0xFFFF8000,
                // while non-hex text makes parseColor throw and lands in the catch.
                if (s.length() == 6) {
                    try {
                        int intValue = Color.parseColor("#" + s.toString());
                        // Replacing the color also changes what Save stores and what Apply
                        // reports.
                        FavoriteColorPickerDialog.this.color = new FavoriteColor(intValue);
                        buttonPreview.setBackgroundColor(FavoriteColorPickerDialog.this.color.getColorInt());
                    } catch (Exception e) {
                        buttonPreview.setBackgroundColor(mDefaultColor);
                        FavoriteColorPickerDialog.this.color = null;
                    }
                } else {
                    buttonPreview.setBackgroundColor(mDefaultColor);
                    FavoriteColorPickerDialog.this.color = null;
                }
                // The dialog does not exist yet while the constructor fills in the initial text
                Button button = dialog != null ? dialog.getButton(AlertDialog.BUTTON_POSITIVE) : null;
                if (button != null) {
                    button.setEnabled(FavoriteColorPickerDialog.this.color != null);
                }
            }
        });

        if (buttonPreview != null) {
            if (this.color != null) {
                // A fully transparent starting color leaves the text empty, so the watcher never
                // runs and the color stays set but is refused by Save.
                if (this.color.alpha == 0) {
                    buttonPreview.setBackgroundColor(mDefaultColor);
                } else {
                    try {
                        // Setting the text fires the watcher, which re-parses it and replaces
                        // this.color with an opaque copy.
                        editText.setText(
                                Integer.toHexString(this.color.getColorInt()).toUpperCase().substring(2));
                        buttonPreview.setBackgroundColor(this.color.getColorInt());
                    } catch (Exception ignore) {

                    }
                }
            } else {
                buttonPreview.setBackgroundColor(mDefaultColor);
            }
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(v -> {
                FavoriteColor color1 = FavoriteColorPickerDialog.this.color;
                // Null or fully transparent colors are never saved.
                if (color1 == null || color1.alpha == 0) {
                    return;
                }
                // The duplicate check relies on FavoriteColor's equals, so an equal color already
                // in the list is not added twice.
                if (arrayList.indexOf(FavoriteColorPickerDialog.this.color) < 0) {
                    arrayList.add(FavoriteColorPickerDialog.this.color);
                    String jsonString1 = gson.toJson(arrayList);
                    sharedPreferences.edit().putString(GSON_FAVORITE_COLOR_KEY, jsonString1).apply();
                    adapter.notifyDataSetChanged();
                    // Scrolls to the new last entry so the saved color is visible.
                    this.gridView.smoothScrollToPosition(arrayList.size() - 1);
                }
            });
        }

        this.colorSeekBarLayout = layout.findViewById(R.id.seekbar);
        // The picker works on opaque colors only, matching the six-digit text field.
        this.colorSeekBarLayout.setAlphaAllowed(false);
        if (this.color != null) {
            // Seeds the seek bars from the starting color.
            this.colorSeekBarLayout.setColor(this.color.getColorInt(), false);
        }
        this.colorSeekBarLayout.setColorSeekBarLayoutListener(new ColorSeekBarLayoutListener() {
            @Override
            public void onSeekBarTouched() {

            }

            @Override
            public void onProgressChanged(int color) {
                // Seek-bar changes are written as hex text so the watcher updates color, preview
                // and Apply; the watcher never writes back to the seek bar, so there is no loop.
                editText.setText(Integer.toHexString(color).toUpperCase().substring(2));
            }
        });

        this.eyedropperButton = layout.findViewById(R.id.eyedropper);
        // The lambda reads the dialog field when clicked, by which time the constructor has
        // created it.
        this.eyedropperButton.setOnClickListener(view -> listener.onEyedropperButtonClicked(dialog));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.apply, (dialog1, which) -> {
                    // Apply reports only a valid color; AlertDialog closes itself after this
                    // button either way.
                    if (FavoriteColorPickerDialog.this.color != null) {
                        listener.onSelect(FavoriteColorPickerDialog.this.color);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true);
        this.dialog = builder.create();
        // The view is attached after create, before the dialog is shown.
        this.dialog.setView(layout);
        // Spacing is copied once the dialog is shown, so rows are spaced the same as columns.
        this.dialog.setOnShowListener(dialogInterface -> {
            Log.d(TAG, "gridView: " + gridView.getHorizontalSpacing());
            gridView.setVerticalSpacing(gridView.getHorizontalSpacing());
        });
    }

    /**
     * Closes the picker, for example after the eyedropper flow finishes.
     */
    public void dismiss() {
        this.dialog.dismiss();

    }

    /**
     * Shows the eyedropper button; nothing here hides it again.
     */
    public void setEyedropperButtonVisible() {
        this.eyedropperButton.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the constructor to have completed, since it sets the dialog field.
     */
    public void show() {
        this.dialog.show();
    }

}
