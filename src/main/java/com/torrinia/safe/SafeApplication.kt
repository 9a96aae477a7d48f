package com.torrinia.safe

import android.app.Application
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.library.database.Databases
import java.io.File

/**
 * Sets up, before any screen, what the rest of the app reads: the preferences, the documents
 * folder, the database and the stored session.
 */
class SafeApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // MODE_PRIVATE keeps the file readable by this app only.
        Preferences.shared = getSharedPreferences("safe", MODE_PRIVATE)
        // The FileProvider's paths file names this folder.
        FileDirectory.shared = File(filesDir, "documents").apply { mkdirs() }
        Databases.initialize(this)
        // Kept after Databases.initialize, so the session setup finds the database ready.
        SafeManager.initialize()
    }
}
