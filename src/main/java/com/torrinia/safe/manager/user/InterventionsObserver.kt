/*
 * Wraps an interventions observer so that each list it receives is paired with that observer and
 * passed to onMain as an InterventionsDone action.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

internal class InterventionsObserver(val observer: (List<Intervention>) -> Unit) : (List<Intervention>) -> Unit {

    override fun invoke(interventions: List<Intervention>) {
        onMain(InterventionsDone(observer, interventions))
    }

}
