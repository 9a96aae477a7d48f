/*
 * Passes one intervention upload response to every callback queued under the intervention's ID, in
 * list order, then removes that queue entry from the manager.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Intervention

internal class InterventionUploadComplete(private val manager: UserManager, private val intervention: Intervention, private val response: Response) : () -> Unit {
    override fun invoke() {
        for (doOnComplete in manager.uploadQueue.get(intervention.id).orEmpty()) {
            doOnComplete(response)
        }

        manager.uploadQueue.remove(intervention.id)
    }
}
