/*
 * Wraps a response callback so that each response it receives is forwarded to that callback inside
 * an onMain block.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

private class InvalidateReportObserver(
    private val onDone: (Response) -> Unit
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        onMain {
            onDone(response)
        }
    }
}
