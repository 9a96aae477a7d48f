package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

/** Ignores the response of a ski pass image upload. */
internal object SkipassUploadIgnore : (Response) -> Unit {
    /**
     * Uses the same pattern as the people and photo uploads.
     */
    override fun invoke(response: Response) {
        // ignore response
    }
}
