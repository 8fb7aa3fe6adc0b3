/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_QUIET("quiet"), AV_LOG_ERROR("error"), AV_LOG_WARNING("warning"), AV_LOG_INFO("info");

    /** The value ffmpeg's -loglevel takes. */
    final String option;

    Level(String option) {
        this.option = option;
    }
}
