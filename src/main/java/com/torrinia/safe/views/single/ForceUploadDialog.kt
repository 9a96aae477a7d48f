/*
 * Asks the user to confirm a forced upload of one attachment type for an intervention, then
 * uploads every attachment of that type while a progress dialog counts the uploads as they finish.
 * The confirm dialog's Yes button reads the current list once through the matching user-manager
 * observer and passes it to uploadAttachments. uploadAttachments shows the progress dialog, starts
 * one upload per item and closes the dialog once every item's callback has run. The confirm dialog
 * can only be closed through its buttons.
 */
package com.torrinia.safe.views.single

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.torrinia.safe.R
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.AttachmentType

object ForceUploadDialog {

    fun forceUploadingAttachments(activity: AppCompatActivity, intervention: Intervention, attachmentType: AttachmentType) {
        val alert = AlertDialog.Builder(activity)
        alert.setTitle(activity.getString(R.string.alert_warning))

        // This `when` is an expression, so it must cover every AttachmentType; adding a new type
        // means adding a message branch here.
        val message = when(attachmentType) {
            AttachmentType.Photo -> activity.getString(R.string.alert_forcesync_message_photos)
            AttachmentType.Audio -> "Audio"
            AttachmentType.File -> "File"
            AttachmentType.Skipass -> activity.getString(R.string.alert_forcesync_message_skipass)
        }

        alert.setMessage(message)

        // The current attachment list for this intervention is read once (the observer is dropped
        // at once, or every upload's update would start the uploads again) and handed to the
        // progress dialog.
        alert.setPositiveButton(activity.getString(R.string.alert_option_yes)) { dialog, whichButton ->
            when(attachmentType) {
                AttachmentType.Photo -> {
                    SafeManager.userManager?.getPhotosObserver(intervention.id) {
                        uploadAttachments(activity, intervention, it)
                    }?.destroy()
                }
                AttachmentType.Audio -> {
                    SafeManager.userManager?.getAudiosObserver(intervention.id) {
                        uploadAttachments(activity, intervention,  it)
                    }?.destroy()
                }
                AttachmentType.File -> {
                    SafeManager.userManager?.getFilesObserver(intervention.id) {
                        uploadAttachments(activity, intervention, it)
                    }?.destroy()
                }
                AttachmentType.Skipass -> {
                    SafeManager.userManager?.getSkipassObserver(intervention.id) {
                        uploadAttachments(activity, intervention, it)
                    }?.destroy()
                }
            }
        }
        // A null listener means No only closes the dialog and uploads nothing.
        alert.setNeutralButton(activity.getString(R.string.alert_option_no), null)
        // Back presses and taps outside the dialog don't close it, so the user has to choose Yes
        // or No.
        alert.setCancelable(false)
        alert.show()
    }

    private fun uploadAttachments(activity: AppCompatActivity, intervention: Intervention, items: List<Attachment>) {
        // An empty list shows no progress dialog and starts no upload.
        if (items.isNotEmpty()) {
            val view = activity.layoutInflater.inflate(R.layout.progress_view, null)
            // The `!!` makes the code fail right away if progress_view has no loader or loaderLbl
            // view.
            val loader = view.findViewById<ProgressBar>(R.id.loader)!!
            val loaderLbl = view.findViewById<TextView>(R.id.loaderLbl)!!
            val alertBuilder = AlertDialog.Builder(activity)
            alertBuilder.setView(view)
            val alert = alertBuilder.create()
            alert.show()

            // Tracks, by attachment id, whether each upload callback has run; attachments that
            // share an id share one entry.
            val loadedItems: MutableMap<Int, Boolean> = mutableMapOf()
            // The bar's max is the item count, so the bar is full once each callback has run once.
            loader.max = items.size
            loader.progress = 0

            val alertMessage = activity.getString(R.string.alert_forcesync_message_progress)
            loaderLbl.text = String.format(alertMessage, loader.progress, items.size)

            for (item in items) {
                loadedItems[item.id] = false
                // Each upload callback marks its item done, advances the bar and rewrites the
                // label; for example, with 3 items the second callback formats the message with 2
                // and 3.
                SafeManager.userManager?.upload(item, intervention) {
                    loadedItems[item.id] = true
                    loader.incrementProgressBy(1)
                    loaderLbl.text = String.format(alertMessage, loader.progress, items.size)

                    // The dialog closes only when no entry is still false, so it stays open until
                    // every tracked upload has reported back.
                    if (!loadedItems.containsValue(false)) {
                        alert.dismiss()
                    }
                }
            }
        }
    }
}
