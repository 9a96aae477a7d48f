/*
 * Stateless callback that accepts any Response and ignores it, for calls whose answer needs no
 * handling.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object UserManagerAddEmptyResponse : (Response) -> Unit {
    override fun invoke(it: Response) {}
}
