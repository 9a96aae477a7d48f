/*
 * Captures an intervention with its callback, so invoking this no-argument function later calls
 * onAdded with that same intervention.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

internal class UserManagerAddInterventionDone(
    private val onAdded: (Intervention) -> Unit,
    private val intervention: Intervention
) : () -> Unit {
    override fun invoke() {
        onAdded(intervention)
    }
}
