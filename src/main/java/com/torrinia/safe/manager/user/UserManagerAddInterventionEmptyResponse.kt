/*
 * Stateless callback that takes a Response and discards it, so a caller can pass it where a
 * handler is required.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object UserManagerAddInterventionEmptyResponse : (Response) -> Unit {
    override fun invoke(it: Response) {}
}
