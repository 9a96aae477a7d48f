/*
 * Relays a response and a possibly null slope to the wrapped callback inside onMain; a null slope
 * is passed on as is.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.utils.onMain

private class SlopeStatusObserver(
    private val onDone: (Response, Slope?) -> Unit
): (Response, Slope?) -> Unit {

    override fun invoke(response: Response, slope: Slope?) {
        onMain {
            onDone(response, slope)
        }
    }
}
