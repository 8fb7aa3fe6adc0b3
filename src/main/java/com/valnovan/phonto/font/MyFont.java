/*
 * Builds and caches the fonts the app can offer, each pairing a family name with a Typeface, a
 * source type, a path and, for catalogue downloads, a download component and license. Static lists
 * are filled lazily on first request: the device font folder plus bundled assets, the user font
 * folder on external storage, and a fixed catalogue of bundled and downloadable fonts. They stay
 * cached until clearAllFonts nulls them. Favorite and recent lists are stored as JSON arrays of
 * family names in a private preferences file and resolved back to loaded instances, so the three
 * base lists must be loadable first. A chosen default font is saved as type, path and family name
 * and rebuilt by getDefaultFont.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovan.phonto.R;
import com.valnovan.util.AppCompat;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Compares fonts by family name with case-sensitive String.compareTo; the lists below are sorted
 * case-insensitively with their own lambdas instead. Cloneable lets clone rely on Object.clone.
 */
public class MyFont implements Comparator<MyFont>, Cloneable {
    public static final String TAG = "MyFont";
    /**
     * Source types that pick how getTypeface reads fontFilePath: an absolute file for SYSTEM_FONT,
     * an asset-relative path for CUSTOM_FONT, and a file path with fallback remapping for
     * USER_FONT.
     */
    public final static int SYSTEM_FONT = 0;
    public final static int CUSTOM_FONT = 1;
    public final static int USER_FONT = 2;

    /** The device's font folder; not final, so that a host without one can point it elsewhere. */
    public static String SYSTEM_FONT_FILE_PATH = "/system/fonts/";

    /**
     * Never null, because the constructor turns a null family into "", so getFamilyName().equals
     * and the sort lambdas can call methods on it directly.
     */
    private String familyName;
    /**
     * Null when the file was missing or could not be read, as with catalogue fonts that are not
     * yet downloaded.
     */
    private android.graphics.Typeface typeface;
    private int fontType;
    /**
     * For CUSTOM_FONT this is relative to the assets root, such as "fonts/X.ttf"; for the other
     * types it is a filesystem path.
     */
    private String fontFilePath;
    /**
     * Set only for catalogue download entries; isDownloadFont and the catalogue sort test it for
     * null.
     */
    private FontDownloadComponent downloadComponent;
    /**
     * Assigned only in createDownloadFont, so fonts built any other way report a null license.
     */
    private FontLicense license;

    /**
     * System and asset fonts; null until loadDefaultFonts runs and again after clearAllFonts.
     */
    public static ArrayList<MyFont> fontList;
    public static ArrayList<MyFont> userFontList;
    /**
     * Bundled and downloadable catalogue fonts built by getJapaneseFonts.
     */
    public static ArrayList<MyFont> jaFontList;
    /**
     * Recent and favorite lists are set only by reloadAllFonts, from getRecentFonts and
     * getFavoriteFonts; the add and remove helpers update them in place.
     */
    public static ArrayList<MyFont> recentFontList;
    public static ArrayList<MyFont> favoriteFontList;

    public MyFont(String family, Typeface tf, int style, String filePath) {
        this(family, tf, style, filePath, null);
    }

    public MyFont(String family, Typeface tf, int style, String filePath, FontDownloadComponent component) {

        // Mapping null to "" keeps the familyName invariant relied on by is, compare and the JSON
        // name lists.
        familyName = (family == null) ? "" : family;
        typeface = tf;
        fontType = style;
        fontFilePath = filePath;
        downloadComponent = component;
    }

    /**
     * Shallow copy: the copy shares the same Typeface, download component and license objects, and
     * the explicit assignments copy the same references Object.clone already copied. Returns null
     * if cloning throws, so callers must handle null.
     */
    @Override
    public Object clone() {

        try {
            MyFont copy = (MyFont) super.clone();
            copy.familyName = familyName;
            copy.typeface = typeface;
            copy.fontType = fontType;
            copy.fontFilePath = fontFilePath;
            copy.downloadComponent = downloadComponent;
            copy.license = license;
            return copy;

        } catch (Exception e) {
            Log.e(TAG, "MyFont clone error! " + e.getMessage());
        }

        return null;
    }

    /**
     * Exact, case-sensitive match; a null argument gives false because String.equals(null) is
     * false.
     */
    public boolean is(String familyName) {

        return getFamilyName().equals(familyName);
    }

    public String getFamilyName() {
        return familyName;
    }

    /**
     * Reads the path as a filesystem file and replaces the cached typeface; with a null path the
     * old typeface is left as it is.
     */
    public void setTypefaceFromFontFile() {

        if (fontFilePath != null) {
            typeface = Typeface.createFromFile(fontFilePath);
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getFontType() {
        return fontType;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public FontDownloadComponent getDownloadComponent() {
        return downloadComponent;
    }

    public FontLicense getLicense() {
        return license;
    }

    @Override
    public String toString() {

        return familyName;
    }

    /**
     * Uppercase letters sort before lowercase here, so "Zapf" comes before "arial" because 'Z' is
     * 90 and 'a' is 97.
     */
    public int compare(MyFont first, MyFont second) {

        return first.familyName.compareTo(second.familyName);
    }

    /**
     * True only for entries made by createDownloadFont, whether or not their file is present yet.
     */
    public boolean isDownloadFont() {

        return (downloadComponent != null);
    }

    /////////////////////////////
    // Static methods
    /////////////////////////////

    public static Typeface getTypeface(Context context, String fontFilePath, int fontStyle) {

        // A null path returns null before the switch; an empty path still goes on to the
        // type-specific lookup.
        if (fontFilePath == null) {
            return null;
        }

        try {
            // Any exception from opening or parsing a font is caught below, so every failing case
            // yields null rather than throwing.
            switch (fontStyle) {

                case SYSTEM_FONT: {

                    File systemFontFile = new File(fontFilePath);

                    // A saved path may point to a file that no longer exists, so existence is
                    // checked before Typeface.createFromFile.
                    if (systemFontFile.exists()) {

                        return Typeface.createFromFile(systemFontFile);
                    }

                    // Look up the same file name in the system font directory
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        // On Android Q and later, only the file name is kept and looked up in
                        // SYSTEM_FONT_FILE_PATH, so "/old/dir/Roboto.ttf" is retried as
                        // "/system/fonts/Roboto.ttf".
                        File defaultSystemFontFile = new File(SYSTEM_FONT_FILE_PATH, systemFontFile.getName());

                        if (defaultSystemFontFile.exists()) {
                            return Typeface.createFromFile(defaultSystemFontFile);
                        }
                    }

                    return null;
                }

                case CUSTOM_FONT: {

                    AssetManager am = context.getAssets();

                    // The path is relative to assets, as stored by loadDefaultFonts and
                    // getJapaneseFonts, e.g. "fonts/KFhimaji.ttf"; a missing asset throws and ends
                    // up as null.
                    return Typeface.createFromAsset(am, fontFilePath);
                }

                case USER_FONT: {

                    File userFontFile = new File(fontFilePath);

                    if (userFontFile.exists()) {
                        return Typeface.createFromFile(userFontFile);
                    } else {
                        // Look up the same file name in the current font directories

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            File downloadedFontFile;

                            // Picks the folder by prefix: a path starting with the current
                            // downloaded folder is looked up by file name there, anything else by
                            // file name in the current user font folder, so "<storage root>/<app
                            // name>/fonts/a.ttf" is retried as "<external files dir>/<app
                            // name>/fonts/a.ttf".
                            if (userFontFile.getAbsolutePath().startsWith(getPhontoFontDownloadedDir(context).getAbsolutePath())) {
                                downloadedFontFile = new File(getPhontoFontDownloadedDir(context), userFontFile.getName());
                            } else {
                                downloadedFontFile = new File(getPhontoFontDir(context), userFontFile.getName());
                            }

                            if (downloadedFontFile.exists()) {
                                return Typeface.createFromFile(downloadedFontFile);
                            }
                        }

                        return null;
                    }
                }

                // Any other type, such as the -1 that getDefaultFont reads when nothing has been
                // saved, gives a null typeface.
                default:
                    return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a new instance on every call with no caching; its typeface is null whenever
     * getTypeface could not resolve the path.
     */
    public static MyFont getFont(Context context, String familyName, int fontStyle, String fontFilePath) {

        Typeface typeface = getTypeface(context, fontFilePath, fontStyle);

        return new MyFont(familyName, typeface, fontStyle, fontFilePath);
    }

    public static MyFont getDefaultFont(Context context) {

        // Reads the same preferences file and keys that setDefaultTypefaceFromMyFont writes.
        SharedPreferences pref = context.getSharedPreferences("phonto_pref", Context.MODE_PRIVATE);

        String fontFilePath = pref.getString("fontFilePath", "");

        // With nothing saved, type -1 and path "" reach getTypeface's default branch, so the
        // result has an empty name, a null typeface and type -1.
        int fontStyle = pref.getInt("fontType", -1);

        String familyName = pref.getString("fontFamilyName", "");

        Typeface typeface = getTypeface(context, fontFilePath, fontStyle);

        return new MyFont(familyName, typeface, fontStyle, fontFilePath);
    }

    public static void setDefaultTypefaceFromMyFont(Context context, MyFont myFont) {

        // apply commits in the background, so a getDefaultFont call made right after still sees
        // the new values through the same SharedPreferences instance.
        SharedPreferences.Editor editor = context.getSharedPreferences("phonto_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("fontType", myFont.getFontType());
        editor.putString("fontFilePath", myFont.getFontFilePath());
        editor.putString("fontFamilyName", myFont.getFamilyName());
        editor.apply();
    }

    /**
     * Clearing first makes each lazy loader rebuild. The three base lists are loaded before
     * favorites and recents because getGsonFonts resolves saved names against them, and the
     * results are stored here because getGsonFonts never assigns the static fields itself.
     */
    public static void reloadAllFonts(Context context) {

        clearAllFonts();

        getFonts(context);
        getUserFonts(context);
        getJapaneseFonts(context);

        favoriteFontList = getFavoriteFonts(context);
        recentFontList = getRecentFonts(context);
    }

    /**
     * Each list is emptied before it is nulled, so any caller still holding a reference to one of
     * these lists also sees it empty.
     */
    public static void clearAllFonts() {

        Log.d(TAG, "clearAllFonts...");

        if (fontList != null) {
            fontList.clear();
            fontList = null;
        }

        if (userFontList != null) {
            userFontList.clear();
            userFontList = null;
        }

        if (jaFontList != null) {
            jaFontList.clear();
            jaFontList = null;
        }

        if (recentFontList != null) {
            recentFontList.clear();
            recentFontList = null;
        }

        if (favoriteFontList != null) {
            favoriteFontList.clear();
            favoriteFontList = null;
        }
    }

    /**
     * Builds only when fontList is null; an existing list, even an empty one, is returned as it is
     * until clearAllFonts.
     */
    public static void loadDefaultFonts(Context context) {

        if (fontList == null) {

            fontList = new ArrayList<>();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The setting defaults to true; when it is false, files whose names begin with "Noto"
            // are skipped.
            boolean isLoadSystemNotoFont = pref.getBoolean("pref_load_system_noto_fonts", true);

            // Load font from device fonts. 

            File systemFontDir = new File(SYSTEM_FONT_FILE_PATH);
            File[] systemFontFiles = systemFontDir.listFiles();

            for (File systemFontFile : systemFontFiles) {

                String fontName = systemFontFile.getName();

                if (!isLoadSystemNotoFont) {
                    if (fontName.startsWith("Noto")) continue;
                }

                try {
                    // Drops the last four characters, so "Roboto-Regular.ttf" becomes
                    // "Roboto-Regular"; a name shorter than four characters throws and that file
                    // is skipped by the catch.
                    String familyName = fontName.substring(0, fontName.length() - 4); // remove the extension
                    // A file the platform cannot parse throws here and is left out; the rest of
                    // the folder still loads.
                    Typeface typeface = Typeface.createFromFile(systemFontFile);
                    MyFont font = new MyFont(familyName, typeface, SYSTEM_FONT, systemFontFile.getPath());

                    fontList.add(font);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Load font from asset folder.
            try {
                AssetManager am = context.getResources().getAssets();
                // Lists the entries directly under assets/fonts; each one is loaded as a single
                // font file.
                String[] fontDirectories = am.list("fonts");

                for (String directoryName : fontDirectories) {
                    try {
                        String familyName = directoryName.substring(0, directoryName.length() - 4); // remove the extension
                        // The "fonts/" prefix is stored in the path so getTypeface's CUSTOM_FONT
                        // case can open the same asset again.
                        Typeface typeface = Typeface.createFromAsset(am, "fonts/" + directoryName);
                        MyFont font = new MyFont(familyName, typeface, CUSTOM_FONT, "fonts/" + directoryName);

                        fontList.add(font);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If listing assets fails, the system fonts already added stay in the list.
                Log.e(TAG, e.getMessage());
            }

            // Sort by font family name
            if (fontList != null) {
                try {
                    // Case-insensitive order with system and asset fonts mixed together; if
                    // sorting throws, insertion order remains.
                    fontList.sort(Comparator.comparing(f -> f.getFamilyName().toLowerCase()));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Triggers the lazy build and returns the shared cached list, so callers that change it change
     * the cache.
     */
    public static ArrayList<MyFont> getFonts(Context context) {

        loadDefaultFonts(context);

        // Returns the already created font list.
        return fontList;
    }

    /**
     * The fonts of the system font folder, a subset of getFonts.
     */
    public static ArrayList<MyFont> getSystemFonts(Context context) {
        // A new list on each call, holding the same instances as fontList and keeping its sorted
        // order.
        ArrayList<MyFont> systemFonts = new ArrayList<>();
        for (MyFont font : getFonts(context)) {
            if (font.getFontType() == SYSTEM_FONT) {
                systemFonts.add(font);
            }
        }
        return systemFonts;
    }

    public static ArrayList<MyFont> getUserFonts(Context context) {

        // Cached after the first build, including an empty list when storage was not mounted or
        // the folder was missing; later changes show only after clearAllFonts.
        if (userFontList == null) {

            userFontList = new ArrayList<>();

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File userFontDirectory = getPhontoFontDir(context);

                if (!userFontDirectory.exists()) {
                    return userFontList;
                } else {

                    File[] userFontFiles = userFontDirectory.listFiles();

                    for (File userFontFile : userFontFiles) {

                        // Skipping folders also keeps the ".downloaded" folder from
                        // getPhontoFontDownloadedDir out of this list, so catalogue downloads are
                        // not listed twice.
                        if (userFontFile.isDirectory()) {
                            // Subdirectories are skipped
                            continue;
                        }

                        String fontName = userFontFile.getName();

                        try {
                            // Same four-character extension strip as the system fonts; files too
                            // short or unreadable are skipped.
                            String familyName = fontName.substring(0, fontName.length() - 4); // remove the extension
                            Typeface typeface = Typeface.createFromFile(userFontFile);
                            MyFont font = new MyFont(familyName, typeface, USER_FONT, userFontFile.getPath());

                            userFontList.add(font);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Sort by font family name
                    try {
                        userFontList.sort(Comparator.comparing(f -> f.getFamilyName().toLowerCase()));
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return userFontList;
    }

    /**
     * Makes sure fontList is built before the catalogue is built or returned.
     */
    public static ArrayList<MyFont> getJapaneseFonts(Context context) {

        loadDefaultFonts(context);

        // Unlike the user list, an empty catalogue list is rebuilt on the next call.
        if (jaFontList == null || jaFontList.size() == 0) {

            jaFontList = new ArrayList<>();

            Resources res = context.getResources();
            AssetManager am = res.getAssets();
            String fontFileName = null;

            // Load free Japanese fonts from assets
            String[] japaneseFonts = {
                    "KF" + "\u3072\u307E\u5B57",
                    "\u3075\u3044\u5B57",
                    "\u307E\u304D\u3070\u30D5\u30A9\u30F3\u30C8",
            };

            // Parallel to the display-name array: index idx pairs a display name with an asset
            // base name, and the loop bound comes from the name array, so both arrays must keep
            // the same length and order.
            String[] japaneseFontFiles = {
                    "KFhimaji",
                    "HuiFont",
                    "MakibaFont",
            };

            for (int idx = 0; idx < japaneseFonts.length; ++idx) {

                try {
                    fontFileName = japaneseFontFiles[idx];
                    String familyName = japaneseFonts[idx];
                    // ".ttf" is appended to the base name; an asset that is missing is skipped
                    // through the catch.
                    Typeface typeface = Typeface.createFromAsset(am, "fonts/" + fontFileName + ".ttf");

                    jaFontList.add(
                            new MyFont(familyName, typeface, CUSTOM_FONT, "fonts/" + fontFileName + ".ttf"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Home folder of user downloaded fonts
            PHONTO_FONT_DOWNLOADED_DIR = getPhontoFontDownloadedDir(context);

            // Item of download fonts

            FontLicense btfl = new FontLicense(1);

            // Catalogue entries must come after PHONTO_FONT_DOWNLOADED_DIR is assigned, because
            // createDownloadFont resolves each file name against it. Each entry is a USER_FONT
            // whose typeface stays null until its file exists in that folder.
            jaFontList.add(
                    createDownloadFont(
                            "\u304A\u3072\u3055\u307E" + "\u30D5\u30A9\u30F3\u30C8",
                            "OhisamaFont.ttf",
                            R.drawable.font_ohisama,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u305F\u306C\u304D\u6CB9\u6027" + "\u30DE\u30B8\u30C3\u30AF",
                            "TanukiMagic.ttf",
                            R.drawable.font_tanukipermanentmarker,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u3057\u306D\u304D" + "\u3083\u3077\u3057\u3087\u3093",
                            "Cinecaption.ttf",
                            R.drawable.font_cinecaption,
                            null));

            // Entries given btfl all share the one FontLicense object created above; the others
            // carry a null license.
            jaFontList.add(
                    createDownloadFont(
                            "07\u3084\u3055\u3057\u3055" + "\u30A2\u30F3\u30C1\u30C3\u30AF",
                            "07YasashisaAntique.otf",
                            R.drawable.font_yasashisaantique,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "07\u3084\u3055\u3057\u3055" + "\u30B4\u30B7\u30C3\u30AF",
                            "YasashisaGothic.ttf",
                            R.drawable.font_yasashisagothic,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "07\u3084\u3055\u3057\u3055" + "\u30B4\u30B7\u30C3\u30AF" + " " + "\u30DC\u30FC\u30EB\u30C9",
                            "YasashisaGothic-Bold.ttf",
                            R.drawable.font_yasashisagothicbold,
                            btfl));

            jaFontList.add(
                    createDownloadFont(
                            "\u3058\u3083\u3063\u304D\u30FC" + "\u3075\u3049\u3093\u3068",
                            "jackeyfont.ttf",
                            R.drawable.font_jackeyfont,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u3046\u305A\u3089" + "\u30D5\u30A9\u30F3\u30C8",
                            "uzura.ttf",
                            R.drawable.font_uzura,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u3058\u3086\u3046\u3061\u3087\u3046" + "\u30D5\u30A9\u30F3\u30C8",
                            "Jiyucho.ttf",
                            R.drawable.font_jiyucho,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u304E\u3083\u30FC\u3066\u30FC" + "\u308B\u307F\u306D\u3063\u305B\u3093\u3059",
                            "Gyate-Luminescence.ttf",
                            R.drawable.font_gyateluminescence,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u30D5\u30A9\u30F3\u30C8\u30DD" + "\u306B\u307B\u3093\u3054",
                            "FontopoNIHONGO.otf",
                            R.drawable.font_fontoponihongo,
                            btfl));

            jaFontList.add(
                    createDownloadFont(
                            "\u307C\u304F\u305F\u3061\u306E" + "\u30B4\u30B7\u30C3\u30AF",
                            "bokutachi.otf",
                            R.drawable.font_bokutachinogothic,
                            btfl));

            jaFontList.add(
                    createDownloadFont(
                            "\u3053\u3069\u3082\u4E38" + "\u30B4\u30B7\u30C3\u30AF",
                            "KodomoRounded.otf",
                            R.drawable.font_kodomorounded,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u3053\u3069\u3082\u4E38" + "\u30B4\u30B7\u30C3\u30AF" + " " + "\u7D30\u3081",
                            "KodomoRounded-Light.otf",
                            R.drawable.font_kodomoroundedlight,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u306F\u3093\u306A\u308A" + "\u660E\u671D",
                            "Hannari.otf",
                            R.drawable.font_hannarimincho,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "\u51FA\u5CF6" + "\u660E\u671D",
                            "dejima-mincho-r227.ttf",
                            R.drawable.font_dejima,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "\u3042\u304A\u305E\u3089" + "\u660E\u671D" + " " + "Heavy",
                            "AozoraMinchoHeavy.ttf",
                            R.drawable.font_aozoraminchoheavy,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "\u9752\u67F3\u8861\u5C71" + "\u30D5\u30A9\u30F3\u30C8",
                            "AoyagiKouzanTOTF.otf",
                            R.drawable.font_aoyagikouzanfont,
                            btfl));
            jaFontList.add(
                    createDownloadFont(
                            "01\u30D5\u30ED\u30C3\u30D7" + "\u30C7\u30B6\u30A4\u30F3",
                            "FlopDesignFONT.otf",
                            R.drawable.font_flopdesign,
                            btfl));

            jaFontList.add(
                    createDownloadFont(
                            "\u30E2\u30D5" + "\u5B57",
                            "mofuji.ttf",
                            R.drawable.font_mofuji,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u5410\u304D" + "\u6E9C",
                            "hakidame.ttf",
                            R.drawable.font_hakidame,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u6C34\u9762" + "\u5B57",
                            "minamoji.ttf",
                            R.drawable.font_minamoji,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30AA\u30D0" + "\u30B1",
                            "obake.ttf",
                            R.drawable.font_obake,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u81EA\u7531\u306E\u7FFC" + "\u30D5\u30A9\u30F3\u30C8",
                            "JiyunoTsubasa.ttf",
                            R.drawable.font_jiyunotsubasa,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "JoJo Mix",
                            "jojomix.ttf",
                            R.drawable.font_jojomix,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30A2\u30B9\u30C8" + "\u30ED",
                            "AstroN.ttf",
                            R.drawable.font_astron,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30C9\u30E9\u30B4\u30F3" + "\u30D0\u30FC\u30C9",
                            "DragonBird.ttf",
                            R.drawable.font_dragonbird,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30CF\u30C3\u30D4\u30FC" + "\u30C1\u30AD\u30F3",
                            "HappyChicken.ttf",
                            R.drawable.font_happychicken,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30ED\u30DC\u30C0\u30C3\u30C1",
                            "Robodatch.ttf",
                            R.drawable.font_robodatch,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30d3\u30bf\u30df\u30f3\u30bf\u30d6\u30ec\u30c3\u30c8",
                            "VitaminTabletJ.ttf",
                            R.drawable.font_vitamintabletj,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "Potted",
                            "Potted.ttf",
                            R.drawable.font_potted,
                            null));

            jaFontList.add(
                    createDownloadFont(
                            "\u30A2\u30C8\u30DF" + "\u30C3\u30AF",
                            "GauFontAtomic.ttf",
                            R.drawable.font_gaufontatomic,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u30C9\u30FC\u30CA" + "\u30C4\u30B7\u30E7\u30C3\u30D7",
                            "GauFontDonutShop.ttf",
                            R.drawable.font_gaufontdonutshop,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u3057\u308D\u3046\u3055\u304E",
                            "GauFontShirousagi.ttf",
                            R.drawable.font_gaufontshirousagi,
                            null));
            jaFontList.add(
                    createDownloadFont(
                            "\u305F\u3093\u307D\u307d",
                            "GauFontTampopo.ttf",
                            R.drawable.font_gaufonttampopo,
                            null));
        }

        // The sort runs on every call, including for a cached list, so entries whose files were
        // downloaded since the last call move up.
        try {
            // Sort by font download files

            Comparator<MyFont> comp = (first, second) -> {  // Java 8 Lambda expression

                // A non-download entry as first returns -1 and as second returns 1, so bundled
                // fonts are placed ahead of downloads.
                if (!first.isDownloadFont()) return -1;
                else if (!second.isDownloadFont()) return 1;
                else if (!first.isDownloadFont() && !second.isDownloadFont()) return 0;

                // Both files are checked on disk during every comparison.
                boolean existsFirst = first.getDownloadComponent().isFileExists(context);
                boolean existsSecond = second.getDownloadComponent().isFileExists(context);

                // Downloaded files come before ones still missing; entries in the same state
                // return 0, so the stable List.sort keeps their catalogue order.
                if (existsFirst && !existsSecond) return -1;
                else if (!existsFirst && existsSecond) return 1;
                else return 0;
            };

            // If sorting throws, the exception is ignored and the list keeps its current order.
            jaFontList.sort(comp);

        } catch (Exception ignored) {
        }

        return jaFontList;
    }

    /**
     * Keys inside the PREF_FONT_NAME preferences file; each value is a JSON array of family names.
     */
    private final static String GSON_FAVORITE_FONT_LIST_KEY = "GSON_FAVORITE_FONT_LIST_KEY";
    private final static String GSON_RECENT_FONT_LIST_KEY = "RECENT_FONT_LIST_KEY";

    /**
     * Returns the cached static list when it is non-empty; otherwise it builds a new list from
     * preferences that is not stored in favoriteFontList.
     */
    public static ArrayList<MyFont> getFavoriteFonts(Context context) {

        return getGsonFonts(context, favoriteFontList, GSON_FAVORITE_FONT_LIST_KEY);
    }

    /**
     * Toggles membership: a font already present is removed and false is returned; a new one is
     * appended, taken out of the recents and true is returned. Returns false with no change while
     * favorites are not loaded. contains uses the identity equals inherited from Object, so the
     * font must be the same instance found in the loaded lists.
     */
    public static boolean addFavoriteFont(Context context, MyFont font) {

        if (favoriteFontList == null) return false;

        boolean isAdd = false;

        if (favoriteFontList.contains(font)) {

            removeFavoriteFont(context, font);

        } else {

            final int FAVORITE_FONT_COUNT = 50;

            addGsonFont(context, font, favoriteFontList, GSON_FAVORITE_FONT_LIST_KEY, FAVORITE_FONT_COUNT, false);

            // Keeps a font from appearing in both favorites and recents.
            removeRecentFont(context, font);

            isAdd = true;
        }

        return isAdd;
    }

    public static void removeFavoriteFont(Context context, MyFont font) {

        removeGsonFont(context, font, favoriteFontList, GSON_FAVORITE_FONT_LIST_KEY);
    }

    public static ArrayList<MyFont> getRecentFonts(Context context) {

        return getGsonFonts(context, recentFontList, GSON_RECENT_FONT_LIST_KEY);
    }

    /**
     * Refuses when favorites are not loaded or already hold this instance, so a favorite is never
     * added to the recents.
     */
    public static boolean addRecentFont(Context context, MyFont font) {

        if (favoriteFontList == null || favoriteFontList.contains(font)) {
            return false;
        }

        final int RECENT_FONT_COUNT = 25;

        // Recents are newest-first: the font moves to index 0 and the list is capped at 25.
        addGsonFont(context, font, recentFontList, GSON_RECENT_FONT_LIST_KEY, RECENT_FONT_COUNT, true);
        return true;
    }

    public static void removeRecentFont(Context context, MyFont font) {

        removeGsonFont(context, font, recentFontList, GSON_RECENT_FONT_LIST_KEY);
    }

    /**
     * The parameter shadows the static fontList, so assigning a new list here never changes any
     * static field. A non-empty list is returned as it is; otherwise saved names are resolved to
     * loaded fonts in saved order.
     */
    private static ArrayList<MyFont> getGsonFonts(Context context, ArrayList<MyFont> fontList, String key) {

        if (fontList != null && fontList.size() != 0) return fontList;

        fontList = new ArrayList<>();

        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();

        ArrayList<String> savedFontNameList = new ArrayList<>();

        SharedPreferences pref = getFontPref(context);
        String jsonString = pref.getString(key, "");

        if (jsonString != null && !jsonString.isEmpty()) {
            // The type token makes Gson return an ArrayList of String rather than a raw list.
            savedFontNameList = gson.fromJson(jsonString, listType);
        }

        if (savedFontNameList.size() > 0) {

            ArrayList<MyFont> allFonts = new ArrayList<>();
            // Calls the lazy getters, so this may trigger a full load of system, asset, user and
            // catalogue fonts.
            allFonts.addAll(MyFont.getFonts(context));
            allFonts.addAll(MyFont.getUserFonts(context));
            allFonts.addAll(MyFont.getJapaneseFonts(context));

            for (int savedFontNameIdx = 0; savedFontNameIdx < savedFontNameList.size(); ++savedFontNameIdx) {

                String savedFontName = savedFontNameList.get(savedFontNameIdx);

                for (int installedFontIdx = 0; installedFontIdx < allFonts.size(); ++installedFontIdx) {

                    MyFont installedFont = allFonts.get(installedFontIdx);

                    // Exact name match with the first hit winning, so with duplicate names a
                    // system or asset font takes precedence over a user font, which takes
                    // precedence over a catalogue font.
                    if (savedFontName.equals(installedFont.familyName)) {

                        fontList.add(installedFont);
                        break;
                    }
                }
            }

            // Remove missing fonts if installed font was updated.

            if (fontList.size() != savedFontNameList.size()) {

                Log.d(TAG, "updated gson font family list " + fontList.size() + " << " + savedFontNameList.size());

                // Names that no longer match a loaded font are dropped from storage: saved
                // ["A","B","C"] with B gone resolves to [A, C] and is rewritten as ["A","C"].
                savedFontNameList.clear();

                for (MyFont font : fontList) {
                    savedFontNameList.add(font.getFamilyName());
                }

                String newSavedFontString = gson.toJson(savedFontNameList);

                pref = getFontPref(context);
                pref.edit().putString(key, newSavedFontString).apply();
            }
        }

        return fontList;
    }

    /**
     * Removing the font before inserting it moves an existing entry rather than duplicating it. At
     * most one element, at index fontCount, is trimmed: with 25 recents, a new front entry makes
     * 26 and remove(25) drops the oldest at the end. The whole list is then saved again as family
     * names in list order. Does nothing if the list is null.
     */
    private static void addGsonFont(Context context, MyFont font, ArrayList<MyFont> fontList, String key, int fontCount, boolean isAddFirst) {

        if (fontList == null) return;

        fontList.remove(font);

        if (isAddFirst) {
            fontList.add(0, font);
        } else {
            fontList.add(font);
        }

        if (fontList.size() > fontCount) {
            fontList.remove(fontCount);
        }

        ArrayList<String> fontFamilyNameList = new ArrayList<>();
        for (int idx = 0; idx < fontList.size(); ++idx) {
            fontFamilyNameList.add(fontList.get(idx).getFamilyName());
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(fontFamilyNameList);

        SharedPreferences pref = getFontPref(context);

        pref.edit().putString(key, jsonString).apply();
    }

    /**
     * Returns early when the instance is not in the list, or when nothing is saved, in which case
     * the in-memory list is also left unchanged. Otherwise the first matching name is removed from
     * the stored JSON and then the instance from memory.
     */
    private static void removeGsonFont(Context context, MyFont font, ArrayList<MyFont> fontList, String key) {

        if (fontList == null || !fontList.contains(font)) return;

        SharedPreferences pref = getFontPref(context);
        String jsonString = pref.getString(key, "");

        if (jsonString == null || jsonString.isEmpty())
            return;

        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();

        ArrayList<String> savedFontNameList = gson.fromJson(jsonString, listType);

        savedFontNameList.remove(font.getFamilyName());

        String newSavedFontString = gson.toJson(savedFontNameList);

        pref = getFontPref(context);
        pref.edit().putString(key, newSavedFontString).apply();

        fontList.remove(font);
    }

    private final static String PREF_FONT_NAME = "PREF_FONT_NAME";

    /**
     * A private preferences file used for the favorite and recent lists, apart from the
     * "phonto_pref" file that holds the default font.
     */
    private static SharedPreferences getFontPref(Context context) {

        return context.getSharedPreferences(PREF_FONT_NAME, Context.MODE_PRIVATE);
    }

    // Directory of downloaded fonts, set in getJapaneseFonts.
    private static File PHONTO_FONT_DOWNLOADED_DIR;

    /**
     * Builds a catalogue entry whose path is always in the downloaded folder, loading the typeface
     * only if the file is already there. USER_FONT lets getTypeface remap the path by file name
     * when the folder moves.
     */
    private static MyFont createDownloadFont(String fontFamily, String fileName, int iconId,
                                             FontLicense license) {

        File fontFile = new File(PHONTO_FONT_DOWNLOADED_DIR, fileName);

        Typeface typeface = null;

        try {
            if (fontFile.exists()) {
                typeface = Typeface.createFromFile(fontFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FontDownloadComponent component = new FontDownloadComponent(fileName, iconId);

        MyFont myFont = new MyFont(fontFamily, typeface, USER_FONT, fontFile.getPath(), component);

        myFont.license = license;

        return myFont;
    }

    /**
     * On Android Q and later the folder is under the app-specific external files directory; before
     * Q it is under the shared external storage root. Both end in "<app name>/fonts".
     */
    public static File getPhontoFontDir(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(context.getExternalFilesDir(null), getFontDirName() + File.separator + "fonts");
        } else {
            return getLegacyPhontoFontDir();
        }
    }

    public static File getLegacyPhontoFontDir() {

        return new File(Environment.getExternalStorageDirectory(), getFontDirName() + File.separator + "fonts");
    }

    /**
     * Downloads go in a ".downloaded" subfolder of the user font folder on both branches, which
     * getUserFonts skips because it ignores folders.
     */
    public static File getPhontoFontDownloadedDir(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(getPhontoFontDir(context), ".downloaded");
        } else {
            return getLegacyPhontoFontDownloadedDir();
        }
    }

    public static File getLegacyPhontoFontDownloadedDir() {

        return new File(getLegacyPhontoFontDir(), ".downloaded");
    }

    /**
     * The app name is used as the folder name under both storage roots.
     */
    public static String getFontDirName() {

        return AppCompat.getAppName();
    }
}
