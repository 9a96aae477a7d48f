/*
 * Asks the UI delegate to confirm deleting the intervention, with the answer going to
 * DeleteConfirmHandler; with no delegate set, nothing happens.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

internal class AskDeleteAction(val manager: UserManager, val intervention: Intervention) : () -> Unit {
    override fun invoke() {
        manager.uiDelegate?.askDeleteIntervention(intervention, DeleteConfirmHandler(intervention, manager))
    }

}
