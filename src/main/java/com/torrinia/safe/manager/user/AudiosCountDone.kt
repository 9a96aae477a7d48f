/*
 * Forwards a possibly null count to onDone, reporting null as 0.
 */
package com.torrinia.safe.manager.user

internal class AudiosCountDone(private val onDone: (Int) -> Unit) : Function1<Int?, Unit> {
    override fun invoke(integer: Int?) {
        onDone(integer ?: 0)
    }
}
