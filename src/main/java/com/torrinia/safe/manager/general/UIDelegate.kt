/*
 * Defines the UI hooks that the managers call. SafeManager calls kickoffUser with the optional
 * message when it drops a session.
 */
package com.torrinia.safe.manager.general

import com.torrinia.safe.manager.objects.Intervention

interface UIDelegate {
    fun showPrivacyPolicy()
    fun hidePrivacyPolicy()
    fun kickoffUser(message: Int?)
    fun askDeleteIntervention(intervention: Intervention, onResult: (Boolean?) -> Unit)
}
