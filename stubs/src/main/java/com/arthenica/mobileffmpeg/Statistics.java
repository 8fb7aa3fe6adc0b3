/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

/**
 * Progress of the running command: time is the position reached in the output, in milliseconds.
 */
public final class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
