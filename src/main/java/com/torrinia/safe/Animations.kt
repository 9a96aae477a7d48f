package com.torrinia.safe

import android.app.Activity

/** The transition to a screen that opens; called right after startActivity. */
fun Activity.openAnimation() = overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

/** The transition back from a screen that closes; called right after finish. */
fun Activity.closeAnimation() = overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)

// Callers use both forms, activity.openAnimation() and openAnimation(activity); the JVM names keep
// the two apart.
@JvmName("openAnimationOf")
fun openAnimation(activity: Activity) = activity.openAnimation()

/**
 * Both forms compile to a static method taking one Activity, so without distinct JVM names the two
 * would clash.
 */
@JvmName("closeAnimationOf")
fun closeAnimation(activity: Activity) = activity.closeAnimation()
