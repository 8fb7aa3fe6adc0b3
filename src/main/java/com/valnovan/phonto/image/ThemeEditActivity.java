/*
 * An Android screen for editing a plain-image theme. A preview view renders its own clone of the
 * incoming ThemeManager. A row of object slots (ThemeObjectLayout) holds one slot per existing
 * theme object, padded with inactive slots up to four. The color button and the horizontal pattern
 * list both edit whichever slot is active, and updatePreview then copies every active slot's
 * object into the preview's manager. The output size comes back from PlainImageSizeActivity
 * through updateRect. Save stores a copy in SQLite, Use stores a temp copy and returns the manager
 * with RESULT_OK, and Back returns RESULT_CANCELED plus whether a save happened.
 */
package com.valnovan.phonto.image;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;
import com.valnovan.phonto.billing.MyBillingHelper;
import com.valnovan.phonto.color.ColorPatternButton;
import com.valnovan.phonto.color.ColorPatternLayout;
import com.valnovan.phonto.color.FavoriteColorPickerActivity;
import com.valnovan.util.AppCompat;

import java.util.ArrayList;

/**
 * Keeps two managers apart: the untouched original from the intent and the preview's clone, which
 * every edit changes.
 */
public class ThemeEditActivity extends AppCompatActivity {
    public final static String TAG = "ThemeEditActivity";

    /**
     * Passed in by the caller; it is only cloned for the preview and compared in
     * themeManagerChanged, never edited.
     */
    private ThemeManager originalThemeManager;
    private ThemeImageView preview;
    /**
     * Side length in pixels of the square preview, set from the screen width in onCreate;
     * updateRect keeps the height at this value and derives the width from the aspect ratio.
     */
    private int maxPreviewHeight;
    private LinearLayout layout;
    private RecyclerView themePatternListView;
    private ThemeObjectAdapter adapter;
    private ThemeObjectLayout themeObjectLayout;
    private ColorPatternButton colorButton;
    /**
     * Rebuilt each time the color dialog opens; the favorite-picker result is written into the
     * most recently built one.
     */
    private ColorPatternLayout colorPatternLayout;

    /**
     * Set only after a successful Save, and reported by the Back button so the caller knows the
     * saved list may have changed.
     */
    private boolean themeDidSaved;

    private AppCompatButton sizeButton;

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> favoriteColorPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    int color = result.getData().getIntExtra("color", 0);
                    // A color with zero alpha is ignored, which also covers the default 0 used
                    // when the result has no "color" extra.
                    if (Color.alpha(color) != 0 && colorPatternLayout != null) {
                        colorPatternLayout.updateColor(color);
                    }
                }
            });

    private boolean isImagePackAvailable = false;
    MyBillingHelper billingHelper;

    /**
     * Receives the chosen output size; the label and the preview are updated together so they
     * always agree.
     */
    private final ActivityResultLauncher<Intent> sizeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if ( result.getResultCode() == Activity.RESULT_OK) {
                    int width = result.getData().getIntExtra("width", 0);
                    int height = result.getData().getIntExtra("height", 0);
                    // Uses the same label format as the initial "2048 x 2048" text set in
                    // onCreate.
                    sizeButton.setText(String.format("▼  %d x %d", width, height));
                    updateRect(new Rect(0, 0, width, height));
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_edit);

        AppCompat.applyWindowInsets(findViewById(R.id.root));

        AppCompat.overrideOpeningActivityTransition(this, R.animator.fade_in, R.animator.fade_out);

        Intent intent = getIntent();
        // The caller must supply this extra, because the preview clones it a few lines below.
        originalThemeManager = IntentCompat.getParcelableExtra(intent, "themeManager", ThemeManager.class);
        isImagePackAvailable = intent.getBooleanExtra("isImagePackAvailable", false);

        // System display metrics are used for every size here, so all dp values are converted with
        // the device density.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px.
        int padding = (int)(16 * metrics.density);

        ConstraintLayout wrapperLayout = findViewById(R.id.content_wrapper);
        layout = wrapperLayout.findViewById(R.id.content);
        layout.setPadding(padding, 0, padding, 0);

        sizeButton = wrapperLayout.findViewById(R.id.size_button);
        sizeButton.setText("▼  2048 x 2048");
        sizeButton.setOnClickListener(view -> {
            Intent sizeIntent = new Intent(this, PlainImageSizeActivity.class);
            sizeLauncher.launch(sizeIntent);
        });

        Log.d(TAG, "metrics.heightPixels = " + metrics.heightPixels);
        // Taller screens get a larger share of the width; for example a 1080 x 2340 screen passes
        // the first test and gets 0.65 * 1080 = 702 px.
        if (metrics.heightPixels > 2000) {
            maxPreviewHeight = (int)(metrics.widthPixels * 0.65f);
        } else if (metrics.heightPixels > 1500) {
            maxPreviewHeight = (int)(metrics.widthPixels * 0.55f);
        } else {
            maxPreviewHeight = (int)(metrics.widthPixels * 0.45f);
        }

        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                maxPreviewHeight,
                maxPreviewHeight,
                10);

        // Cloning keeps edits off originalThemeManager, so themeManagerChanged can still detect a
        // difference.
        preview = new ThemeImageView(this, originalThemeManager.clone());
        preview.setLayoutParams(previewParams);
        // The default output size matches the size button's initial label.
        preview.getThemeManager().setOutputImageRect( new Rect(0, 0, 2048, 2048));
        preview.setNumOfBackgroundBorderLines(10);
        preview.setShouldDrawBackgroundBorders(true);
        layout.addView(preview);

        int marginBetweenThemeObjectViews = (int)(5 * metrics.density);
        LinearLayout.LayoutParams themeObjectLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                10);
        themeObjectLayoutParams.setMargins(
                marginBetweenThemeObjectViews,
                padding,
                marginBetweenThemeObjectViews,
                padding);
        // This must come after the preview is created, because the ThemeObjectLayout constructor
        // reads the preview's theme objects to build its slots.
        themeObjectLayout = new ThemeObjectLayout(this, themeObjectLayoutParams, metrics);
        layout.addView(themeObjectLayout);

        LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        LinearLayout verticalLayout = new LinearLayout(this);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setLayoutParams(verticalLayoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        // These margins are raw pixels, not dp.
        params.setMargins(6, 6, 6, 6);
        colorButton = new ColorPatternButton(this);
        colorButton.setShadowLayer(1.0f, 1.0f, 1.0f, 0xff101010);
        colorButton.setLayoutParams(params);
        colorButton.setShowArrowIcon(false);
        colorButton.setPaddingLeft(0f);
        colorButton.setPaddingTop(8f);
        colorButton.setOnClickListener(view -> {
            // The color button acts only on the active slot; with no active slot it does nothing.
            ThemeObjectImageView currentThemeObjectImageView = themeObjectLayout.getActiveThemeObjectImageView();
            if (currentThemeObjectImageView == null) {
                return;
            }
            // The dialog's swatch starts from the active slot's current color.
            ThemeColorView currentThemeColorView = new ThemeColorView(this);
            currentThemeColorView.setThemeColor(currentThemeObjectImageView.getThemeObject().getThemeColor());
            colorPatternLayout = new ColorPatternLayout(this, currentThemeColorView, null, 0, 0);
            colorPatternLayout.setColorPatternLayoutListener(new ColorPatternLayout.ColorPatternLayoutListener() {
                @Override
                public void onFavoriteColorButtonClicked(int selectedColor) {
                    showFavoriteColorPickerActivity(selectedColor);
                }
            });

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialogBuilder.setView(colorPatternLayout);
            // Apply also activates the slot, so picking a color for an empty slot adds a new
            // object to the preview.
            dialogBuilder.setPositiveButton(R.string.apply, (dialogInterface, i) -> {
                ThemeColor newColor = colorPatternLayout.getThemeColor();
                currentThemeObjectImageView.getThemeObject().setActive(true);
                currentThemeObjectImageView.getThemeObject().setThemeColor(newColor);
                colorButton.setThemeColor(newColor);
                colorButton.setText(R.string.color);
                colorButton.invalidate();
                currentThemeObjectImageView.invalidate();
                updatePreview();
            });
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            // The null listener here is replaced once the dialog is shown.
            dialogBuilder.setNeutralButton(R.string.save, null);
            AlertDialog dialog = dialogBuilder.create();
            // Below code is to avoid onClick() automatically to call dismiss()
            dialog.setOnShowListener(dialogInterface -> {
                // The button exists only after the dialog is shown; its replacement listener does
                // not dismiss, so Save stores the current colors while the dialog stays open.
                Button b = ((AlertDialog)dialogInterface).getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(view1 -> colorPatternLayout.saveCurrentColors());
            });
            dialog.show();
        });
        verticalLayout.addView(colorButton);

        adapter = new ThemeObjectAdapter(this, ThemeObject.Patterns, view -> {
            int selectedPattern = view.getThemeObject().getPattern();
            // A pattern outside the allowed set, with no image pack, only opens the purchase
            // dialog and leaves the slot unchanged.
            if (isImagePackAvailable || ThemeObject.isAllowedPattern(selectedPattern)) {
                // continue
            } else {
                showBuyImagePackConfirmDialog();
                return;
            }
            ThemeObjectImageView currentThemeObjectImageView = themeObjectLayout.getActiveThemeObjectImageView();
            if (currentThemeObjectImageView == null) {
                return;
            }
            // The first pattern chosen for an empty slot activates it and shows its color on the
            // button, mirroring what setActiveThemeObjectImageView does for active slots.
            if (currentThemeObjectImageView.getThemeObject().isActive() == false) {
                currentThemeObjectImageView.getThemeObject().setActive(true);
                // Update color button text
                colorButton.setText(R.string.color);
                colorButton.setThemeColor(currentThemeObjectImageView.getThemeObject().getThemeColor());
            }
            currentThemeObjectImageView.getThemeObject().setPattern(selectedPattern);
            currentThemeObjectImageView.invalidate();
            // Rebuilds the preview's object list from the slots, so the new pattern shows up
            // there.
            updatePreview();
        });

        LinearLayout.LayoutParams themePatternListViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        themePatternListViewLayoutParams.setMargins(0, padding, 0, 0);

        themePatternListView = new RecyclerView(this);
        themePatternListView.setLayoutParams(themePatternListViewLayoutParams);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        themePatternListView.setLayoutManager(horizontalLayoutManager);
        themePatternListView.setAdapter(adapter);
        // The list's size does not depend on the adapter's contents, so RecyclerView can skip
        // re-measuring when items change.
        themePatternListView.setHasFixedSize(true);
        verticalLayout.addView(themePatternListView);

        layout.addView(verticalLayout);

        AppCompatButton saveButton = wrapperLayout.findViewById(R.id.save_button);
        saveButton.setOnClickListener(view -> {
            // A clone is stored, so later edits in this screen do not alter the object that was
            // saved.
            ThemeManager currentThemeManager = getThemeManager().clone();
            if (currentThemeManager == null) {
                return;
            }
            ThemeSQLiteHelper themeDataSource = new ThemeSQLiteHelper(this);
            themeDataSource.open();
            long rowId = themeDataSource.insertSavedPlainImageTheme(currentThemeManager);
            // The insert returns a row id, and a negative id is treated as failure; either way the
            // helper is closed afterwards.
            if (rowId >= 0) {
                Toast mToast = Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT);
                mToast.show();
                themeDidSaved = true;
            } else {
                Toast mToast = Toast.makeText(this, "Failed to saved.", Toast.LENGTH_SHORT);
                mToast.show();
            }
            themeDataSource.close();
        });

        AppCompatButton backButton = wrapperLayout.findViewById(R.id.cancel_button);
        backButton.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("themeDidSaved", themeDidSaved);
            // Back always reports RESULT_CANCELED, even after a save; the extra tells the caller
            // whether anything was saved.
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        });

        AppCompatButton useButton = wrapperLayout.findViewById(R.id.use_button);
        useButton.setOnClickListener(view -> {
            // Not cloned: the same instance is written to the database and returned in the result.
            ThemeManager currentThemeManager = getThemeManager();
            ThemeSQLiteHelper themeDataSource = new ThemeSQLiteHelper(this);
            themeDataSource.open();
            // Delete old duplicated theme manager
            ArrayList<ThemeManager> allPlainImageThemeManagers = themeDataSource.findAllPlainImageThemeManagers(0);
            for (int i = 0; i < allPlainImageThemeManagers.size(); i++) {
                if (allPlainImageThemeManagers.get(i).equals(currentThemeManager)) {
                    themeDataSource.deleteThemeAtPosition(i, 1, 0);
                    break;
                }
            }
            themeDataSource.insertTempPlainImageTheme(currentThemeManager);
            themeDataSource.close();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("themeManager", (Parcelable) currentThemeManager);
            setResult(Activity.RESULT_OK, returnIntent);

            // finish() already requests the fade transition; the call after it requests zero
            // animation resources for the Use path.
            finish();

            AppCompat.overrideClosingActivityTransition(this, 0, 0);
        });

        // Selects the first slot when the screen opens. This must run after the adapter, list and
        // color button exist, because selection uses all three. A first slot always exists, since
        // the constructor pads to at least four.
        themeObjectLayout.setActiveThemeObjectImageView(themeObjectLayout.getThemeObjectImageViews().get(0));

        billingHelper = new MyBillingHelper(this, null);

        // A completed purchase unlocks every pattern for the rest of this activity's life.
        billingHelper.setOnPurchaseListener(isPurchased -> {
            if (isPurchased) {
                isImagePackAvailable = true;
                Toast.makeText(this, R.string.transaction_success, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("IN-APP BILLING", "Request Cancelled !!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection when the activity is destroyed.
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the default closing animation with the same fade pair used on opening.
        AppCompat.overrideClosingActivityTransition(this, R.animator.fade_in, R.animator.fade_out);
    }

    public void updateRect(Rect rect) {
        preview.getThemeManager().setOutputImageRect(rect);
        // Keeps the height at maxPreviewHeight and scales the width by the aspect ratio; for
        // example, with 702 and a 1920 x 1080 output, the width is 702 * 1920 / 1080 = 1248.
        int previewWidth = maxPreviewHeight * rect.right / rect.bottom;
        int previewHeight = maxPreviewHeight;
        // If that width exceeds the layout width minus 20 px, both sides shrink by the same
        // factor. For example, 996 / 1248 ≈ 0.798 gives a 996 x 560 preview.
        if (previewWidth > layout.getWidth() - 20) {
            float scaleValue = (layout.getWidth() - 20) * 1.0f / (float)previewWidth;  // Padding value
            previewHeight = (int)(previewHeight * scaleValue);
            previewWidth = (int)(previewWidth * scaleValue);
        }
        // The new params carry no weight, unlike the weighted params set in onCreate.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                previewWidth,
                previewHeight);
        preview.setLayoutParams(previewParams);
        preview.invalidate();
    }

    /**
     * Returns the preview's clone, which holds all edits; Save, Use and themeManagerChanged all
     * read it.
     */
    public ThemeManager getThemeManager() {
        return preview.getThemeManager();
    }

    /**
     * The result depends on ThemeManager.equals, comparing the original against the edited clone.
     */
    public boolean themeManagerChanged() {
        if (!originalThemeManager.equals(getThemeManager())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects active slots in slot order, so the preview's object order follows the row's
     * left-to-right order, and inactive slots are left out.
     */
    private void updatePreview() {
        ArrayList<ThemeObject> latestThemeObjects = new ArrayList<>();
        for (ThemeObjectImageView iv : themeObjectLayout.getThemeObjectImageViews()) {
            if (iv.getThemeObject().isActive()) {
                latestThemeObjects.add(iv.getThemeObject());
            }
        }
        preview.getThemeManager().replaceThemeObjects(latestThemeObjects);
        preview.invalidate();
    }

    private void showBuyImagePackConfirmDialog() {
        // If billing was never set up, locked patterns do nothing when tapped.
        if (billingHelper == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ThemeEditActivity.this);
        builder.setTitle(R.string.store_name);
        builder.setMessage(R.string.phonto_store_image_pack);
        builder.setPositiveButton(R.string.buy_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Starts the purchase flow for the image pack product; the result arrives in the
                // purchase listener set in onCreate.
                billingHelper.tryToLaunchBillingFlow(ThemeEditActivity.this, "com.valnovan.phonto.imagepack");
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showFavoriteColorPickerActivity(int color) {
        Intent intent = new Intent(this, FavoriteColorPickerActivity.class);
        intent.putExtra("color", color);
        favoriteColorPickerLauncher.launch(intent);
    }

    private androidx.appcompat.app.AlertDialog progressDialog;

    /**
     * Each call builds and shows a new dialog and keeps only the latest one in progressDialog.
     */
    protected void showProgressDialog() {
        LinearLayout progressView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder
                = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(progressView);
        progressDialog = builder.create();
        progressDialog.show();
    }

    protected void hideProgressDialog() {
        // Clears the reference after dismissing, so a repeated call, or a call before any show,
        // does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A non-static inner class, because it reads the preview, adapter, pattern list and color
     * button of the enclosing activity.
     */
    public class ThemeObjectLayout extends LinearLayout {
        public final static String TAG = "ThemeObjectLayout";

        /**
         * Kept in the same order as the child views; the removal code moves an entry in both
         * places so they stay in step.
         */
        private final ArrayList<ThemeObjectImageView> themeObjectImageViews = new ArrayList<>();
        private final RectF pointerRect = new RectF();
        private final Paint pointerPaint = new Paint();
        private ThemeObjectImageView activeThemeObjectImageView;

        public ThemeObjectLayout(Context context, LinearLayout.LayoutParams layoutParams, DisplayMetrics metrics) {
            super(context);

            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setColor(ContextCompat.getColor(context, R.color.colorAAAAAA));
            pointerPaint.setStrokeWidth(2.5f);
            pointerPaint.setAntiAlias(true);

            // LinearLayout skips onDraw by default, and the pointer outline is drawn in onDraw.
            setWillNotDraw(false);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(layoutParams);
            setPadding(0, (int)(10 * metrics.density), 0, (int)(8 * metrics.density));

            // Each slot is a 60 dp square; every slot shares this single params object.
            int size = (int)(60 * metrics.density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size,
                    size,
                    10);
            params.setMargins(
                    (int)(8 * metrics.density),
                    0,
                    (int)(8 * metrics.density),
                    0);

            // Slots get clones, so editing a slot does not change the preview until updatePreview
            // replaces its objects.
            ArrayList<ThemeObject> themeObjects = preview.getThemeManager().getThemeObjects();
            for (ThemeObject themeObject : themeObjects) {
                addView(createThemeObjectImageView(context, themeObject.clone(), params));
            }

            // Pads the row up to four slots; with four or more objects the count is zero or
            // negative and no padding is added.
            int numberOfInactiveThemeObjects = 4 - preview.getThemeManager().getThemeObjects().size();
            for (int i = 0; i < numberOfInactiveThemeObjects; i++) {
                ThemeObject themeObject = new ThemeObject();
                themeObject.setActive(false);
                addView(createThemeObjectImageView(context, themeObject, params));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            ThemeObjectImageView activeView = getActiveThemeObjectImageView();
            if (activeView == null) {
                return;
            }

            // Force invalidate all views (for refreshing "active" status)
            for (ThemeObjectImageView iv : themeObjectImageViews) {
                iv.invalidate();
            }

            // The outline extends 10 px around the active slot, and its corner radius is 6.5% of
            // the outline height. For example, a 180 px slot gives a height of 200 and a radius of
            // 13.
            final int margin = 10;
            pointerRect.left = activeView.getLeft() - margin;
            pointerRect.top = activeView.getTop() - margin;
            pointerRect.right = activeView.getRight() + margin;
            pointerRect.bottom = activeView.getBottom() + margin;
            float ovalRadius = (pointerRect.bottom - pointerRect.top) * 0.065f;
            canvas.drawRoundRect(pointerRect, ovalRadius, ovalRadius, pointerPaint);
        }

        public void setActiveThemeObjectImageView(ThemeObjectImageView view) {
            activeThemeObjectImageView = view;

            // A null view only clears the selection and redraws; the color button is left
            // unchanged.
            if (activeThemeObjectImageView != null) {
                for (ThemeObjectImageView iv : themeObjectImageViews) {
                    // Exactly one slot ends up flagged as selected.
                    iv.setActive(false);
                }

                activeThemeObjectImageView.setActive(true);
                if (activeThemeObjectImageView.getThemeObject().isActive()) {
                    int themeObjectPattern = activeThemeObjectImageView.getThemeObject().getPattern();
                    // Scrolls the pattern list to the active slot's current pattern and shows its
                    // color; an empty slot shows the empty-color label instead.
                    int position = adapter.getPosition(themeObjectPattern);
                    themePatternListView.smoothScrollToPosition(position);
                    colorButton.setThemeColor(activeThemeObjectImageView.getThemeObject().getThemeColor());
                    colorButton.setText(R.string.color);
                } else {
                    colorButton.setThemeColor(null);
                    colorButton.setText(R.string.color_empty);
                }
            }

            invalidate();
        }

        public ThemeObjectImageView getActiveThemeObjectImageView() {
            return activeThemeObjectImageView;
        }

        public ArrayList<ThemeObjectImageView> getThemeObjectImageViews() {
            return themeObjectImageViews;
        }

        private ThemeObjectImageView createThemeObjectImageView(Context context, ThemeObject themeObject, LinearLayout.LayoutParams layoutParams) {
            ThemeObjectImageView iv = new ThemeObjectImageView(context, themeObject);
            iv.setLayoutParams(layoutParams);
            // A tap makes this slot the active one.
            iv.setOnClickListener(view -> setActiveThemeObjectImageView(iv));
            iv.setOnLongClickListener(view -> {
                // A long press on an inactive slot is consumed and does nothing.
                if (iv.getThemeObject().isActive() == false) {
                    return true;
                }
                androidx.appcompat.app.AlertDialog.Builder builder
                        = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.delete);
                String deleteMessage = String.format(context.getString(R.string.delete_confirm), context.getString(R.string.object));
                builder.setMessage(deleteMessage);
                builder.setPositiveButton(R.string.remove, (dialogInterface, i) -> {
                    // Removal only deactivates the object; the slot remains and can be reused.
                    iv.getThemeObject().setActive(false);
                    iv.invalidate();

                    // Move iv to last
                    int index = themeObjectImageViews.indexOf(iv);
                    if (index < themeObjectImageViews.size() - 1) {
                        ThemeObjectLayout.this.removeView(iv);
                        ThemeObjectLayout.this.addView(iv);
                        themeObjectImageViews.remove(index);
                        themeObjectImageViews.add(iv);
                    }

                    // Selects the first slot again after removal, and updatePreview then drops the
                    // inactive object.
                    setActiveThemeObjectImageView(themeObjectImageViews.get(0));

                    updatePreview();
                });
                builder.setNegativeButton(R.string.cancel, null);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            });
            // Each created view is appended here, so list order equals the order the constructor
            // adds the views.
            themeObjectImageViews.add(iv);

            return iv;
        }
    }

    /**
     * A swatch used as the color dialog's preview; it draws a ThemeColor across its full bounds
     * and has no stroke color.
     */
    public static class ThemeColorView extends View implements ThemeColor.Colorable {
        private ThemeColor color;
        private final RectF rect = new RectF();

        public ThemeColorView(Context context) {
            super(context);

            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float sizeDp;
            // Taller screens get a taller swatch; the heights use different thresholds from the
            // preview tiers in onCreate.
            if (metrics.heightPixels > 2200) {
                sizeDp = 240; // 48 * 5 for very high density resolution
            } else if (metrics.heightPixels > 1500) {
                sizeDp = 140; // for high density resolution
            } else {
                sizeDp  = 80;  // for default resolution
            }
            // Adding 0.5 before truncating rounds to the nearest pixel; at density 3, 140 dp gives
            // 420.5, which becomes 420 px.
            setLayoutParams( new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(metrics.density * sizeDp + 0.5f),
                    1.0f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // With no color set, nothing is drawn beyond the base view.
            if (color != null) {
                rect.left = 0;
                rect.top = 0;
                rect.right = getWidth();
                rect.bottom = getHeight();
                color.drawOnCanvas(canvas, rect);
            }
        }

        @Override
        public ThemeColor getThemeColor() {
            return color;
        }

        @Override
        public void setThemeColor(ThemeColor newColor) {
            color = newColor;
        }

        @Override
        public ThemeColor getThemeStrokeColor() {
            return null;
        }

        @Override
        public void setThemeStrokeColor(ThemeColor newStrokeColor) {

        }
    }
}
