package com.torrinia.safe

import android.content.SharedPreferences
import com.torrinia.safe.manager.objects.enum_.OperativeMode

/** The app's preferences, set up by the Application at start. */
object Preferences {
    /**
     * Reading it before SafeApplication.onCreate sets it throws.
     */
    lateinit var shared: SharedPreferences
}

/** The operative mode chosen on SelectRescueModeActivity; Unselected until one is chosen. */
fun SharedPreferences.getOperativeMode(): OperativeMode =
    OperativeMode.fromInt(getInt("OPERATIVE_MODE", OperativeMode.Unselected.value))

/**
 * apply writes to disk in the background, but a read right after already sees the new value.
 */
fun SharedPreferences.setOperativeMode(mode: OperativeMode) = edit().putInt("OPERATIVE_MODE", mode.value).apply()

/** Demo mode, switched by the triple tap on the login logo. */
var SharedPreferences.isDemo: Boolean
    get() = getBoolean("IS_DEMO", false)
    set(value) = edit().putBoolean("IS_DEMO", value).apply()

/** Whether the electronic-document tutorial has been shown once. */
fun SharedPreferences.getEdocTutorialReaded(): Boolean = getBoolean("EDOC_TUTORIAL_READED", false)

/**
 * The key keeps its spelling; renaming it would show the tutorial again to everyone who saw it.
 */
fun SharedPreferences.setEdocTutorialReaded(readed: Boolean) = edit().putBoolean("EDOC_TUTORIAL_READED", readed).apply()
