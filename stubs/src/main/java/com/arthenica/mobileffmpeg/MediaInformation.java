/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

/**
 * What ffprobe reports of a file: its duration in seconds, as ffprobe prints it.
 */
public final class MediaInformation {
    private final String duration;

    public MediaInformation(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}
