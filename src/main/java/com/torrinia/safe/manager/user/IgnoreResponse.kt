/*
 * Response callback that drops any response it is given without acting on it.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object IgnoreResponse : (Response) -> Unit {
    override fun invoke(response: Response) {

    }
}
