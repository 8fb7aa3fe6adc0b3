/*
 * Holds what is needed to fetch a catalog font: the server file name, which is also its local file
 * name, and the preview drawable resource used by the font list. isFileExists looks for that name
 * in the downloaded-fonts directory.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class FontDownloadComponent implements Cloneable{
    static final int FONT_DOWNLOAD_TYPE_PHONTO = 1;

    private int downloadType;
    private String downloadFileName;
    private int sampleResource;

    public FontDownloadComponent(String fileName, int sampleResource) {
        this.downloadType = FONT_DOWNLOAD_TYPE_PHONTO;
        this.downloadFileName = fileName;
        this.sampleResource = sampleResource;
    }

    /**
     * All fields are primitives or Strings, so the explicit assignments repeat what super.clone
     * already copied. On failure it logs and returns null, so callers must allow for null.
     */
    public Object clone() {
        try {
            FontDownloadComponent clone = (FontDownloadComponent) super.clone();
            clone.downloadType = this.downloadType;
            clone.downloadFileName = this.downloadFileName;
            clone.sampleResource = this.sampleResource;
            return clone;
        } catch (Exception e) {
            Log.e("MyFontDownloadComponent", "FontDownloadComponent clone error! " + e.getMessage());
            return null;
        }
    }

    public boolean isFileExists(Context context) {
        File downloadDir = MyFont.getPhontoFontDownloadedDir(context);
        File fontFile = new File(downloadDir, this.downloadFileName);
        return fontFile.exists();
    }

    public int getDownloadType() {
        return this.downloadType;
    }

    public String getDownloadFileName() {
        return this.downloadFileName;
    }

    public int getSampleResource() {
        return this.sampleResource;
    }
}
