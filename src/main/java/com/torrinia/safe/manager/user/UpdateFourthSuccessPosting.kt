package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

internal class UpdateFourthSuccessPosting(
    private val onDone: (Response) -> Unit
) : Function0<Unit> {

    /**
     * Posts to the main thread so onDone receives the Success response there.
     */
    override fun invoke() {
        onMain(UpdateFourthSuccessDelivery(onDone))
    }
}
