/*
 * Runs after an intervention insert: it stores LAST_ID_INSERTED as the intervention's id, posts
 * the interventions lists and the single intervention under that new id, then calls onAdded.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.objects.Intervention

internal class AddInterventionResult(private val intervention: Intervention,
                            private val database: UserDatabase,
                            private val onAdded: () -> Unit)
    : Function1<DBData, Unit> {
    override fun invoke(info: DBData) {
        intervention.id = info.get("LAST_ID_INSERTED") as Int
        database.interventions.post()
        database.interventionsWithStatus.postUniversal()
        database.intervention.post(intervention.id)
        onAdded()
    }
}
