/*
 * Forwards each Response to onDone when one was supplied; with a null onDone the response is
 * dropped silently.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UserManagerAddResponseForwarder(private val onDone: ((Response) -> Unit)?) : (Response) -> Unit {
    override fun invoke(response: Response) {
        onDone?.invoke(response)
    }
}
