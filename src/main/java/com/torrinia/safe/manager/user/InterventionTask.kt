/*
 * Calls the observer with the stored intervention, which may be null, exactly as it was given at
 * construction.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

internal class InterventionTask(private val observer: (Intervention?) -> Unit, private val intervention: Intervention?) : () -> Unit {
    override fun invoke() {
        observer.invoke(intervention)
    }
}
