package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

/**
 * Handles the index picked from a delete choice list for one intervention.
 */
internal class DeleteChoiceHandler(val manager: UserManager, val intervention: Intervention) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // 0 deletes right away, anything else asks the user on the main thread
        if(which == 0) manager.delete(intervention, NoOpDeleteDone)
        else
        {
            // The dialog must be shown from the main thread, so asking is posted there.
            onMain(AskDeleteAction(manager, intervention))
        }
    }


}
