/*
 * Moves the font and project folders from the legacy locations given by MyFont and ProjectManager
 * into new ones obtained from the context. migrate runs only on Android Q and later, and only when
 * the source folder exists. It moves each entry not already at the destination, deletes the source
 * folder, then logs listings of two project folders. The return value says whether that sequence
 * completed.
 */
package com.valnovan.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.project.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MigrationManager {

    static public final String TAG = "MigrationManager";

    public static boolean migrateFontDirectory(Context context) {
        return migrate(
                context,
                MyFont.getLegacyPhontoFontDir(),
                MyFont.getPhontoFontDir(context)
        );
    }

    public static boolean migrateProjectDirectory(Context context) {
        return migrate(
                context,
                ProjectManager.getLegacyPhontoProjectsDir(),
                ProjectManager.getPhontoProjectsDir(context)
        );
    }

    public static boolean migrate(Context context, File srcDir, File dstDir) {
        // Below Q nothing is moved and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (srcDir.exists() == false) {
            return false;
        }
        if (dstDir.exists() == false) {
            // The mkdirs result is not checked. A failure shows up later as an IOException from
            // Files.move.
            dstDir.mkdirs();
        }
        Log.d(TAG, "[MIGRATION] Migrating " + srcDir.getName() + "...");
        try {
            File[] files = srcDir.listFiles();
            // listFiles returns null when srcDir is not a directory or cannot be read.
            if (files == null) {
                return false;
            }
            for (File file : files) {
                // A DirectoryNotEmptyException for one entry is swallowed and the loop goes on.
                // Any other IOException ends the migration with false and leaves entries already
                // moved in place.
                try {
                    File dst = new File(dstDir, file.getName());
                    // An entry whose name already exists at the destination is skipped and stays
                    // in the source, so existing destination files are kept.
                    if (dst.exists() == false) {
                        Files.move(file.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (DirectoryNotEmptyException ignore) {
                }
            }
            // Runs after the loop even when some entries were skipped.
            deleteDirectory(srcDir);

            printDebug(context);

            return true;

        } catch (IOException e) {
            Log.e(TAG, "[MIGRATION] Migration Error = " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private static void deleteDirectory(File dir) {
        // Deletes each direct child and then the directory. File.delete does nothing on a
        // non-empty folder, so a remaining subfolder keeps the directory in place.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }
    }

    private static void printDebug(Context context) {
        // Only logs names. It lists the project folder under the shared external storage root,
        // then the one under the app's external files directory. A missing folder prints just its
        // header.
        File obbFiles = new File(Environment.getExternalStorageDirectory(), ProjectManager.getProjectDirName());
        File[] files = obbFiles.listFiles();
        Log.d(TAG, "[MIGRATION] Environment.getExternalStorageDirectory() ROOT >>>");
        if (files != null) {
            for (int i = 0, c = files.length; i < c; i++) {
                Log.d(TAG, "[MIGRATION]  " + files[i].getName());
            }
        }

        File files2 = new File(context.getExternalFilesDir(null), ProjectManager.getProjectDirName());
        files = files2.listFiles();
        Log.d(TAG, "[MIGRATION] context.getExternalFilesDir ROOT >>>");
        if (files != null) {
            for (int i = 0, c = files.length; i < c; i++) {
                Log.d(TAG, "[MIGRATION]  " + files[i].getName());
            }
        }
    }
}
