package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention

/**
 * Handles the synced interventions returned during [syncInterventions].
 *
 * For every intervention:
 * - it has a server ID that is NOT in onlineInterventionsList → not-synced count
 * - otherwise → unsynced attachments + unsynced people
 *
 * After processing the list, the orphan interventions are looked up and handled.
 */
internal class SyncedInterventionsCallback(
    private val manager: UserManager,
    private val onlineInterventionsList: List<Int>,
    private val onDone: () -> Unit
) : Function1<List<Intervention>, Unit> {

    /**
     * Every intervention is dispatched before the orphan lookup starts, but the per-intervention
     * handlers run asynchronously, so onDone may fire before they finish.
     */
    override fun invoke(syncedIntervention: List<Intervention>) {

        syncedIntervention.forEach { intervention ->

            val idOnServer = intervention.idOnServer

            // An intervention with a null server ID always falls to the else branch, so it gets
            // its attachments and people synced.
            when {
                // Known on the server but no longer in the online list → check for not-synced data.
                idOnServer != null && !onlineInterventionsList.contains(idOnServer) -> {
                    manager.getNotSyncedCount(
                        intervention.id,
                        DeleteChoiceHandler(
                            manager = manager,
                            intervention = intervention
                        )
                    )
                }

                // Otherwise sync client data (attachments + people) to the server.
                else -> {

                    // The attachment and people lookups are started independently; neither waits
                    // for the other.
                    manager.database.unsyncAttachments.get(
                        intervention.id, AttachmentsUploader(
                            manager = manager,
                            intervention = intervention
                        )
                    )

                    manager.database.unsyncPeople.get(
                        intervention.id, PeopleUploader(
                            manager = manager,
                            intervention = intervention
                        )
                    )

                }

            }


        }

        // Then handle the orphan interventions
        manager.database.getOrphanInterventions(
            OrphanInterventionsHandler(
                onlineInterventionsList = onlineInterventionsList,
                manager = manager,
                onDone = onDone
            )
        )
    }
}
