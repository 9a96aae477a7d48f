/*
 * Forwards a possibly null intervention through an InterventionTask handed to onMain; a null value
 * is passed along, not filtered out.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

internal class InterventionObserver(private val observer: (Intervention?) -> Unit) : (Intervention?) -> Unit {
    override fun invoke(intervention: Intervention?) {
        onMain(InterventionTask(observer, intervention))
    }
}
