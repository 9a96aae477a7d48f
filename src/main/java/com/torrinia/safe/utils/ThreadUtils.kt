/*
 * Helpers that run a block on the caller's thread, later on the main looper's queue, or on a new
 * thread.
 */
package com.torrinia.safe.utils

import android.os.Handler
import android.os.Looper

fun <R> compute(block: () -> R): R {
    return block()
}

fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        block()
    }
}

fun onBackground(block: () -> Unit) {
    Thread {
        block()
    }.start()
}
