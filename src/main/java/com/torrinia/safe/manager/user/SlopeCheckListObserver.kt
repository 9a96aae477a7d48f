/*
 * Relays a response and its slope check lists to the wrapped callback, deferring the call into an
 * onMain block.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.SlopeCheckList
import com.torrinia.safe.utils.onMain

private class SlopeCheckListObserver(
    private val onDone: (Response, List<SlopeCheckList>) -> Unit
): (Response, List<SlopeCheckList>) -> Unit {

    override fun invoke(response: Response, slopeChecks: List<SlopeCheckList>) {
        // Both arguments are captured by this lambda and reach onDone as received.
        onMain {
            onDone(response, slopeChecks)
        }
    }
}
