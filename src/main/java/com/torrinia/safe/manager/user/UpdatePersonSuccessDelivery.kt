/*
 * Calls onDone with a newly built Success response; UpdatePersonSuccessPosting creates it and
 * hands it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus

internal class UpdatePersonSuccessDelivery(
    private val onDone: (Response) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onDone(Response(ResponseStatus.Success))
    }
}
