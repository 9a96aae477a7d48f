/*
 * Passes the stored response to onDone; UpdateResponsePosting creates it and hands it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UpdateResponseDelivery(
    private val onDone: (Response) -> Unit,
    private val response: Response
) : Function0<Unit> {

    override fun invoke() {
        onDone(response)
    }
}
