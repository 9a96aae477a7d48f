package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

/**
 * Handles the user's answer to the delete dialog for one intervention.
 */
internal class DeleteConfirmHandler(val intervention: Intervention, val manager: UserManager) : (Boolean?) -> Unit {
    override fun invoke(confirmed: Boolean?) {
        // true: keep the intervention locally, detached from the server; false: delete it; null: leave it
        if(confirmed == true)
        {
            // Clearing the server id must come before the update, so the saved row is no longer
            // linked to a server record.
            intervention.idOnServer = null
            manager.database.update(intervention, NoOpUpdateDone)
        }
        else if (confirmed == false)
        {
            manager.delete(intervention, NoOpDeleteAfterAsk)
        }
    }
}
