/*
 * Lets the user pick one color and returns it to the caller as an int extra named "color" with
 * RESULT_OK, or ends with RESULT_CANCELED. The field color holds the current choice: it starts
 * from the incoming "color" extra, the hex-code dialog and the seek bar replace it, and the save
 * and apply buttons read it. Favorites are kept in a list serialized as JSON with Gson in private
 * shared preferences, loaded once in onCreate and rewritten in full after each add or remove.
 * Tapping a favorite, or getting a color back from the eyedropper screen, ends the activity at
 * once with that color.
 */
package com.valnovan.phonto.color;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.IntentCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovan.phonto.R;
import com.valnovan.util.AppCompat;
import com.valnovan.util.DeleteDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.ColorSeekBarLayoutListener;

public class FavoriteColorPickerActivity extends AppCompatActivity implements View.OnTouchListener {

    static final String TAG = "ColorPickerActivity";
    private AppCompatButton colorTextButton;
    private GridView gridView;
    private AppCompatImageButton eyedropperButton;
    private ColorSeekBarLayout colorSeekBarLayout;

    /**
     * Null means no usable color; apply then returns RESULT_CANCELED and save does nothing.
     */
    private FavoriteColor color;
    /**
     * The same list object is handed to the adapter, so after each add or remove only
     * notifyDataSetChanged is needed for the grid to follow.
     */
    private ArrayList<FavoriteColor> arrayList;
    private static final String GSON_FAVORITE_COLOR_KEY = "FavoriteColorKey";

    private Uri bitmapUri;

    /**
     * Registered in a field initializer, before the activity starts, as the Activity Result API
     * requires. Only RESULT_OK is handled: the eyedropper's "color" extra (0 if absent) becomes
     * this activity's result and the picker closes. Any other result leaves the picker open.
     */
    private ActivityResultLauncher<Intent> eyeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if( result.getResultCode() != RESULT_OK ){ return;}

                Intent intent = result.getData();

                int colorInt = intent.getIntExtra("color", 0);
                Log.d(TAG, "eyeLauncher !! " + colorInt);

                intent = new Intent();
                intent.putExtra("color", colorInt);
                setResult(RESULT_OK, intent);
                finish();
            }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_color_picker);

        AppCompat.applyWindowInsets(findViewById(R.id.root));

        AppCompat.overrideOpeningActivityTransition(this, R.animator.fade_in, R.animator.fade_out);

        Intent intent = getIntent();
        // With no "color" extra the start color is 0, so color is not null here; the alpha check
        // further down decides how it is shown.
        int colorInt = intent.getIntExtra("color", 0);
        color = new FavoriteColor(colorInt);

        bitmapUri = IntentCompat.getParcelableExtra(intent, "bitmapUri", Uri.class);
        boolean isVisibleEyedropperButton = intent.getBooleanExtra("isEyedropperButtonVisible", false);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        Gson gson = new Gson();
        SharedPreferences pref = getSharedPreferences("pref_phonto_color", MODE_PRIVATE);

        arrayList = new ArrayList<>();
        // A missing key yields the empty default and leaves the freshly created empty list in
        // place.
        String serializedArrayList = pref.getString(GSON_FAVORITE_COLOR_KEY, "");
        if (serializedArrayList != null && !serializedArrayList.isEmpty()) {
            Type type = new TypeToken<ArrayList<FavoriteColor>>(){}.getType();
            arrayList = gson.fromJson(serializedArrayList, type);
        }

        ConstraintLayout rootView = findViewById(R.id.root);
        rootView.setOnTouchListener(this);

        // 38 dp in whole pixels: density 3.0 gives 114.5, cast to 114 px. The grid and the adapter
        // get the same width.
        int dp = (int) (38 * metrics.density + 0.5f);
        gridView = rootView.findViewById(R.id.favorite_color_grid);
        gridView.setColumnWidth(dp);
        FavoriteColorAdapter adapter = new FavoriteColorAdapter(this, arrayList);
        adapter.columnWidth = dp;
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            FavoriteColor favoriteColor = arrayList.get(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("color", favoriteColor.getColorInt());
            setResult(RESULT_OK, returnIntent);
            finish();
        });

        // A long press opens a delete confirmation that previews the swatch. Returning true
        // consumes the press, so the item click does not also fire.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            FavoriteColor favoriteColor = arrayList.get(position);

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 86 + 2, 10);
            layoutParam.setMargins(40, 20, 40, 20);
            TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParam);
            textView.setBackgroundColor(favoriteColor.getColorInt());
            textView.setGravity(Gravity.CENTER);
            String hexColorString = "undefined";
            try {
                // Drops the first two hex digits of the string, so FF3366CC becomes 3366CC. For a
                // color of 0 the string is just "0", substring throws and the label stays
                // "undefined".
                hexColorString = Integer.toHexString(favoriteColor.getColorInt()).toUpperCase().substring(2);
            } catch(Exception e){}
            textView.setText("#" + hexColorString);
            textView.setTextColor(Color.WHITE);
            textView.setShadowLayer(4, 1, 1, Color.rgb(12, 12, 12));

            DialogInterface.OnClickListener listener = (dialog, whichButton) -> {
                // Removes by the position captured when the press began, then writes the whole
                // list back to preferences before refreshing the grid.
                arrayList.remove(position);

                String json = gson.toJson(arrayList);
                pref.edit().putString(GSON_FAVORITE_COLOR_KEY, json).apply();

                adapter.notifyDataSetChanged();
            };

            new DeleteDialog(this, R.string.confirm_remove_color, textView, listener).show();

            return true;
        });
        View colorButton = rootView.findViewById(R.id.favorite_color_button);

        AppCompatButton colorSaveButton = rootView.findViewById(R.id.favorite_color_save_button);
        colorTextButton = rootView.findViewById(R.id.favorite_color_text_button);
        colorTextButton.setOnClickListener(v -> {
            int argb = color!=null ? color.getColorInt() : 0;
            HexColorCodeInputDialog dialog = new HexColorCodeInputDialog(FavoriteColorPickerActivity.this, argb);
            dialog.setOnSelectListener(new HexColorCodeInputDialog.OnSelectListener() {
                @Override
                public void onSelect(int val) {
                    // A zero alpha clears the choice: the preview shows the 0xcc000000 placeholder
                    // and saving stays disabled until a color with nonzero alpha is chosen.
                    int alpha = Color.alpha(val);
                    if (alpha > 0) {
                        color = new FavoriteColor(val);

                        // colorSeekBarLayout is assigned further down in onCreate; this check
                        // covers the field before that assignment.
                        if (colorSeekBarLayout != null) {
                            colorSeekBarLayout.setColor(val, false);
                        }

                        colorSaveButton.setEnabled(true);
                    } else {
                        color = null;
                        colorButton.setBackgroundColor(0xcc000000);
                        colorSaveButton.setEnabled(false);
                    }
                }
            });
            dialog.show();
        });

        if (colorButton != null) {
            if (color != null) {
                // A transparent start color shows the placeholder and leaves the hex text unset;
                // otherwise the text shows the color without its first two hex digits.
                if (color.alpha == 0) {
                    colorButton.setBackgroundColor(0xcc000000);
                } else {

                    try {
                        String hexColorString = Integer.toHexString(color.getColorInt()).toUpperCase().substring(2);
                        colorTextButton.setText(hexColorString);

                        colorButton.setBackgroundColor(color.getColorInt());
                    } catch(Exception e){}

                }
            } else {
                colorButton.setBackgroundColor(0xcc000000);
            }
        }

        if (colorSaveButton != null) {
            colorSaveButton.setOnClickListener(v -> {
                // Only a set, non-transparent color is saved, and indexOf skips one already in the
                // list. A repeated save therefore changes nothing and gives no haptic feedback.
                if (color != null && color.alpha != 0) {
                    int indexOf = arrayList.indexOf(color);
                    if (indexOf < 0) {
                        arrayList.add(color);

                        v.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY);

                        String json = gson.toJson(arrayList);
                        pref.edit().putString(GSON_FAVORITE_COLOR_KEY, json).apply();

                        adapter.notifyDataSetChanged();
                        // The new color is last in the list, so the grid scrolls to index size -
                        // 1; any exception from the scroll is ignored.
                        try {
                            // Scrolling to the saved color.
                            gridView.smoothScrollToPosition(arrayList.size() - 1);
                        } catch (Exception e){}
                    }
                }
            });
        }

        colorSeekBarLayout = rootView.findViewById(R.id.seekbar);
        colorSeekBarLayout.setAlphaAllowed(false);
        if(color != null) {
            colorSeekBarLayout.setColor(color.getColorInt(), false);
        }
        colorSeekBarLayout.setColorSeekBarLayoutListener(new ColorSeekBarLayoutListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Every seek bar change replaces color with a new FavoriteColor built from the
                // passed value and updates the hex text and the preview with the same int.
                color = new FavoriteColor(progress);

                colorTextButton.setText(Integer.toHexString(progress).toUpperCase().substring(2));

                colorButton.setBackgroundColor(progress);
            }

            @Override
            public void onSeekBarTouched() {
                // nothing
            }
        });

        eyedropperButton = rootView.findViewById(R.id.eyedropper);
        // The Uri received from the caller is passed on unchanged, and is null if the caller sent
        // none; the result arrives in eyeLauncher.
        eyedropperButton.setOnClickListener(v -> {
            Intent i = new Intent(FavoriteColorPickerActivity.this, EyedropperActivity.class);
            i.putExtra("bitmapUri", bitmapUri);
            eyeLauncher.launch(i);
        });

        // The button is only ever made visible here; when the extra is false or missing, it keeps
        // the visibility set by the layout.
        if(isVisibleEyedropperButton) {
            eyedropperButton.setVisibility(View.VISIBLE);
        }


        AppCompatButton applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            // With no usable color, apply behaves like cancel.
            if(color != null) {
                returnIntent.putExtra("color", color.getColorInt());
                setResult(RESULT_OK, returnIntent);
            } else {
                setResult(RESULT_CANCELED, returnIntent);
            }
            finish();
        });

        AppCompatButton cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Calls the superclass finish directly, skipping the overridden finish and its closing
        // transition, so an activity recreated from saved state closes itself right away.
        super.finish(); // Do not show the closing animation.
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition is set after super.finish(), and every finish() call in this
        // activity goes through here.
        AppCompat.overrideClosingActivityTransition(this, R.animator.fade_in, R.animator.fade_out);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer-index bits, so multi-touch releases still compare equal to
        // ACTION_UP.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP) {
            int y = (int) event.getY();
            int top = gridView.getTop();

            int overlap = 40;

            // Only a release more than 40 px above the grid's top closes the picker: with the grid
            // top at 300, y = 259 finishes and y = 260 does not.
            if (y < top - overlap) {
                finish();
                return false;
            }
        }

        // Returning true, ACTION_DOWN included, keeps the root view receiving the rest of the
        // gesture; without it the ACTION_UP check would never run.
        return true;
    }
}
