/*
 * Formats a position in milliseconds as minutes, seconds and hundredths, with helpers that each
 * take one of those parts from whole seconds.
 */
package com.valnovan.vont

class VideoUtil {
    companion object {
        const val TAG = "VideoUtil"
        /**
         * E.g. 125678 gives 125 whole seconds and 67 hundredths, so 2 minutes, 5 seconds and
         * "02:05.67".
         */
        fun getTimeString(position: Long): String {
            val totalSeconds = gteTotalSeconds(position)
            var mill = getMillSeconds(position)
            var minutes = 0
            var seconds = totalSeconds
            if (totalSeconds >= 60) {
                minutes = totalSeconds / 60
                seconds = totalSeconds - minutes * 60
            }
            if (mill >= 100) {
                mill = 99
            }
            return String.format("%02d:%02d.%02d", minutes, seconds, mill)
        }

        fun getMinutes(position: Long): Int {
            val totalSeconds = gteTotalSeconds(position)
            return if (totalSeconds >= 60) totalSeconds / 60 else 0
        }

        fun getSeconds(position: Long): Int {
            val totalSeconds = gteTotalSeconds(position)
            return if (totalSeconds >= 60) {
                val minutes = totalSeconds / 60
                totalSeconds - minutes * 60
            } else totalSeconds
        }

        fun getMillSeconds(position: Long): Int {
            val totalSeconds = gteTotalSeconds(position)
            // The millisecond remainder divided by 10 gives hundredths, e.g. 1234 leaves 234,
            // giving 23.
            val mill: Int = (Math.floor((position - totalSeconds * 1000).toDouble()) / 10).toInt()
            return if (mill >= 100) 99 else mill
        }


        fun gteTotalSeconds(position: Long): Int {
            // Integer division truncates, so 1999 gives 1.
            return Math.floor((position / 1000).toDouble()).toInt()
        }
    }
}
