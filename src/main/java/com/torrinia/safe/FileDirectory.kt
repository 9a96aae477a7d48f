package com.torrinia.safe

import java.io.File

/** The app's documents folder, set up by the Application at start. */
object FileDirectory {
    /**
     * Reading it before the Application sets it throws UninitializedPropertyAccessException.
     */
    lateinit var shared: File
}
