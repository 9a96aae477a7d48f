/*
 * Callback for person upload responses; its body is empty, so responses are dropped.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object IgnorePersonUpload : (Response) -> Unit {
    override fun invoke(response: Response) {

    }
}
