/*
 * Holds an observer and an intervention list, and hands that same list to the observer each time
 * it is invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

internal class InterventionsDone(
    private val observer: (List<Intervention>) -> Unit,
    private val interventions: List<Intervention>
) : () -> Unit {

    override fun invoke() {
        observer(interventions)
    }
}
