/*
 * Both methods resolve to the same directory: cacheDir picks it and creates it, and
 * createLocalFile builds a fresh path inside it.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the font installer keeps its working copies: the external cache, else the internal one.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static File cacheDir(Context context) {
        // Null when external storage is unavailable, hence the fallback to the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file of that name in the cache, with any earlier one of the same name removed. */
    public static File createLocalFile(Context context, String name) {
        File file = new File(cacheDir(context), name);
        // Only the path is returned; creating the file itself is left to the caller.
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
