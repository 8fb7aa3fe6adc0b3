/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

public enum Signal {
    SIGINT, SIGQUIT, SIGPIPE, SIGTERM, SIGXCPU
}
