/*
 * Defers notifying an intervention's queued upload callbacks by wrapping the response in
 * InterventionUploadDone and handing that to onMain rather than running it here.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

internal class InterventionUploadDispatch(private val manager: UserManager, private val intervention: Intervention, private val response: Response) : () -> Unit {
    override fun invoke() {
        onMain(InterventionUploadDone(manager, intervention, response))
    }
}
