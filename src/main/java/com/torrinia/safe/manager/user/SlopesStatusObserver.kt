/*
 * Relays a response and a list of slopes to the wrapped callback, which is called from inside an
 * onMain block.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.utils.onMain

private class SlopesStatusObserver(
    private val onDone: (Response, List<Slope>) -> Unit
) : (Response, List<Slope>) -> Unit {

    override fun invoke(response: Response, slopes: List<Slope>) {
        onMain {
            onDone(response, slopes)
        }
    }
}
