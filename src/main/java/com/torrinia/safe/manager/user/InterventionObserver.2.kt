package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

/**
 * Intervention may be null; it is passed as-is to the observer through onMain.
 */
private class InterventionObserver(
    private val observer: (Intervention?) -> Unit
) : (Intervention?) -> Unit {

    override fun invoke(intervention: Intervention?) {
        onMain {
            observer(intervention)
        }
    }
}
