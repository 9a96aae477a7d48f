/*
 * Claims, through makeMyIntevention, each orphan intervention whose server id is in the online id
 * list, then schedules onDone once through onMain, even for an empty list.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain

internal class OrphanInterventionsHandler(val onlineInterventionsList: List<Int>, val manager: UserManager, val onDone: () -> Unit) : (List<Intervention>) -> Unit {
    override fun invoke(orphanIntervention: List<Intervention>) {
        for (orphan in orphanIntervention) {
            // A null idOnServer never equals any Int in the list, so detached interventions stay
            // unclaimed.
            if (onlineInterventionsList.contains(orphan.idOnServer)) {
                manager.database.makeMyIntevention(orphan, NoOpMakeMine)
            }
        }

        onMain(OnDoneNotifier(onDone))
    }
}
