/*
 * Resolves "systemfont" URIs to a platform Font. The URI's authority names the family. null is
 * returned when the scheme differs, the family resolves only to the default typeface, no Font is
 * found for the typeface, or the variation settings cannot be applied.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class SystemFontResolver extends FontCompatBase {
  @Override
  public final Font resolve(FontRequestEntry request) {
    Uri uri = request.uri;
    String family = Objects.equals(uri.getScheme(), "systemfont") ? uri.getAuthority() : null;
    String variationSettings = request.variationSettings;
    if (family != null) {
      Typeface typeface = Typeface.create(family, Typeface.NORMAL);
      Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
      // Typeface.create falls back to the default typeface for families it does not know, so a
      // result equal to the default is treated as not found.
      typeface = (typeface != null && !typeface.equals(defaultTypeface)) ? typeface : null;
      if (typeface != null) {
        Font font = FontLookup.fontOf(typeface);
        if (font != null) {
          // Without variation settings the looked-up font is returned as is; otherwise a copy is
          // built with the settings.
          if (TextUtils.isEmpty(variationSettings)) {
            return font;
          }

          try {
            return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
          } catch (IOException e) {
            // Building the copy failed; the method logs it and falls through to return null.
            Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
          }
        }
      }
    }
    return null;
  }
}
