/*
 * Defers the success report: invoking it only hands an UpdatePersonSuccessDelivery for onDone to
 * onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

internal class UpdatePersonSuccessPosting(
    private val onDone: (Response) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onMain(UpdatePersonSuccessDelivery(onDone))
    }
}
