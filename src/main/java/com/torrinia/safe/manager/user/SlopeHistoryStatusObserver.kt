/*
 * Relays a response and a list of slope opening statuses to the wrapped callback, making that call
 * within onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.utils.onMain

private class SlopeHistoryStatusObserver(
    private val onDone: (Response, List<SlopeOpeningStatus>) -> Unit
) : (Response, List<SlopeOpeningStatus>) -> Unit {

    override fun invoke(response: Response, slopes: List<SlopeOpeningStatus>) {
        // invoke itself reaches onDone only through this onMain block.
        onMain {
            onDone(response, slopes)
        }
    }
}
