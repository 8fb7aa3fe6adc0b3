/*
 * Stand-in for the mobile-ffmpeg library, which no registry here serves: only the members the app
 * calls. It hands the work on to the ffmpeg and ffprobe programs of this machine (Debian package
 * ffmpeg).
 */
package com.arthenica.mobileffmpeg;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the following runs: log level, the statistics callback and ignored signals. Signals
 * need no handling here, as ffmpeg runs in its own process.
 */
public final class Config {
    static volatile Level logLevel = Level.AV_LOG_INFO;
    static volatile StatisticsCallback statisticsCallback;
    static volatile Statistics lastStatistics;
    static final Set<Signal> ignoredSignals = new HashSet<>();

    private Config() {
    }

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    public static void ignoreSignal(Signal signal) {
        ignoredSignals.add(signal);
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = null;
    }

    public static Statistics getLastReceivedStatistics() {
        return lastStatistics;
    }
}
