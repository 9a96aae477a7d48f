/*
 * Copies a newly added image attachment into the shared image collection as a JPEG, then reports
 * the attachment to onAdded. Saving is skipped when the preference is off, when the item came from
 * the library, or when it is not an AttachmentImage. onAdded runs in every one of these cases, and
 * also after a logged IO failure.
 */
package com.torrinia.safe.manager.user

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.torrinia.safe.Preferences
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentImage
import java.io.FileNotFoundException
import java.io.IOException

internal class UserManagerAddSaveToGallery(
    private val isLoadFromLibrary: Boolean, private val attachment: Attachment, private val context: Context,
    private val onAdded: ((Attachment) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // The preference defaults to true, so images are saved when the key was never stored.
        if (Preferences.shared.getBoolean("SAVE_TO_GALLERY", true)
            && !isLoadFromLibrary
            && attachment is AttachmentImage) {
            // API 29 and later name the external volume explicitly, while older versions use the
            // fixed external content URI.
            val saveCollection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, attachment.title)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            try {
                val insertedUri = context.contentResolver.insert(saveCollection, values)
                if (insertedUri != null) {
                    val mediastoreOutputStream = context.contentResolver.openOutputStream(insertedUri)
                    if (mediastoreOutputStream != null) {
                        // Quality 100 is the highest JPEG setting; if insert or openOutputStream
                        // returns null, nothing is written and nothing is logged.
                        attachment.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, mediastoreOutputStream)
                        mediastoreOutputStream.close()
                    }
                }
            } catch (error: FileNotFoundException) {
                Log.e("IMAGE_COMPRESSION_ERROR", "File not found")
                error.printStackTrace()
            } catch (error: IOException) {
                Log.e("IMAGE_COMPRESSION_ERROR", "IO Exception")
                error.printStackTrace()
            }
        }
        onAdded?.invoke(attachment)
    }
}
