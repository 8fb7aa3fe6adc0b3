/*
 * Edits the style of a text item on a preview copy drawn over a background image, and hands the
 * result back as a parcelable TextStyleTemplate. onCreate builds the source text view from an
 * intent bundle, or from a "Hello" placeholder when no bundle is given. It then copies that view's
 * font, alignment and style into textImageView and places it in the preview layout. Each tab
 * selection leads to updateControls, which refreshes the preview text and rebuilds the sliders for
 * one property group: fill, stroke, shadow, background, spacing, blend mode or curve angle.
 * applyColor writes a picked colour into the group of the selected tab, reading the alpha slider
 * that updateControls created for it. Save, and onSaveInstanceState, snapshot textImageView as a
 * template.
 */
package com.valnovan.phonto;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.IntentCompat;
import androidx.core.os.BundleCompat;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.color.ColorPatternButton;
import com.valnovan.phonto.image.ThemeColor;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.view.SeekBarLayout;
import com.valnovan.vont.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import unnamed.ActionClickListener;
import unnamed.BindingInitializer;
import unnamed.BlendModeListView;
import unnamed.ClickHandler;
import unnamed.DispatchingFunction;
import unnamed.FragmentHelper;
import unnamed.OverflowIconProvider;
import unnamed.SeekBarListener2;
import unnamed.SliderChangeListener;
import unnamed.SpacingProgressListener;
import unnamed.StepProgressListener;
import unnamed.StrokeSliderListener;
import unnamed.StyleResultCallback;
import unnamed.TabSelectedListener;
import unnamed.TextStyleBinding;

/**
 * Most fields are public, and the listener objects created here receive the activity itself.
 * textImageView, originalTextImageView and previewLayout are set in onCreate; later reads of them
 * before that point throw an uninitialized-property exception.
 */
public class TextStyleActivity extends AppCompatActivity {
    /**
     * Index of the tab selected as the last step of onCreate.
     */
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Taken from the required "bitmapUri" extra; onCreate throws if it is missing.
     */
    public Uri bitmapUri;
    /**
     * The editable preview. Every slider and colour change is written here, and the saved template
     * is built from it.
     */
    public TextImageView textImageView;
    /**
     * Source of the preview's text and starting style: either rebuilt from the
     * "textImageViewBundle" extra or a centred "Hello" placeholder.
     */
    public TextImageView originalTextImageView;
    /**
     * Shorter screen side in pixels divided by 400, clamped to at least 1 and at most a cap from
     * 2.0 to 3.4. Above 2.5 it also lets getPreviewText keep 8 characters per line instead of 6.
     */
    public float textSizeScale;
    public StylePreviewLayout previewLayout;
    /**
     * Exists only while tab 0 or 1 is shown and character rendering is allowed; updateControls
     * drops it on the other tabs.
     */
    public ColorPatternButton themeColorPicker;
    /**
     * Taken from the system resources rather than the activity's, and used to turn dp values into
     * pixels for margins and the blend list height.
     */
    public float density;
    /**
     * Set when the shorter side is at least 720 dp; it adds tab padding and a landscape top margin
     * for the theme colour picker.
     */
    public boolean isLargeScreen;
    /**
     * True when no "textImageViewBundle" extra arrived. It hides Save, removes the blend mode tab
     * and shifts tab numbering in updateControls.
     */
    public boolean isStandalone;
    /**
     * Cancelled and cleared in onStop.
     */
    public Job activityTask;
    /**
     * One shared params object for every slider: full width, wrap-content height, weight 1.
     */
    public final LinearLayout.LayoutParams sliderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Sliders of the current tab, in a fixed order. applyColor reads them by index, so that order
     * must match what updateControls adds.
     */
    public ArrayList sliders = new ArrayList();
    /**
     * Created lazily, so the binding is inflated on the first getBinding call, which is
     * setContentView in onCreate.
     */
    public final Lazy bindingHolder;
    /**
     * Both launchers are registered in the constructor because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> styleResultLauncher;
    public final ActivityResultLauncher<Intent> colorResultLauncher;

    /**
     * Sets up the lazy binding and the two result launchers. They differ only in the byte passed
     * to StyleResultCallback.
     */
    public TextStyleActivity() {
        BindingInitializer bindingInitializer = new BindingInitializer(this, (byte) 17);
        this.bindingHolder = LazyKt.lazy(bindingInitializer);
        ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
        this.styleResultLauncher = registerForActivityResult(resultContract, new StyleResultCallback(this, (byte) 1));
        ActivityResultContracts.StartActivityForResult resultContract2 = new ActivityResultContracts.StartActivityForResult();
        this.colorResultLauncher = registerForActivityResult(resultContract2, new StyleResultCallback(this, (byte) 2));
    }

    @Override
    public final void finish() {
        // super.finish runs first and the close animation is set after it. API 34 and up use
        // overrideActivityTransition; older versions fall back to overridePendingTransition with
        // the same two animators.
        int sdkInt = Build.VERSION.SDK_INT;
        super.finish();
        if (sdkInt >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.still, R.animator.fade_out);
        } else {
            overridePendingTransition(R.animator.still, R.animator.fade_out);
        }
    }

    /**
     * Background-tab slider: step 1, and its preview shows the raw progress.
     */
    public final SeekBarLayout createBackgroundSlider(int labelRes, int progress, int max) {
        SeekBarLayout previewSlider = createSlider(this, labelRes, 0, progress, max, 5);
        previewSlider.setStep(1);
        previewSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, previewSlider, (byte) 0));
        return previewSlider;
    }

    /**
     * Shared builder for all sliders. It applies the shared layout params, clears padding, then
     * sets the bar colour, max and progress. The preview starts as the raw progress, and callers
     * replace it where the shown value is offset.
     */
    public final SeekBarLayout createSlider(TextStyleActivity activity, int labelRes, int color, int progress, int max, int labelSize) {
        SeekBarLayout previewSlider = new SeekBarLayout(activity, labelRes, this.sliderLayoutParams, labelSize);
        previewSlider.setPadding(0, 0, 0, 0);
        previewSlider.setSeekBarProgressDrawableColor(color);
        previewSlider.setMax(max);
        previewSlider.setProgress(progress);
        previewSlider.setPreviewText(progress);
        return previewSlider;
    }

    /**
     * For the x and y sliders the progress is centred on 50, and the preview shows the offset in
     * step units. Example: shadow x 5 gives progress 5*6+50 = 80, and with step 10 the preview is
     * (80-50)/10 = 3 by integer division. Other labels show the raw progress.
     */
    public final SeekBarLayout createShadowSlider(int labelRes, int progress, int max, int step) {
        SeekBarLayout previewSlider = createSlider(this, labelRes, 0, progress, max, 5);
        previewSlider.setStep(step);
        if (labelRes == R.string.x || labelRes == R.string.y) {
            previewSlider.setStepperStep(step);
            previewSlider.setPreviewText((progress - 50) / step);
        } else {
            previewSlider.setPreviewText(progress);
        }
        previewSlider.setOnProgressChangeListener(new StepProgressListener(this, labelRes, previewSlider, step));
        return previewSlider;
    }

    /**
     * Spacing progress is centred on 50, so the preview subtracts 50. Example: kerning 2 gives
     * progress 2*6+50 = 62, shown as 12. The step is 10.
     */
    public final SeekBarLayout createSpacingSlider(int labelRes, int progress, int max) {
        SeekBarLayout previewSlider = createSlider(this, labelRes, 0, progress, max, 5);
        previewSlider.setPreviewText(progress - 50);
        previewSlider.setStep(10);
        previewSlider.setOnProgressChangeListener(new SpacingProgressListener(labelRes, previewSlider, this));
        return previewSlider;
    }

    /**
     * Stroke x and y are centred on 10 on a 0..20 scale. Example: offset 0.05 gives
     * (int)(0.05*120)+10 = 16, shown as 6. Alpha and width show the raw value.
     */
    public final SeekBarLayout createStrokeSlider(int labelRes, int progress, int max) {
        SeekBarLayout previewSlider = createSlider(this, labelRes, 0, progress, max, 5);
        previewSlider.setStep(1);
        if (labelRes == R.string.x || labelRes == R.string.y) {
            previewSlider.setPreviewText(progress - 10);
        } else {
            previewSlider.setPreviewText(progress);
        }
        previewSlider.setOnSeekBarChangeListener(new StrokeSliderListener(labelRes, previewSlider, this));
        return previewSlider;
    }

    /**
     * Colour-channel slider over 0..255 with step 5. A nonzero colour tints the bar and leaves the
     * label id 0; a colour of 0 selects the alpha label instead.
     */
    public final SeekBarLayout createColorSlider(int color, int progress) {
        SeekBarLayout previewSlider = createSlider(this, color == 0 ? R.string.alpha : 0, color, progress, 255, 17);
        previewSlider.setStep(5);
        previewSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, previewSlider, (byte) 1));
        return previewSlider;
    }

    /**
     * The first call inflates the binding through the lazy holder, and later calls return that
     * same instance.
     */
    public final TextStyleBinding getBinding() {
        return (TextStyleBinding) this.bindingHolder.getValue();
    }

    /**
     * Builds the short sample text shown in the preview. A standalone view returns its full text
     * unchanged. Tab 4 shows two truncated lines, tab 6 one 10-character line, and anything else
     * falls back to the opening characters with newlines turned into spaces.
     */
    public final String getPreviewText() {
        if (this.isStandalone) {
            TextImageView styledTextView = this.originalTextImageView;
            if (styledTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                throw null;
            }
            return styledTextView.getText();
        }
        StringBuilder sb = new StringBuilder();
        // Characters kept per line: 8 on screens whose textSizeScale exceeds 2.5, otherwise 6.
        int maxLength = this.textSizeScale > 2.5 ? 8 : 6;
        int selectedTabPosition = getBinding().tabLayout.getSelectedTabPosition();
        // Tab 4 shows two lines so line spacing is visible. The second line is the next source
        // line, or "Sample Text" when the source has only one line. It is left out while the text
        // is curved.
        if (selectedTabPosition == 4) {
            TextImageView styledTextView2 = this.originalTextImageView;
            if (styledTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                throw null;
            }
            if (!styledTextView2.getTextList().isEmpty()) {
                ArrayList arrayList = new ArrayList();
                TextImageView styledTextView3 = this.originalTextImageView;
                if (styledTextView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                    throw null;
                }
                arrayList.add(styledTextView3.getTextList().get(0));
                TextImageView styledTextView4 = this.textImageView;
                if (styledTextView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                if (styledTextView4.getCurvingAngle() == 0) {
                    TextImageView styledTextView5 = this.originalTextImageView;
                    if (styledTextView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                        throw null;
                    }
                    if (styledTextView5.getTextList().size() > 1) {
                        TextImageView styledTextView6 = this.originalTextImageView;
                        if (styledTextView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                            throw null;
                        }
                        arrayList.add(styledTextView6.getTextList().get(1));
                    } else {
                        arrayList.add("Sample Text");
                    }
                }
                // Each line is cut to maxLength, and a newline follows only the first one. Example
                // with maxLength 6 and lines "Summer sale" and "Today": "Summer\nToday". With a
                // curve angle set the result is "Summer\n".
                Iterator it = arrayList.iterator();
                int index = 0;
                while (it.hasNext()) {
                    String str = (String) it.next();
                    sb.append(StringsKt.take(str, maxLength));
                    if (index == 0) {
                        sb.append("\n");
                    }
                    index++;
                }
            }
        } else if (selectedTabPosition == 6) {
            TextImageView styledTextView7 = this.originalTextImageView;
            if (styledTextView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                throw null;
            }
            if (!styledTextView7.getTextList().isEmpty()) {
                TextImageView styledTextView8 = this.originalTextImageView;
                if (styledTextView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                    throw null;
                }
                String singleLine = styledTextView8.getText().replace("\n", " ");
                if (singleLine.length() > 10) {
                    sb = new StringBuilder(singleLine.substring(0, 10));
                } else {
                    sb = new StringBuilder(singleLine);
                }
            }
        }
        // Reached for other tabs and for an empty text list. The text is cut to maxLength first
        // and newlines are replaced afterwards. Example: "Hi\nthere" with maxLength 6 becomes
        // "Hi\nthe", then "Hi the".
        if (sb.length() == 0) {
            TextImageView styledTextView9 = this.originalTextImageView;
            if (styledTextView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
                throw null;
            }
            StringBuilder truncated = new StringBuilder(styledTextView9.getText());
            if (truncated.length() > maxLength) {
                truncated = new StringBuilder(truncated.substring(0, maxLength));
            }
            Pattern patternCompile = Pattern.compile("\n");
            String replaced = patternCompile.matcher(truncated.toString()).replaceAll(" ");
            sb = new StringBuilder(replaced);
        }
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters here. The source view and textSizeScale must exist before
        // getPreviewText runs, and the tab listener must be attached before tabs are removed or
        // selected.
        super.onCreate(bundle);
        setContentView(getBinding().root);
        LinearLayoutCompat root = getBinding().root;
        root.getClass();
        FragmentHelper.applyWindowInsets(root, false, null, 30);
        // Lets content draw behind the system bars.
        EdgeToEdge.enable(this);
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        actionBar2.getClass();
        actionBar2.show();
        getBinding().toolbar.setNavigationOnClickListener(new ActionClickListener(this, (byte) 0));
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("textImageViewBundle");
        // The bundle's presence alone decides between editing an existing text item and working
        // standalone.
        this.isStandalone = bundleExtra == null;
        if (bundleExtra != null) {
            this.originalTextImageView = new TextImageView(this, bundleExtra);
        } else {
            TextImageView styledTextView = new TextImageView(this, "Hello");
            this.originalTextImageView = styledTextView;
            styledTextView.setTextAlign(Paint.Align.CENTER);
        }
        // The required image URI; getClass throws if the extra is missing.
        Uri uri = (Uri) IntentCompat.getParcelableExtra(intent, "bitmapUri", Uri.class);
        uri.getClass();
        this.bitmapUri = uri;
        // The bitmap may be null; the preview background is only set when it is not.
        Bitmap bitmap = ImageUtil.loadBitmap(uri, 0, 0, false);
        float floatExtra = intent.getFloatExtra("previewOffsetX", 0.0f);
        float floatExtra2 = intent.getFloatExtra("previewOffsetY", 0.0f);
        // Number of text items passed by the caller; the preview shows a number icon only when it
        // is above 1.
        int intExtra = intent.getIntExtra("numOfText", 0);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.density = displayMetrics.density;
        // Screen size in dp from the activity's metrics. Example: 1080x2400 px at density 2.625 is
        // about 411x914 dp, so the shorter side is under 720 and the screen is not large.
        float widthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        float heightDp = getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().density;
        if (Math.min(widthDp, heightDp) >= 720.0f) {
            this.isLargeScreen = true;
        }
        this.sliders = new ArrayList();
        StylePreviewLayout stylePreviewLayout = getBinding().previewLayout;
        stylePreviewLayout.setShouldDrawBackgroundBorders(true);
        stylePreviewLayout.setOverflowIcon(new OverflowIconProvider(this, floatExtra, floatExtra2));
        if (intExtra > 1) {
            stylePreviewLayout.setNumberIcon(intExtra);
        }
        // The preview's minimum height is chosen from the physical pixel height and converted from
        // dp with rounding. Example: 2400 px at density 3 gives 250*3+0.5, truncated to 750 px. At
        // 1200 px or below no minimum is set.
        int heightPixels = displayMetrics.heightPixels;
        if (heightPixels > 2200) {
            stylePreviewLayout.setMinimumHeight((int) ((250.0f * displayMetrics.density) + 0.5f));
        } else if (heightPixels > 1500) {
            stylePreviewLayout.setMinimumHeight((int) ((160.0f * displayMetrics.density) + 0.5f));
        } else if (heightPixels > 1200) {
            stylePreviewLayout.setMinimumHeight((int) ((120.0f * displayMetrics.density) + 0.5f));
        }
        if (bitmap != null) {
            stylePreviewLayout.setBackgroundBitmap(bitmap);
            stylePreviewLayout.backgroundOffsetX = floatExtra;
            stylePreviewLayout.backgroundOffsetY = floatExtra2;
        }
        this.previewLayout = stylePreviewLayout;
        // Example: a 1080 px short side gives 2.7, which is above the 2.4 cap for sides over 1000,
        // so the scale becomes 2.4. A 320 px side gives 0.8, which is raised to 1.0.
        int minSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.textSizeScale = minSize / 400.0f;
        float maxScale = minSize > 2000 ? 3.4f : minSize > 1500 ? 3.0f : minSize > 1000 ? 2.4f : 2.0f;
        float scale = this.textSizeScale;
        if (scale > maxScale) {
            this.textSizeScale = maxScale;
        } else if (scale < 1.0f) {
            this.textSizeScale = 1.0f;
        }
        // getPreviewText reads originalTextImageView and textSizeScale, so this must come after
        // both are set.
        TextImageView styledTextView2 = new TextImageView(this, getPreviewText());
        TextImageView styledTextView3 = this.originalTextImageView;
        if (styledTextView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
            throw null;
        }
        styledTextView2.setFont(styledTextView3.getFont());
        styledTextView2.setTextSizeScale(this.textSizeScale);
        TextImageView styledTextView4 = this.originalTextImageView;
        if (styledTextView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
            throw null;
        }
        styledTextView2.setTextAlign(styledTextView4.getTextAlign());
        TextImageView styledTextView5 = this.originalTextImageView;
        if (styledTextView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalTextImageView");
            throw null;
        }
        // Font and alignment are set explicitly before the full style copy.
        styledTextView2.copyStyleFrom(styledTextView5);
        // Forced horizontal and made inert so the preview never reacts to touch or focus.
        styledTextView2.setVertical(false);
        styledTextView2.setClickable(false);
        styledTextView2.setEnabled(false);
        styledTextView2.setFocusable(false);
        styledTextView2.setFocusableInTouchMode(false);
        this.textImageView = styledTextView2;
        StylePreviewLayout stylePreviewLayout2 = this.previewLayout;
        if (stylePreviewLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
            throw null;
        }
        // The preview layout keeps the styled view as its target and also holds it as a child.
        stylePreviewLayout2.targetView = styledTextView2;
        stylePreviewLayout2.addView(styledTextView2);
        // Attached before the tab removal and the final select, so the selection changes they
        // cause reach this listener.
        getBinding().tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, (byte) 2));
        if (this.isStandalone) {
            // Without a source text view the blend mode tab (index 5) is removed
            // Tabs after it move down by one; when it was selected, the tab before it is selected
            // instead.
            getBinding().tabLayout.removeTabAt(5);
        }
        // The colour bar gets this activity and two click listeners.
        getBinding().colorBar.buildLayout(this, new ActionClickListener(this, (byte) 1), new ActionClickListener(this, (byte) 2));
        if (this.isLargeScreen) {
            // Raw pixel padding, not dp.
            getBinding().tabLayout.setPadding(10, 0, 10, 20);
        }
        TabLayout tabLayout2 = getBinding().tabLayout;
        // getClass makes a missing tab fail fast before select is called.
        TabLayout.Tab tabEntry = tabLayout2.getTabAt(DEFAULT_TAB_INDEX);
        tabEntry.getClass();
        tabEntry.select();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.text_style, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getClass();
        int itemId = menuItem.getItemId();
        // Japanese locales use the "ja" help pages; every other locale uses the default pages.
        String str = Intrinsics.areEqual(Locale.getDefault().getLanguage(), Locale.JAPAN.getLanguage()) ? "ja" : "";
        int sdkInt = Build.VERSION.SDK_INT;
        // Save returns RESULT_OK with a template of the styled preview, then closes.
        if (itemId == R.id.save) {
            Intent intent = new Intent();
            TextImageView styledTextView = this.textImageView;
            if (styledTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            // The snapshot is taken from the edited preview, not from the source view.
            intent.putExtra("textStyleTemplate", (Parcelable) new TextStyleTemplate(styledTextView));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Items other than Save and Help go to the default handling.
        if (itemId != R.id.help) {
            return super.onOptionsItemSelected(menuItem);
        }
        Intent intent2 = new Intent(this, (Class<?>) WebViewActivity.class);
        // API 31 and up use the regular page, and older versions use a "_legacy" page. Example: a
        // Japanese locale on API 30 opens text_style_help_ja_legacy.html.
        String str2 = sdkInt >= 31 ? str.length() > 0 ? "file:///android_asset/text_style_help_" + str + ".html" : "file:///android_asset/text_style_help.html" : str.length() > 0 ? "file:///android_asset/text_style_help_" + str + "_legacy.html" : "file:///android_asset/text_style_help_legacy.html";
        Uri uri = Uri.parse(str2);
        uri.getClass();
        intent2.putExtra("uri", uri);
        intent2.putExtra("title", getString(R.string.help));
        startActivity(intent2);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        // Help is hidden from API 36 on.
        if (Build.VERSION.SDK_INT >= 36) {
            menu.findItem(R.id.help).setVisible(false);
        }
        // Standalone mode hides Save and keeps sticker_save and share; otherwise the reverse. All
        // three ids must exist in the inflated menu, or findItem returns null and the call throws.
        if (this.isStandalone) {
            menu.findItem(R.id.save).setVisible(false);
        } else {
            menu.findItem(R.id.sticker_save).setVisible(false);
            menu.findItem(R.id.share).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        bundle.getClass();
        super.onRestoreInstanceState(bundle);
        TextStyleTemplate textStyleTemplate = (TextStyleTemplate) BundleCompat.getParcelable(bundle, "textStyleTemplate", TextStyleTemplate.class);
        if (textStyleTemplate != null) {
            // The key "tap_position" must match the one written in onSaveInstanceState.
            int tabPosition = bundle.getInt("tap_position");
            TextImageView styledTextView = this.textImageView;
            if (styledTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            boolean z = TextImageView.IS_ALLOWED_CHARACTER_RENDERING;
            // Applying the template does not rebuild the sliders; the refresh or tab selection
            // below does that.
            styledTextView.applyStyle(textStyleTemplate, 1.0f);
            if (getBinding().tabLayout.getSelectedTabPosition() == tabPosition) {
                invalidateOptionsMenu();
                updateControls();
                return;
            }
            TabLayout.Tab tabEntry = getBinding().tabLayout.getTabAt(tabPosition);
            if (tabEntry != null) {
                tabEntry.select();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        TextImageView styledTextView = this.textImageView;
        if (styledTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
            throw null;
        }
        bundle.putParcelable("textStyleTemplate", new TextStyleTemplate(styledTextView));
        bundle.putInt("tap_position", getBinding().tabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        Job activityTask = this.activityTask;
        if (activityTask != null) {
            activityTask.cancel(null);
        }
        this.activityTask = null;
        super.onStop();
    }

    /**
     * Writes a picked RGB colour to the property group of the selected tab. The alpha comes from
     * that tab's first alpha slider, which is sliders index 3 on tab 0 and index 0 on tabs 1 to 3.
     * Other tabs change nothing but still trigger a redraw.
     */
    public final void applyColor(int color) {
        int iRed = Color.red(color);
        int iGreen = Color.green(color);
        int iBlue = Color.blue(color);
        int selectedTabPosition = getBinding().tabLayout.getSelectedTabPosition();
        // Default alpha, used when the tab's alpha slider sits at 0.
        int alpha = 255;
        if (selectedTabPosition == 0) {
            // When alpha is 0, the slider is raised to 255 and the colour is drawn opaque, so a
            // freshly picked colour is visible. The RGB sliders then move to the picked channels.
            int progress = ((SeekBarLayout) this.sliders.get(3)).getProgress();
            if (progress == 0) {
                ((SeekBarLayout) this.sliders.get(3)).setProgress(255, true);
            } else {
                alpha = progress;
            }
            ((SeekBarLayout) this.sliders.get(0)).setProgress(iRed, true);
            ((SeekBarLayout) this.sliders.get(1)).setProgress(iGreen, true);
            ((SeekBarLayout) this.sliders.get(2)).setProgress(iBlue, true);
            TextImageView styledTextView = this.textImageView;
            if (styledTextView != null) {
                styledTextView.setTextPaintColor(Color.argb(alpha, iRed, iGreen, iBlue));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
        }
        // Stroke: the theme stroke colour is turned off before the plain colour is set.
        if (selectedTabPosition == 1) {
            TextImageView styledTextView2 = this.textImageView;
            if (styledTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            styledTextView2.getThemeStrokeColor().setActive(false);
            // Alpha 0 becomes 255, and a width of 0 becomes 6, so the new stroke shows.
            int progress = ((SeekBarLayout) this.sliders.get(0)).getProgress();
            if (progress == 0) {
                ((SeekBarLayout) this.sliders.get(0)).setProgress(255);
            } else {
                alpha = progress;
            }
            if (((SeekBarLayout) this.sliders.get(1)).getProgress() == 0) {
                ((SeekBarLayout) this.sliders.get(1)).setProgress(6);
            }
            TextImageView styledTextView4 = this.textImageView;
            if (styledTextView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            styledTextView4.setStrokePaintColor(Color.argb(alpha, iRed, iGreen, iBlue));
        }
        // Shadow: an alpha of 0 becomes 200, not 255.
        if (selectedTabPosition == 2) {
            int progress = ((SeekBarLayout) this.sliders.get(0)).getProgress();
            if (progress == 0) {
                ((SeekBarLayout) this.sliders.get(0)).setProgress(200);
                progress = 200;
            }
            TextImageView styledTextView7 = this.textImageView;
            if (styledTextView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            styledTextView7.setShadowColor(Color.argb(progress, iRed, iGreen, iBlue));
        }
        // Background: an alpha of 0 becomes 255, as on the other tabs.
        if (selectedTabPosition == 3) {
            int progress = ((SeekBarLayout) this.sliders.get(0)).getProgress();
            if (progress == 0) {
                ((SeekBarLayout) this.sliders.get(0)).setProgress(255);
            } else {
                alpha = progress;
            }
            TextImageView styledTextView9 = this.textImageView;
            if (styledTextView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                throw null;
            }
            styledTextView9.setBackgroundColor(Color.argb(alpha, iRed, iGreen, iBlue));
        }
        // Redraw and re-layout run for every tab.
        TextImageView styledTextView10 = this.textImageView;
        if (styledTextView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
            throw null;
        }
        styledTextView10.invalidate();
        TextImageView styledTextView11 = this.textImageView;
        if (styledTextView11 != null) {
            styledTextView11.requestLayout();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
            throw null;
        }
    }

    /**
     * Rebuilds the controls for the selected tab from the preview's current values. The sliders
     * are created with the matching listener for each tab, and applyColor later relies on their
     * order.
     */
    public final void updateControls() {
        int selectedTabPosition = getBinding().tabLayout.getSelectedTabPosition();
        TextImageView styledTextView = this.textImageView;
        if (styledTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
            throw null;
        }
        // The preview text depends on the tab (see getPreviewText), so it is refreshed on every
        // call.
        styledTextView.setText(getPreviewText());
        TextImageView styledTextView2 = this.textImageView;
        if (styledTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
            throw null;
        }
        styledTextView2.requestLayout();
        // All old controls are cleared first, including any theme colour picker.
        getBinding().sliderContainer.removeAllViews();
        this.sliders.clear();
        // Standalone mode has lost tab 5, so positions from 5 up are shifted by one to reach the
        // same cases. Example: standalone position 5 runs case 6, the curve angle.
        switch (this.isStandalone && selectedTabPosition >= 5 ? selectedTabPosition + 1 : selectedTabPosition) {
            case 0:
                getBinding().colorBar.setVisibility(View.VISIBLE);
                TextImageView styledTextView3 = this.textImageView;
                if (styledTextView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                int textPaintColor = styledTextView3.getTextPaintColor();
                // Red, green and blue sliders take a nonzero bar colour, and alpha passes 0 to get
                // its label. This order matches applyColor's indexes 0 to 3.
                this.sliders.add(createColorSlider(-3399134, Color.red(textPaintColor)));
                this.sliders.add(createColorSlider(-14496734, Color.green(textPaintColor)));
                this.sliders.add(createColorSlider(-14540033, Color.blue(textPaintColor)));
                this.sliders.add(createColorSlider(0, Color.alpha(textPaintColor)));
                break;
            case 1:
                getBinding().colorBar.setVisibility(View.VISIBLE);
                ArrayList arrayList = this.sliders;
                TextImageView styledTextView4 = this.textImageView;
                if (styledTextView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Alpha ranges 0..255, and width is the raw stroke scale, 0..16.
                arrayList.add(createStrokeSlider(R.string.alpha, Color.alpha(styledTextView4.getStrokePaintColor()), 255));
                ArrayList arrayList2 = this.sliders;
                TextImageView styledTextView5 = this.textImageView;
                if (styledTextView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList2.add(createStrokeSlider(R.string.width, styledTextView5.getStrokeWidthScale(), 16));
                ArrayList arrayList3 = this.sliders;
                TextImageView styledTextView6 = this.textImageView;
                if (styledTextView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Offsets are scaled by 120 and shifted by 10 to fit 0..20. Example: -0.05 gives
                // -6+10 = 4.
                arrayList3.add(createStrokeSlider(R.string.x, ((int) (styledTextView6.getStrokeOffsetX() * 120.0f)) + 10, 20));
                ArrayList arrayList4 = this.sliders;
                TextImageView styledTextView7 = this.textImageView;
                if (styledTextView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList4.add(createStrokeSlider(R.string.y, ((int) (styledTextView7.getStrokeOffsetY() * 120.0f)) + 10, 20));
                break;
            case 2:
                getBinding().colorBar.setVisibility(View.VISIBLE);
                ArrayList arrayList5 = this.sliders;
                TextImageView styledTextView8 = this.textImageView;
                if (styledTextView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Alpha uses step 1. Radius is scaled by 8 over 0..500 with step 5.
                arrayList5.add(createShadowSlider(R.string.alpha, Color.alpha(styledTextView8.getShadowColor()), 255, 1));
                ArrayList arrayList6 = this.sliders;
                TextImageView styledTextView9 = this.textImageView;
                if (styledTextView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList6.add(createShadowSlider(R.string.radius, (int) (styledTextView9.getShadowRadius() * 8.0f), 500, 5));
                ArrayList arrayList7 = this.sliders;
                TextImageView styledTextView10 = this.textImageView;
                if (styledTextView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Offsets are scaled by 6 and centred on 50 over 0..200 with step 10. Example:
                // shadow y -2 gives -12+50 = 38.
                arrayList7.add(createShadowSlider(R.string.x, ((int) (styledTextView10.getShadowX() * 6.0f)) + 50, 200, 10));
                ArrayList arrayList8 = this.sliders;
                TextImageView styledTextView11 = this.textImageView;
                if (styledTextView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList8.add(createShadowSlider(R.string.y, ((int) (styledTextView11.getShadowY() * 6.0f)) + 50, 200, 10));
                break;
            case 3:
                getBinding().colorBar.setVisibility(View.VISIBLE);
                ArrayList arrayList9 = this.sliders;
                TextImageView styledTextView12 = this.textImageView;
                if (styledTextView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Alpha first, then width, height and corner, each stored value times 100.
                // Example: corner 0.25 gives 25 on a 0..50 slider.
                arrayList9.add(createBackgroundSlider(R.string.alpha, Color.alpha(styledTextView12.getBackgroundPaintColor()), 255));
                ArrayList arrayList10 = this.sliders;
                TextImageView styledTextView13 = this.textImageView;
                if (styledTextView13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList10.add(createBackgroundSlider(R.string.width, (int) (styledTextView13.getBackgroundOffsetX() * 100.0f), 300));
                ArrayList arrayList11 = this.sliders;
                TextImageView styledTextView14 = this.textImageView;
                if (styledTextView14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList11.add(createBackgroundSlider(R.string.height, (int) (styledTextView14.getBackgroundOffsetY() * 100.0f), 100));
                ArrayList arrayList12 = this.sliders;
                TextImageView styledTextView15 = this.textImageView;
                if (styledTextView15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList12.add(createBackgroundSlider(R.string.corner, (int) (styledTextView15.getBackgroundCornerRadius() * 100.0f), 50));
                break;
            case 4:
                getBinding().colorBar.setVisibility(View.GONE);
                // The letter spacing slider appears only when character rendering is allowed; line
                // spacing is always added.
                if (TextImageView.IS_ALLOWED_CHARACTER_RENDERING) {
                    ArrayList arrayList13 = this.sliders;
                    TextImageView styledTextView16 = this.textImageView;
                    if (styledTextView16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                        throw null;
                    }
                    // Kerning times 6 plus 50 over 0..200. Line spacing uses the same mapping over
                    // 0..100.
                    arrayList13.add(createSpacingSlider(R.string.letter, ((int) (styledTextView16.getKerning() * 6.0f)) + 50, 200));
                }
                ArrayList arrayList14 = this.sliders;
                TextImageView styledTextView17 = this.textImageView;
                if (styledTextView17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                arrayList14.add(createSpacingSlider(R.string.line, ((int) (styledTextView17.getLineSpacing() * 6.0f)) + 50, 100));
                break;
            case 5:
                getBinding().colorBar.setVisibility(View.GONE);
                // In landscape the list fills the height. In portrait it is
                // 276 dp tall, for example 828 px at density 3.
                int height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.LayoutParams.MATCH_PARENT : (int) (276.0f * this.density);
                BlendModeListView blendModeListView = new BlendModeListView(this);
                // Weight 10 against the sliders' weight 1. The list is added to the container
                // directly and never enters sliders.
                blendModeListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 10.0f));
                blendModeListView.setBackgroundColor(0);
                blendModeListView.setVerticalScrollBarEnabled(false);
                blendModeListView.setOnItemClickListener(new DispatchingFunction(this, blendModeListView, (byte) 2));
                TextImageView styledTextView18 = this.textImageView;
                if (styledTextView18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                blendModeListView.setAdapter(styledTextView18.getBlendMode());
                getBinding().sliderContainer.addView(blendModeListView);
                break;
            case 6:
                getBinding().colorBar.setVisibility(View.GONE);
                TextImageView styledTextView19 = this.textImageView;
                if (styledTextView19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // The angle is shifted by 360 so -360..360 fits 0..720. The preview shows the real
                // angle. Example: -30 gives progress 330 and shows -30.
                SeekBarLayout angleSlider = createSlider(this, R.string.angle, 0, styledTextView19.getCurvingAngle() + 360, 720, 5);
                TextImageView styledTextView20 = this.textImageView;
                if (styledTextView20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                angleSlider.setPreviewText(styledTextView20.getCurvingAngle());
                angleSlider.setStep(15);
                angleSlider.setOnProgressChangeListener(new SeekBarListener2(this, angleSlider, (byte) 0));
                this.sliders.add(angleSlider);
                break;
        }
        // Sliders are added to the container in list order, so the on-screen order follows the
        // order applyColor expects.
        Iterator it = this.sliders.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            next.getClass();
            SeekBarLayout slider = (SeekBarLayout) next;
            getBinding().sliderContainer.addView(slider);
        }
        // Uses the raw tab position. Tabs 0 and 1 come before the removed blend mode tab, so
        // standalone mode does not shift them.
        if (selectedTabPosition == 0 || selectedTabPosition == 1) {
            if (TextImageView.IS_ALLOWED_CHARACTER_RENDERING) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Landscape adds only a top margin, and only on large screens. Portrait adds 14 dp
                // above and 12 dp below, for example 42 px and 36 px at density 3.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (this.isLargeScreen) {
                        layoutParams.setMargins(0, (int) (this.density * 22.0f), 0, 0);
                    }
                } else {
                    layoutParams.setMargins(0, (int) (this.density * 14.0f), 0, (int) (this.density * 12.0f));
                }
                this.themeColorPicker = new ColorPatternButton(this);
                ColorPatternButton picker = this.themeColorPicker;
                picker.setLayoutParams(layoutParams);
                ColorPatternButton picker2 = this.themeColorPicker;
                picker2.getClass();
                picker2.setOnClickListener(new ClickHandler(this, selectedTabPosition, (byte) 1));
                // A clone of the text or stroke theme colour is shown only when that theme colour
                // is active and has colours; otherwise the button keeps its own default.
                ThemeColor themeColorClone = null;
                if (selectedTabPosition == 0) {
                    TextImageView styledTextView21 = this.textImageView;
                    if (styledTextView21 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                        throw null;
                    }
                    if (styledTextView21.getThemeColor().isActive()) {
                        TextImageView styledTextView22 = this.textImageView;
                        if (styledTextView22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                            throw null;
                        }
                        if (!styledTextView22.getThemeColor().getColors().isEmpty()) {
                            TextImageView styledTextView23 = this.textImageView;
                            if (styledTextView23 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                                throw null;
                            }
                            themeColorClone = styledTextView23.getThemeColor().clone();
                        }
                    }
                } else if (selectedTabPosition == 1) {
                    TextImageView styledTextView24 = this.textImageView;
                    if (styledTextView24 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                        throw null;
                    }
                    if (styledTextView24.getThemeStrokeColor().isActive()) {
                        TextImageView styledTextView25 = this.textImageView;
                        if (styledTextView25 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                            throw null;
                        }
                        if (!styledTextView25.getThemeStrokeColor().getColors().isEmpty()) {
                            TextImageView styledTextView26 = this.textImageView;
                            if (styledTextView26 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                                throw null;
                            }
                            themeColorClone = styledTextView26.getThemeStrokeColor().clone();
                        }
                    }
                }
                if (themeColorClone != null) {
                    ColorPatternButton picker3 = this.themeColorPicker;
                    picker3.getClass();
                    picker3.setThemeColor(themeColorClone);
                }
                // The picker goes after the sliders.
                getBinding().sliderContainer.addView(this.themeColorPicker);
                return;
            }
            return;
        }
        // The container was already emptied above, so this only clears the reference when a tab
        // without a picker is shown.
        ColorPatternButton picker4 = this.themeColorPicker;
        if (picker4 != null) {
            getBinding().sliderContainer.removeView(picker4);
            this.themeColorPicker = null;
        }
    }
}
