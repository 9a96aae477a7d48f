/*
 * Recursively deletes the attachments, audio and files directories of each given intervention,
 * then reports completion.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onMain
import java.io.File

internal class UserManagerDeleteFiles(
    private val interventions: List<Intervention>,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        interventions.forEach { intervention ->
            File(intervention.attachmentsDirectory).deleteRecursively()
            File(intervention.audioDirectory).deleteRecursively()
            File(intervention.filesDirectory).deleteRecursively()
        }
        // The Boolean results of deleteRecursively are ignored, so partial failures and empty
        // lists still reach onDone.
        onMain(UserManagerDeleteDone(onDone))
    }
}
