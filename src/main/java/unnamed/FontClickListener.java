/*
 * Implements the font list's tap callbacks for the font screen. A row tap finishes the activity
 * with the chosen font, downloading the font first when needed. A star tap updates the favourites
 * and redraws the current tab's list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valnovan.phonto.font.FontActivity;
import com.valnovan.phonto.font.FontDownloadDialog;
import com.valnovan.phonto.font.MyFont;

/**
 * Taps on the font list. A row returns its font as fontFamilyName, fontType and fontFilePath and
 * records it as recent; a catalog font not downloaded yet is downloaded first. A star adds the font
 * to the favourites or takes it out, and the favourites tab is refreshed.
 */
public final class FontClickListener implements OnFontClickListener {
    public final FontActivity activity;
    public final SharedPreferences preferences;

    public FontClickListener(FontActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(MyFont font) {
        // Only a catalog font whose file is absent takes the download path. Every other font goes
        // straight to returning the result.
        if (font.isDownloadFont() && !font.getDownloadComponent().isFileExists(activity)) {
            new FontDownloadDialog(activity, font, downloaded -> {
                // Clears MyFont's font lists and then repeats the tap with the downloaded font.
                // The repeat checks its file again, so a still-missing file shows the download
                // dialog again.
                MyFont.clearAllFonts();
                onClick(downloaded);
            }).show();
            return;
        }
        // The font is recorded as recent before the result is set. finish then closes the screen,
        // and the caller receives the three extras.
        MyFont.addRecentFont(activity, font);
        Intent intent = new Intent();
        intent.putExtra("fontFamilyName", font.getFamilyName());
        intent.putExtra("fontType", font.getFontType());
        intent.putExtra("fontFilePath", font.getFontFilePath());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onStarClick(MyFont font) {
        MyFont.addFavoriteFont(activity, font);
        activity.getBinding().fontList.setFonts(activity.getFontsForTab());
    }
}
