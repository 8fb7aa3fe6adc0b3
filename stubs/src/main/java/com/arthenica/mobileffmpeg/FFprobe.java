/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Asks ffprobe for the duration of a media file.
 */
public final class FFprobe {
    static String program = System.getProperty("ffprobe.path", "ffprobe");

    private FFprobe() {
    }

    /** Null when ffprobe cannot read the file. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder(program, "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0 || out.isEmpty()) {
                return null;
            }
            return new MediaInformation(out);
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
