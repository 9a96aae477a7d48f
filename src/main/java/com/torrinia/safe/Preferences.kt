package com.torrinia.safe

import android.content.SharedPreferences

/** The app's preferences, set up by the Application at start. */
object Preferences {
    lateinit var shared: SharedPreferences
}
