/*
 * Stores a font's license as an int code and maps that code to a display-name resource and a
 * bundled license text. Only FONT_LICENSE_IPA (1) is recognised. For any other code,
 * getLicenseName returns 0 and getLicenseText returns null. The text is read line by line from the
 * app's assets as UTF-8.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.valnovan.phonto.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FontLicense implements Cloneable {
    public static final int FONT_LICENSE_IPA = 1;
    private int license;

    public FontLicense(int license) {
        this.license = license;
    }

    /**
     * license is a primitive, so the explicit copy repeats what super.clone already did. On
     * failure it logs and returns null.
     */
    public Object clone() {
        try {
            FontLicense clone = (FontLicense) super.clone();
            clone.license = this.license;
            return clone;
        } catch (Exception e) {
            Log.e("FontLicense", "FontLicense clone error! " + e.getMessage());
            return null;
        }
    }

    public int getLicensee() {
        return this.license;
    }

    public int getLicenseName() {
        switch (this.license) {
            case 1:
                return R.string.font_license_ipa;
            default:
                return 0;
        }
    }

    public String getLicenseText(Context context) {
        String filePath = null;
        switch (this.license) {
            case 1:
                filePath = "font_licenses/IPA_Font_License_Agreement_v1_0.txt";
                break;
        }

        // Unknown codes return null here, before any asset is opened.
        if (filePath == null) {
            return null;
        } else {
            AssetManager assetManager = context.getResources().getAssets();

            try {
                InputStream is = assetManager.open(filePath);
                BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                StringBuffer buf = new StringBuffer();

                String msg;
                // readLine strips line endings, so each line gets "\n" added back. The result ends
                // with a newline whenever the file has at least one line.
                while ((msg = in.readLine()) != null) {
                    buf.append(msg);
                    buf.append("\n");
                }

                return buf.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed asset read prints the trace and returns null, the same as an unknown
                // code.
                return null;
            }
        }
    }
}
