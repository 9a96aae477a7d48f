package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

internal class UpdatePersonResponsePosting(
    private val onDone: (Response) -> Unit,
    private val response: Response
) : Function0<Unit> {

    /**
     * Hands the stored response to the main thread via UpdatePersonResponseDelivery.
     */
    override fun invoke() {
        // Returns at once; onDone runs later on the main thread, after this thread has moved on.
        onMain(UpdatePersonResponseDelivery(onDone, response))
    }
}
