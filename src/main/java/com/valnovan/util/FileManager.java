/*
 * Copies one file to another path in a single channel transfer and reports the outcome as a
 * boolean instead of throwing.
 */
package com.valnovan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileManager {

    public static boolean copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers from offset 0 the source's full size. FileOutputStream has already created
            // or truncated the destination.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both channels are closed in every case. Close errors are ignored so they cannot
            // change the returned value.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException ignored) {}
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException ignored) {}
            }
        }
    }
}
