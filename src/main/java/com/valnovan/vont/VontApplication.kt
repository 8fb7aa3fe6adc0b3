/*
 * Supplies a default WorkManager configuration built with no custom options.
 */
package com.valnovan.vont

import android.app.Application

import androidx.work.Configuration

class VontApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
