/*
 * Shows a tabbed list of fonts and, beside it, a strip of initial letters for jumping through long
 * lists. onCreate restores the saved tab, adds a fourth tab under the ja_JP locale, then either
 * fills the list at once from MyFont's cached fonts or hides the list and launches a coroutine to
 * load them. After a list is filled, onCreate runs three steps in order: getFontsForTab fills the
 * list, updateInitialList rebuilds the letter strip from that same list, and scrollToSelectedFont
 * moves the list to familyName. The options menu reloads the fonts, opens a help page or launches
 * a companion app, and onStop cancels any job held in loadingTask.
 */
package com.valnovan.phonto.font;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.vont.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import unnamed.ActionClickListener;
import unnamed.BindingInitializer;
import unnamed.FontActivityBinding;
import unnamed.FontClickListener;
import unnamed.FragmentHelper;
import unnamed.LazyInitializer;
import unnamed.LetterTextView;
import unnamed.LoadFontsCoroutine;
import unnamed.OpenPlayStoreListener;
import unnamed.ScrollRunnable;
import unnamed.ScrollToIndexRunnable;
import unnamed.TabSelectedListener;
import unnamed.TouchListener;

public final class FontActivity extends AppCompatActivity {

    /**
     * Tab position used when no position has been saved in the preferences.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Coroutine job that onStop cancels and then clears; null means there is nothing to cancel.
     */
    public Job loadingTask;

    /**
     * Family name from the "familyName" intent extra, or null when the extra is absent; it marks
     * the selected row and is the scroll target.
     */
    public String familyName;

    /**
     * Built on first access through getBinding, which in onCreate is the setContentView call;
     * later accesses reuse the same binding.
     */
    public final Lazy bindingLazy = LazyKt.lazy(new BindingInitializer(this, (byte) 5));

    /**
     * Coroutine scope created on first use and shared by the initial load and the reload action.
     */
    public final Lazy scopeLazy = LazyKt.lazy(new LazyInitializer((byte) 5));

    /**
     * Kotlin Lazy caches the first value, so every view reference below comes from one binding
     * instance.
     */
    public final FontActivityBinding getBinding() {
        return (FontActivityBinding) bindingLazy.getValue();
    }

    /**
     * Maps the tab to its list: 1 system fonts, 2 favorites followed by recents, 3 installed
     * fonts, 4 (ja_JP only) the Japanese fonts, and any other position the default list. Tab 2 builds a new list on each call.
     */
    public final ArrayList getFontsForTab() {
        // With no tab selected, getSelectedTabPosition returns -1, which falls to the default
        // branch like position 0.
        return switch (getBinding().tabLayout.getSelectedTabPosition()) {
            case 1 -> MyFont.getSystemFonts(this);
            case 2 -> {
                // Copying the favorites keeps addAll from growing the list MyFont returned; no
                // font is removed when it appears in both parts.
                ArrayList arrayList = new ArrayList<>(MyFont.getFavoriteFonts(this));
                arrayList.addAll(MyFont.getRecentFonts(this));
                yield arrayList;
            }
            case 3 -> MyFont.getUserFonts(this);
            case 4 -> MyFont.getJapaneseFonts(this);
            default -> {
                yield MyFont.getFonts(this);
            }
        };
    }

    /**
     * Tab 2 posts ScrollRunnable without searching. Other tabs do a linear search for the first
     * font whose family name equals familyName and post a jump to its index. A null or empty name,
     * no match or an exception leads to the fallback post at the end. Posting defers the work
     * until after the current call returns.
     */
    public final void scrollToSelectedFont() {
        if (getBinding().tabLayout.getSelectedTabPosition() == 2) {
            getBinding().fontList.post(new ScrollRunnable(this, (byte)0));
            return;
        }

        String str = this.familyName;
        if (str != null && str.length() != 0) {
            int i = 0;
            // i is the list position of the font being checked; a match on the third font posts
            // index 2.
            Iterator<MyFont> it = getBinding().fontList.getFonts().iterator();
            while (it.hasNext()) {
                int i2 = i + 1;
                // Intrinsics.areEqual compares with equals and accepts nulls; the first match
                // wins.
                if (Intrinsics.areEqual(it.next().getFamilyName(), familyName)) {
                    try {
                        getBinding().fontList.clearFocus();
                        getBinding().fontList.post(new ScrollToIndexRunnable(this, i, (byte)1));
                        return;
                    } catch (Exception e) {
                        Log.e("TAG", "Exception", e);
                        // Breaking out goes to the fallback scroll below rather than trying any
                        // later match.
                        break;
                    }
                }
                i = i2;
            }
        }

        getBinding().fontList.clearFocus();
        getBinding().fontList.post(new ScrollRunnable(this, (byte)1));
    }

    /**
     * Static, so it takes the activity as a parameter; the how-to-install menu item calls it.
     */
    public static void openInstallFontsPage(FontActivity activity) {
        Intent intent = new Intent(
            Intent.ACTION_VIEW,
            Objects.requireNonNull(Uri.parse("https://fonts.example/android/install_fonts"))
        );
        // The application context has no task of its own to start into. A missing browser is only
        // logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("TAG", "Exception", e);
        }
    }

    /**
     * Rebuilds the letter strip from the list's current fonts, or hides it when the list has fewer
     * than 35 fonts or tab 2 or 3 is selected. Each run of consecutive fonts sharing a label gets
     * one view holding the list index of the run's first font. Example: Arial, Avenir, Baskerville
     * give "A" at 0 and "B" at 2. An unsorted list can produce the same letter more than once.
     */
    public final void updateInitialList() {
        if (getBinding().fontList.getFonts().size() < 35 || getBinding().tabLayout.getSelectedTabPosition() == 3 || getBinding().tabLayout.getSelectedTabPosition() == 2) {
            getBinding().initialList.setVisibility(View.GONE);
            return;
        }
        LinearLayout linearLayout = getBinding().initialList;
        Iterable fonts = getBinding().fontList.getFonts();

        // Clearing first keeps repeated calls from stacking a second set of letters.
        linearLayout.removeAllViews();

        Context context = linearLayout.getContext();
        // Weight 1 lets every letter share the strip's length equally; this one LayoutParams
        // object is shared by all the letter views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        int i = 0;
        // Label of the previous font; starting at null makes the first font always add a view.
        String str = null;
        Iterator it = fonts.iterator();
        while (it.hasNext()) {
            String charSequence;
            int it2 = i + 1;
            MyFont item = (MyFont) it.next();
            if (item.getFamilyName().length() > 0) {
                String upperCase = String.valueOf(item.getFamilyName().charAt(0)).toUpperCase(Locale.ROOT);
                charSequence = "-";
                // Plain string comparison: "3" sorts below "A" and becomes "-", while "É" or "["
                // sort above "Z" and become "+".
                if (upperCase.compareTo("A") >= 0) {
                    if (upperCase.compareTo("Z") > 0) {
                        charSequence = "+";
                    } else {
                        charSequence = upperCase;
                    }
                }
            } else {
                // An empty family name is grouped with the names that sort below "A".
                charSequence = "-";
            }
            if (!charSequence.equals(str)) {
                // The stored index i is what FontInitialListLayout.handleTouch reads back through
                // getIndex and passes to its listener.
                LetterTextView letterTextView = new LetterTextView(Objects.requireNonNull(context), i);
                letterTextView.setLayoutParams(lp);
                // The text color -1118482 is 0xFFEEEEEE.
                letterTextView.setGravity(Gravity.CENTER);
                letterTextView.setText(charSequence);
                letterTextView.setTextSize(10);
                letterTextView.setTextColor(-1118482);
                letterTextView.setPadding(0, 1, 0, 1);
                linearLayout.addView(letterTextView);
            }

            str = charSequence;
            i = it2;
        }

        getBinding().initialList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        FragmentHelper.applyWindowInsets(getBinding().root, false, getBinding().header, 4);

        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Not null here because setSupportActionBar installed the toolbar just above.
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        ActionBar supportActionBar2 = getSupportActionBar();
        supportActionBar2.show();
        getBinding().toolbar.setNavigationOnClickListener(new ActionClickListener(this, (byte)5));

        this.familyName = getIntent().getStringExtra("familyName");

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("phonto_pref", 0);
        // The last saved tab position, or DEFAULT_INDEX when none has been saved.
        int i = sharedPreferences.getInt("selectedTabPosition", DEFAULT_INDEX);
        // System-wide display metrics, used only for the width check further down.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Needs an exact match with ja_JP; a plain "ja" locale or any other region adds no tab.
        if (Intrinsics.areEqual(Locale.JAPAN, Locale.getDefault())) {
            // Extra "Japanese" tab; its label needs the tab to be attached to a TabLayout
            TabLayout tabLayout = getBinding().tabLayout;
            TabLayout.Tab japaneseTab = getBinding().tabLayout.newTab();
            japaneseTab.setText(R.string.japanese);
            tabLayout.addTab(japaneseTab);
        }

        // A position saved while the Japanese tab existed can exceed the tab count after a locale
        // change; any position past the last tab falls back to 0.
        if (i > getBinding().tabLayout.getTabCount() - 1) {
            i = 0;
        }

        TabLayout.Tab tabAt = getBinding().tabLayout.getTabAt(i);
        // The tab is selected before the listener is added, so restoring it does not fire that
        // listener.
        tabAt.select();

        getBinding().tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, (byte)1));
        getBinding().fontList.setSelectedFontFamilyName(this.familyName);
        // The star icon appears only on tab 2, the favorites-and-recents list.
        getBinding().fontList.setShowStarIcon(i == 2);

        getBinding().fontList.setVerticalScrollBarEnabled(false);
        getBinding().fontList.setOnItemClickListener(new FontClickListener(this, sharedPreferences));
        getBinding().initialList.setOnTouchListener(new TouchListener(this, (byte)6));

        // Width and padding are raw pixels, not dp: 32 left and right, 20 top and bottom on
        // displays at least 1800 pixels wide.
        if (displayMetrics.widthPixels >= 1800) {
            getBinding().initialList.setPadding(32, 20, 32, 20);
        }

        // The footer appears only on tab 1, the system fonts.
        getBinding().fontList.setShowFooter(getBinding().tabLayout.getSelectedTabPosition() == 1);

        ArrayList defaultFonts = MyFont.fontList;
        // A null or empty static cache means the fonts have not been loaded yet, so the loader
        // runs while a loading view replaces the header and list.
        if (defaultFonts == null || defaultFonts.isEmpty()) {
            getBinding().header.setVisibility(View.INVISIBLE);
            getBinding().fontList.setVisibility(View.INVISIBLE);
            getBinding().loadingView.setVisibility(View.VISIBLE);
            // Passes null where the reload action passes its menu item.
            BuildersKt.launch((CoroutineScope) scopeLazy.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadFontsCoroutine(this, null));
        } else {
            getBinding().fontList.setFonts(getFontsForTab());
            updateInitialList();
            scrollToSelectedFont();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.font, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        PackageInfo packageInfo;
        int itemId = menuItem.getItemId();

        if (itemId == R.id.reload) {
            // The item and the list are disabled and the cache is cleared before the loader
            // starts; this method re-enables neither.
            menuItem.setEnabled(false);
            MyFont.clearAllFonts();
            getBinding().fontList.setEnabled(false);
            BuildersKt.launch((CoroutineScope) scopeLazy.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadFontsCoroutine(this, menuItem));
            return true;
        } else if (itemId == R.id.how_to_install_fonts) {
            openInstallFontsPage(this);
            return true;
        } else if (itemId == R.id.fontasy) {
            PackageManager packageManager = this.getPackageManager();
            try {
                // API 33 and later take the PackageInfoFlags overload; older versions use the
                // int-flag form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageInfo = packageManager.getPackageInfo("com.valnovan.fontasy", PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES));
                } else {
                    packageInfo = packageManager.getPackageInfo("com.valnovan.fontasy", PackageManager.GET_ACTIVITIES);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed maps to null, which selects the dialog branch.
                packageInfo = null;
            }

            if (packageInfo != null) {
                try {
                    // A null launch intent, from a package with no launcher activity, does nothing
                    // and still returns true.
                    Intent fontasyLauncher = this.getPackageManager().getLaunchIntentForPackage("com.valnovan.fontasy");
                    if (fontasyLauncher != null) {
                        startActivity(fontasyLauncher);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("TAG", "Exception", e);
                }
            } else {
                // The app is not installed: a dialog formats the app_not_installed string with the
                // app name and offers to open the store listing.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Fontasy");
                String dialogMessage = getString(R.string.app_not_installed);
                Object[] formatArg = new Object[]{"Fontasy"};
                dialogBuilder.setMessage(String.format(dialogMessage, Arrays.copyOf(formatArg, 1)));
                dialogBuilder.setPositiveButton(
                    R.string.open_google_play,
                    new OpenPlayStoreListener(this, (byte)0)
                );
                // A null listener lets Cancel simply dismiss the dialog.
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.create().show();
                return true;
            }
            return true;
        } else {
            // Any other item, including the home button, goes to the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Reload is shown only on tab 1, the system fonts.
        menu.findItem(R.id.reload).setVisible(getBinding().tabLayout.getSelectedTabPosition() == 1);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void finish() {
        super.finish();
        // Both branches run right after super.finish() so the close uses the still and fade-out
        // animations; API 34 and later use overrideActivityTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.still, R.animator.fade_out);
            return;
        }
        overridePendingTransition(R.animator.still, R.animator.fade_out);
    }

    @Override
    public final void onStop() {
        Job activityTask = this.loadingTask;
        if (activityTask != null) {
            // The job is cancelled and the field cleared before super.onStop.
            activityTask.cancel(null);
        }
        this.loadingTask = null;
        super.onStop();
    }

}
