/*
 * Edits a gradient ThemeColor for a preview view passed in the starting Intent, and returns the
 * edited theme as the result. onCreate builds the preview (a TextImageView or a ThemeColorView),
 * picks the fill or stroke theme by drawingMode, fills in defaults, maps style and direction to
 * the spinner, and creates six slot views that hold the colours. Clicking a slot makes it
 * targetSlotView and switches the bottom panel from the pattern list to the colour editor;
 * syncSlotsWithColors rebuilds the colour list from the active slots. The save menu item stores
 * the colours as a pattern, apply sends the theme back, and instance state keeps the theme and the
 * selected slot index.
 */
package com.valnovan.phonto.color;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.image.ThemeColor;
import com.valnovan.vont.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import unnamed.BindingInitializer;
import unnamed.ColorPatternClickListener;
import unnamed.ColorPatternSlotView;
import unnamed.ColorPatternStore;
import unnamed.AppUtils;
import unnamed.ActivityBindingFactory;
import unnamed.ColorSpinnerListener;
import unnamed.ColorSeekBarListener;
import unnamed.ColorAnimatorListener;
import unnamed.WindowInsetsPaddingListener;
import androidx.activity.EdgeToEdge;
import androidx.core.content.IntentCompat;
import androidx.core.view.ViewCompat;
import com.valnovan.phonto.image.ThemeEditActivity;
import kotlin.LazyKt;
import androidx.core.os.BundleCompat;
import com.valnovan.util.ImageUtil;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.valnovan.phonto.TextImageView;
import kotlin.Lazy;

/**
 * グラデーション設定 Activity。
 */
public final class ColorPatternActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Built on the first getBinding call and reused after that; setContentView in onCreate uses
     * its root, so every view access in this class goes through this one instance.
     */
    public final Lazy binding = LazyKt.lazy(new BindingInitializer(this, (byte) 3));
    /**
     * The preview being edited; it is cast to ThemeColor.Colorable, so it must implement that
     * interface. It stays unset when onCreate returns early, and each access in this class throws
     * UninitializedPropertyAccessException while it is null.
     */
    public View targetView;
    /**
     * Slot being edited; it starts as the last slot and is replaced on each slot click.
     * onSaveInstanceState stores its index.
     */
    public ColorPatternSlotView targetSlotView;
    /**
     * Working theme shown on targetView and returned by apply; syncSlotsWithColors rebuilds its
     * colour list from the slots.
     */
    public ThemeColor themeColor;
    /**
     * 1 edits the stroke theme through getThemeStrokeColor and setThemeStrokeColor; any other
     * value edits the fill theme. It is read from the drawingMode extra, which defaults to 0.
     */
    public int drawingMode;

    @Override
    public final void finish() {
        // The close animation is set after super.finish(): on API 34 and up through
        // overrideActivityTransition, and on older versions through overridePendingTransition,
        // which takes effect only when called right after finish.
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.dim_out, R.animator.slide_out);
        } else {
            overridePendingTransition(R.animator.dim_out, R.animator.slide_out);
        }
    }

    /**
     * Casting accessor for the lazily built binding.
     */
    public final ActivityBindingFactory getBinding() {
        return (ActivityBindingFactory) binding.getValue();
    }

    /**
     * Shows the colour editor (the action row and the seek bars) and hides the pattern list and
     * its extra view. It only switches in this one direction and runs on every slot click.
     */
    public final void toggleSectionVisibility() {
        getBinding().colorPatternRecyclerView.setVisibility(View.GONE);
        getBinding().patternListExtraView.setVisibility(View.GONE);
        getBinding().colorActionLayout.setVisibility(View.VISIBLE);
        getBinding().colorSeekBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the active slots to the front. The colours of the active slots are collected in slot
     * order into themeColor, then written back from index 0; the slots left over get colour 0 and
     * become inactive. Example: six slots with only 0, 2 and 5 active, holding A, B and C, give
     * colours [A, B, C], slots 0 to 2 active with A, B and C, and slots 3 to 5 cleared.
     */
    public final void syncSlotsWithColors() {
        ThemeColor themeColor = this.themeColor;
        if (themeColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeColor");
            throw null;
        }
        // Clearing first leaves the list holding only the active slots' colours, in slot order.
        themeColor.getColors().clear();
        Iterator<ColorPatternSlotView> iterator = getBinding().slotLayout.getSlotViews().iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            next.getClass();
            ColorPatternSlotView colorPatternSlotView = (ColorPatternSlotView) next;
            if (colorPatternSlotView.isActive) {
                ThemeColor themeColor2 = this.themeColor;
                if (themeColor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                    throw null;
                }
                themeColor2.addColor(colorPatternSlotView.getColor());
            }
            // Every slot is deactivated here; the loop below reactivates exactly as many slots as
            // there are colours.
            colorPatternSlotView.setActive(false);
        }
        ThemeColor themeColor3 = this.themeColor;
        if (themeColor3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeColor");
            throw null;
        }
        ArrayList<Integer> colors = themeColor3.getColors();
        ArrayList<ColorPatternSlotView> slotViews = getBinding().slotLayout.getSlotViews();
        int size = slotViews.size();
        for (int i = 0; i < size; i++) {
            // Same as i < colors.size(); with an empty list every slot is cleared.
            if (i <= colors.size() - 1) {
                ColorPatternSlotView colorPatternSlotView2 = slotViews.get(i);
                Object obj = colors.get(i);
                obj.getClass();
                colorPatternSlotView2.setColor(((Number) obj).intValue());
                slotViews.get(i).setActive(true);
            } else {
                slotViews.get(i).setColor(0);
                slotViews.get(i).setActive(false);
            }
            // Each slot is redrawn, and then the preview, so both show the rebuilt theme.
            slotViews.get(i).invalidate();
        }
        View view = this.targetView;
        if (view != null) {
            view.invalidate();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("targetView");
            throw null;
        }
    }

    /**
     * Fills the pattern list. 0 loads the presets from ColorPatternStore, 1 loads the saved
     * patterns from AppUtils.getColorPattern, and any other value leaves the list unchanged. The
     * recycler's own list is cleared and refilled in place, and then the adapter is refreshed.
     */
    public final void loadColorList(int i) {
        ArrayList list = null;
        if (i != 0) {
            if (i == 1) {
                list = AppUtils.getColorPattern(this);
            }
        } else {
            int presetIndex = ColorPatternRecyclerView.DEFAULT_PRESET_INDEX;
            list = ColorPatternStore.getPresets();
        }
        if (list != null) {
            ArrayList list2 = getBinding().colorPatternRecyclerView.getColors();
            list2.clear();
            list2.addAll(list);
            getBinding().colorPatternRecyclerView.adapter.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        // The view is cast to ColorPatternSlotView, so a click from any other view throws
        // ClassCastException here.
        view.getClass();
        ColorPatternSlotView colorPatternSlotView = (ColorPatternSlotView) view;
        this.targetSlotView = colorPatternSlotView;
        // The seek bars take the slot's colour, or 0 for an inactive slot, so an empty slot starts
        // from 0.
        getBinding().colorSeekBarLayout.setColor(colorPatternSlotView.isActive ? colorPatternSlotView.getColor() : 0, true);
        Iterator<ColorPatternSlotView> iterator = getBinding().slotLayout.getSlotViews().iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            next.getClass();
            ((ColorPatternSlotView) next).setSelected(false);
        }
        ColorPatternSlotView colorPatternSlotView2 = this.targetSlotView;
        if (colorPatternSlotView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("targetSlotView");
            throw null;
        }
        // Deselecting every slot first leaves exactly one slot selected.
        colorPatternSlotView2.setSelected(true);
        View view2 = this.targetView;
        if (view2 != null) {
            view2.invalidate();
            // The editor panel is shown whichever slot was clicked.
            toggleSectionVisibility();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("targetView");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ThemeColor themeColor;
        // Edge-to-edge is turned on before super.onCreate and the content view; window insets on
        // the root then go to a WindowInsetsPaddingListener.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(getBinding().root);
        ConstraintLayout root = getBinding().root;
        WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(null, false);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        actionBar2.getClass();
        actionBar2.show();
        getBinding().toolbar.setNavigationOnClickListener(new ColorPatternClickListener(this, (byte) 0));
        // Open animation: API 34 and up use overrideActivityTransition, older versions use
        // overridePendingTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.animator.slide_in, R.animator.dim_in);
        } else {
            overridePendingTransition(R.animator.slide_in, R.animator.dim_in);
        }
        // On API 34 and up the close animation is also registered here; finish sets it again on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.dim_out, R.animator.slide_out);
        }
        // Pixels per dp, used below to size the slot views.
        float density = getResources().getDisplayMetrics().density;
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("textImageViewBundle");
        // A TextImageView bundle takes priority; the themeColor extra is read only when that
        // bundle is absent.
        View themeColorPreviewView = bundleExtra != null ? new TextImageView(this, bundleExtra) : null;
        if (themeColorPreviewView == null) {
            // Read as a Parcelable, the form in which apply returns it; a missing or wrongly typed
            // extra gives null.
            ThemeColor themeColor3 = IntentCompat.getParcelableExtra(intent, "themeColor", ThemeColor.class);
            if (themeColor3 != null) {
                ThemeEditActivity.ThemeColorView colorView = new ThemeEditActivity.ThemeColorView(this);
                colorView.setThemeColor(themeColor3);
                themeColorPreviewView = colorView;
            } else {
                // Without either extra there is no preview, and onCreate stops here, leaving
                // targetView, themeColor, the spinner and the slots unset.
                return;
            }
        }
        // The preview is display only and takes no clicks or focus; clicks are handled by the
        // listener set on stylePreviewLayout below.
        themeColorPreviewView.setClickable(false);
        themeColorPreviewView.setEnabled(false);
        themeColorPreviewView.setFocusable(false);
        themeColorPreviewView.setFocusableInTouchMode(false);
        this.targetView = themeColorPreviewView;
        StylePreviewLayout stylePreviewLayout = getBinding().stylePreviewLayout;
        View view = this.targetView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("targetView");
            throw null;
        }
        // The layout keeps a reference to the preview as well as holding it as a child.
        stylePreviewLayout.targetView = view;
        stylePreviewLayout.addView(view);
        this.drawingMode = intent.getIntExtra("drawingMode", 0);
        // Both offsets default to 0 and are applied only when a background bitmap loads from
        // bitmapUri.
        float floatExtra = intent.getFloatExtra("previewOffsetX", 0.0f);
        float floatExtra2 = intent.getFloatExtra("previewOffsetY", 0.0f);
        Uri uri = (Uri) IntentCompat.getParcelableExtra(intent, "bitmapUri", Uri.class);
        // A null Uri, or a null result from ImageUtil.loadBitmap, leaves the background unset.
        Bitmap bitmap = uri != null ? ImageUtil.loadBitmap(uri, 0, 0, false) : null;
        StylePreviewLayout stylePreviewLayout2 = getBinding().stylePreviewLayout;
        if (bitmap != null) {
            stylePreviewLayout2.setBackgroundBitmap(bitmap);
            stylePreviewLayout2.backgroundOffsetX = floatExtra;
            stylePreviewLayout2.backgroundOffsetY = floatExtra2;
        }
        stylePreviewLayout2.setShouldDrawBackgroundBorders(true);
        stylePreviewLayout2.setOnClickListener(new ColorPatternClickListener(this, (byte) 1));
        // Starts from the clone of the stroke theme in stroke mode and from the clone of the fill
        // theme otherwise; the edited object is set back on the view below.
        if (this.drawingMode == 1) {
            View view2 = this.targetView;
            if (view2 != null) {
                themeColor = ((ThemeColor.Colorable) view2).getThemeStrokeColor().clone();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("targetView");
                throw null;
            }
        } else {
            View view3 = this.targetView;
            if (view3 != null) {
                themeColor = ((ThemeColor.Colorable) view3).getThemeColor().clone();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("targetView");
                throw null;
            }
        }
        this.themeColor = themeColor;
        // A single colour is forced to style 0 with direction 1, which the spinner shows as
        // position 1.
        if (themeColor.getColors().size() == 1) {
            ThemeColor themeColor2 = this.themeColor;
            if (themeColor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor2.setStyle(0);
            ThemeColor themeColor3 = this.themeColor;
            if (themeColor3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor3.setDirection(1);
        }
        ThemeColor themeColor4 = this.themeColor;
        if (themeColor4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeColor");
            throw null;
        }
        // The theme is marked active whatever it held before.
        themeColor4.setActive(true);
        // An empty theme gets two starting colours, with style 0 in stroke mode and 2 otherwise,
        // and direction 0. Style 2 maps to the last spinner entry below.
        if (themeColor4.getColors().isEmpty()) {
            ThemeColor themeColor5 = this.themeColor;
            if (themeColor5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor5.setStyle(this.drawingMode == 1 ? 0 : 2);
            ThemeColor themeColor6 = this.themeColor;
            if (themeColor6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor6.setDirection(0);
            ThemeColor themeColor7 = this.themeColor;
            if (themeColor7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor7.addColor(-43776);
            ThemeColor themeColor8 = this.themeColor;
            if (themeColor8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            themeColor8.addColor(-393131);
        }
        // Puts the working theme on the preview, as stroke or fill by drawingMode, so that edits
        // show on it.
        if (this.drawingMode == 1) {
            View view4 = this.targetView;
            if (view4 != null) {
                ThemeColor.Colorable themeColorTarget = (ThemeColor.Colorable) view4;
                ThemeColor themeColor9 = this.themeColor;
                if (themeColor9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                    throw null;
                }
                themeColorTarget.setThemeStrokeColor(themeColor9);
                View view5 = this.targetView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("targetView");
                    throw null;
                } else if (view5 instanceof TextImageView) {
                    TextImageView styledTextView = (TextImageView) view5;
                    // In stroke mode, a TextImageView whose stroke paint is fully transparent gets
                    // a default colour, and a stroke width scale of zero becomes 6, so the edited
                    // stroke can be seen.
                    if (Color.alpha(styledTextView.getStrokePaintColor()) == 0) {
                        styledTextView.setStrokePaintColor(-16777216);
                    }
                    if (styledTextView.getStrokeWidthScale() == 0) {
                        styledTextView.setStrokeWidthScale(6);
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("targetView");
                throw null;
            }
        } else {
            View view6 = this.targetView;
            if (view6 != null) {
                ThemeColor.Colorable themeColorTarget2 = (ThemeColor.Colorable) view6;
                ThemeColor themeColor10 = this.themeColor;
                if (themeColor10 != null) {
                    themeColorTarget2.setThemeColor(themeColor10);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("targetView");
                throw null;
            }
        }
        // Positions 0 to 3 are the four gradient directions. Only a TextImageView gets a fifth
        // entry, so the last index is 4 there and 3 otherwise.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapter.add(arrayAdapter.getContext().getString(R.string.grad_horizontal));
        arrayAdapter.add(arrayAdapter.getContext().getString(R.string.grad_vertical));
        arrayAdapter.add(arrayAdapter.getContext().getString(R.string.grad_lt_to_rb));
        arrayAdapter.add(arrayAdapter.getContext().getString(R.string.grad_lb_to_rt));
        View view7 = this.targetView;
        if (view7 != null) {
            if (view7 instanceof TextImageView) {
                // The fifth entry is multiple strokes in stroke mode and character by character in
                // fill mode.
                if (this.drawingMode == 1) {
                    arrayAdapter.add(arrayAdapter.getContext().getString(R.string.multiple_strokes));
                } else {
                    arrayAdapter.add(arrayAdapter.getContext().getString(R.string.character_by_character));
                }
            }
            Spinner spinner = getBinding().styleSpinner;
            spinner.setAdapter(arrayAdapter);
            spinner.setOnItemSelectedListener(new ColorSpinnerListener(this, (byte) 0));
            ThemeColor themeColor11 = this.themeColor;
            if (themeColor11 != null) {
                // Maps the theme to a spinner position. With style 0, directions 0 to 3 select
                // positions 0 to 3, and any other direction keeps the spinner's default. Styles 1
                // and 4 select 3, styles 2 and 5 select the last entry, and any other style
                // selects 0. Example: style 2 on a ThemeColorView, with four entries, selects 3;
                // on a TextImageView it selects 4.
                int style = themeColor11.getStyle();
                if (style != 0) {
                    if (style == 1) {
                        getBinding().styleSpinner.setSelection(3);
                    } else if (style == 2) {
                        getBinding().styleSpinner.setSelection(arrayAdapter.getCount() - 1);
                    } else if (style == 4) {
                        getBinding().styleSpinner.setSelection(3);
                    } else if (style == 5) {
                        getBinding().styleSpinner.setSelection(arrayAdapter.getCount() - 1);
                    } else {
                        getBinding().styleSpinner.setSelection(0);
                    }
                } else {
                    ThemeColor themeColor12 = this.themeColor;
                    if (themeColor12 != null) {
                        int direction = themeColor12.getDirection();
                        if (direction != 0) {
                            if (direction == 1) {
                                getBinding().styleSpinner.setSelection(1);
                            } else if (direction != 2) {
                                if (direction == 3) {
                                    getBinding().styleSpinner.setSelection(3);
                                }
                            } else {
                                getBinding().styleSpinner.setSelection(2);
                            }
                        } else {
                            getBinding().styleSpinner.setSelection(0);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                        throw null;
                    }
                }
                // This is the button that the slot layout creates before any slot.
                getBinding().slotLayout.getOtherButton().setOnClickListener(new ColorPatternClickListener(this, (byte) 2));
                // Slot params are 40dp wide with match-parent height, weight 1 and 2dp side
                // margins; at density 2.0 that is 80px wide with 4px margins. The one instance is
                // passed to all six slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (40.0f * density), -1, 1.0f);
                int i = (int) (2.0f * density);
                layoutParams.setMargins(i, 0, i, 0);
                // Exactly six slots are created, which caps how many colours the slots can show.
                for (int slot = 0; slot < 6; slot++) {
                    getBinding().slotLayout.getSlotViews().add(new ColorPatternSlotView(this, this, layoutParams, this));
                }
                ThemeColor themeColor13 = this.themeColor;
                if (themeColor13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                    throw null;
                }
                // Needs at most six colours: colour i goes into slot i, which is marked active,
                // and slots past the last colour keep their initial state.
                int size = themeColor13.getColors().size();
                for (int i2 = 0; i2 < size; i2++) {
                    ColorPatternSlotView colorPatternSlotView = (ColorPatternSlotView) getBinding().slotLayout.getSlotViews().get(i2);
                    ThemeColor themeColor14 = this.themeColor;
                    if (themeColor14 != null) {
                        Object obj = themeColor14.getColors().get(i2);
                        obj.getClass();
                        colorPatternSlotView.setColor(((Number) obj).intValue());
                        ((ColorPatternSlotView) getBinding().slotLayout.getSlotViews().get(i2)).setActive(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                        throw null;
                    }
                }
                // The last slot is the first target, so with fewer than six colours editing starts
                // on an empty slot.
                ColorPatternSlotView colorPatternSlotView2 = (ColorPatternSlotView) CollectionsKt.last(getBinding().slotLayout.getSlotViews());
                this.targetSlotView = colorPatternSlotView2;
                if (colorPatternSlotView2 != null) {
                    colorPatternSlotView2.setSelected(true);
                    // Slots are added after the button that the layout's constructor added, so the
                    // button is the first child.
                    Iterator<ColorPatternSlotView> iterator = getBinding().slotLayout.getSlotViews().iterator();
                    iterator.getClass();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        next.getClass();
                        ColorPatternSlotView colorPatternSlotView3 = (ColorPatternSlotView) next;
                        getBinding().slotLayout.addView(colorPatternSlotView3);
                    }
                    // Builds the colour action row with two separate click handlers.
                    getBinding().colorActionLayout.buildLayout(this, new ColorPatternClickListener(this, (byte) 3), new ColorPatternClickListener(this, (byte) 4));
                    ColorSeekBarLayout colorSeekBarLayout = getBinding().colorSeekBarLayout;
                    ColorPatternSlotView colorPatternSlotView4 = this.targetSlotView;
                    if (colorPatternSlotView4 != null) {
                        // The seek bars start at the last slot's colour; the listener is attached
                        // only after this call, so this initial setColor cannot reach it.
                        colorSeekBarLayout.setColor(colorPatternSlotView4.getColor(), false);
                        colorSeekBarLayout.setColorSeekBarLayoutListener(new ColorSeekBarListener(this, (byte) 0));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("targetSlotView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("targetSlotView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("themeColor");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("targetView");
        throw null;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        getMenuInflater().inflate(R.menu.color_pattern, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles save and apply; any other item goes to the superclass.
        menuItem.getClass();
        if (menuItem.getItemId() == R.id.save) {
            // Animates an ARGB value from a fixed colour to 0 over 900 ms, passing each frame to a
            // ColorAnimatorListener.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{-336640, 0});
            animator.setDuration(900L);
            animator.addUpdateListener(new ColorAnimatorListener(this, (byte) 0));
            animator.start();
            ThemeColor themeColor2 = this.themeColor;
            if (themeColor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
            // The Integer list is unboxed into an int[], the element type of the saved pattern
            // list.
            ArrayList<Integer> colors = themeColor2.getColors();
            int size = colors.size();
            int[] colorArray = new int[size];
            for (int i = 0; i < size; i++) {
                Object obj = colors.get(i);
                obj.getClass();
                colorArray[i] = ((Number) obj).intValue();
            }
            // The new pattern is inserted at index 0, so the newest comes first, and the whole
            // list is written back.
            ArrayList patterns = AppUtils.getColorPattern(this);
            patterns.add(0, colorArray);
            AppUtils.saveColorPattern(this, patterns);
            // While tab 1 is selected, the list is reloaded from the saved patterns so that the
            // new one appears at the top.
            if (getBinding().tabLayout.getSelectedTabPosition() == 1) {
                loadColorList(1);
            }
            return true;
        } else if (menuItem.getItemId() != R.id.apply) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Returns the edited theme with RESULT_OK and closes.
            Intent intent = new Intent();
            ThemeColor themeColor2 = this.themeColor;
            if (themeColor2 != null) {
                intent.putExtra("themeColor", (Parcelable) themeColor2);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("themeColor");
            throw null;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        // Runs after onCreate, so drawingMode, targetView and the six slots already exist. If the
        // bundle holds no theme, the state that onCreate built is kept.
        bundle.getClass();
        super.onRestoreInstanceState(bundle);
        // Replaces the working theme and puts it back on the preview, as stroke or fill by
        // drawingMode.
        ThemeColor themeColor2 = (ThemeColor) BundleCompat.getParcelable(bundle, "themeColor", ThemeColor.class);
        if (themeColor2 != null) {
            this.themeColor = themeColor2;
            // Slot index written by onSaveInstanceState; getInt returns 0 when the key is absent.
            int i = bundle.getInt("targetSlotViewPosition");
            if (this.drawingMode == 1) {
                View view = this.targetView;
                if (view != null) {
                    ThemeColor.Colorable themeColorTarget = (ThemeColor.Colorable) view;
                    ThemeColor themeColor3 = this.themeColor;
                    if (themeColor3 != null) {
                        themeColorTarget.setThemeStrokeColor(themeColor3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("targetView");
                    throw null;
                }
            } else {
                View view2 = this.targetView;
                if (view2 != null) {
                    ThemeColor.Colorable themeColorTarget2 = (ThemeColor.Colorable) view2;
                    ThemeColor themeColor4 = this.themeColor;
                    if (themeColor4 != null) {
                        themeColorTarget2.setThemeColor(themeColor4);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("targetView");
                    throw null;
                }
            }
            // Every slot is cleared first so that slots beyond the restored colours keep no colour
            // left from onCreate.
            ArrayList<ColorPatternSlotView> slotViews = getBinding().slotLayout.getSlotViews();
            int size = slotViews.size();
            for (int i2 = 0; i2 < size; i2++) {
                ColorPatternSlotView colorPatternSlotView = slotViews.get(i2);
                colorPatternSlotView.setColor(0);
                colorPatternSlotView.setActive(false);
            }
            ThemeColor themeColor5 = this.themeColor;
            if (themeColor5 != null) {
                int size2 = themeColor5.getColors().size();
                for (int i3 = 0; i3 < size2; i3++) {
                    ColorPatternSlotView colorPatternSlotView2 = (ColorPatternSlotView) getBinding().slotLayout.getSlotViews().get(i3);
                    ThemeColor themeColor6 = this.themeColor;
                    if (themeColor6 != null) {
                        Object obj = themeColor6.getColors().get(i3);
                        obj.getClass();
                        colorPatternSlotView2.setColor(((Number) obj).intValue());
                        ((ColorPatternSlotView) getBinding().slotLayout.getSlotViews().get(i3)).setActive(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                        throw null;
                    }
                }
                // A negative index, which is what indexOf returns for a slot not in the list,
                // falls back to the last slot. performClick invokes the slot's click listener, so
                // the slot is reselected the same way a tap would do it.
                if (i >= 0) {
                    ((ColorPatternSlotView) getBinding().slotLayout.getSlotViews().get(i)).performClick();
                } else {
                    ((ColorPatternSlotView) CollectionsKt.last(getBinding().slotLayout.getSlotViews())).performClick();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("themeColor");
                throw null;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saves the working theme and the target slot's position. indexOf returns -1 for a slot
        // not in the list, and onRestoreInstanceState treats that as the last slot.
        bundle.getClass();
        ThemeColor themeColor2 = this.themeColor;
        if (themeColor2 != null) {
            bundle.putParcelable("themeColor", (Parcelable) themeColor2);
            ArrayList<ColorPatternSlotView> slotViews = getBinding().slotLayout.getSlotViews();
            ColorPatternSlotView colorPatternSlotView = this.targetSlotView;
            if (colorPatternSlotView != null) {
                bundle.putInt("targetSlotViewPosition", slotViews.indexOf(colorPatternSlotView));
                super.onSaveInstanceState(bundle);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("targetSlotView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeColor");
        throw null;
    }
}
