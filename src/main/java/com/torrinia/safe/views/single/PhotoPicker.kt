/*
 * Lets the user attach a photo to an intervention, either by taking a new picture or by picking an
 * existing image, and copies the image into the intervention's attachments directory under a
 * random UUID .jpg name. startPicker stores the target intervention and callback, then shows a
 * dialog whose buttons start the camera or gallery flow through launchers registered when the
 * object is built. Each result handler reports the new path to onDone, with false for a camera
 * shot and true for a gallery pick. Because registration happens during construction, the picker
 * has to be created before the activity is started.
 */
package com.torrinia.safe.views.single

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.torrinia.safe.R
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onBackground
import com.torrinia.safe.utils.onMain
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class PhotoPicker(private val activity: AppCompatActivity) {

    /**
     * The camera is launched with an EXTRA_OUTPUT uri, so it writes the image into photoFile and
     * this handler only copies that file.
     */
    private val startCameraForResult: ActivityResultLauncher<Intent> = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // After the app was restarted under the camera the picker was never started, and there is
        // no intervention to put the photo in.
        if (it.resultCode == Activity.RESULT_OK && ::photoFile.isInitialized) {
            // A fresh UUID per shot keeps attachment names apart, and the true flag makes copyTo
            // overwrite rather than throw if the target exists.
            val filename = "${intervention.attachmentsDirectory}/${UUID.randomUUID()}.jpg"
            File(photoFile.absolutePath).copyTo(File(filename), true)
            onDone(filename, false)
        }
    }

    private val startGalleryForResult: ActivityResultLauncher<Intent> = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The picked image arrives as a content Uri in the result intent, and a cancelled pick
        // carries none, so nothing happens.
        val selectedImage: Uri? = it.data?.data
        if (it.resultCode == Activity.RESULT_OK && selectedImage != null) {
            try {
                val filename = "${intervention.attachmentsDirectory}/${UUID.randomUUID()}.jpg"

                // The copy runs in the background, and onDone is posted to the main thread with
                // the filename only once the copy has succeeded.
                onBackground {
                    // If the resolver returns a null stream, the task ends here and onDone is not
                    // called.
                    try {
                        (activity.contentResolver.openInputStream(selectedImage) ?: return@onBackground).let { inputStream ->
                            BufferedInputStream(inputStream).use { inStream ->
                                BufferedOutputStream(FileOutputStream(filename, false)).use { outStream ->
                                    val buf = ByteArray(1024)
                                    var len: Int
                                    // read returns -1 at end of stream, and each pass writes only
                                    // the len bytes actually read, at most 1024.
                                    while (inStream.read(buf).also { len = it } != -1) {
                                        outStream.write(buf, 0, len)
                                    }
                                }
                            }
                        }
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        // Removes the partly written file, so a failed copy does not leave a
                        // truncated attachment behind.
                        File(filename).delete()
                        return@onBackground
                    }

                    onMain {
                        onDone(filename, true)
                    }
                }
            } catch (e: Exception) {
                // This catches what is thrown before the background task starts, such as reading
                // intervention before startPicker has set it.
                Log.e("TAG", e.toString())
            }
        }
    }

    private lateinit var photoFile: File
    /**
     * startPicker sets both fields, and the result handlers read them, so they are unset if a
     * result arrives before any startPicker call.
     */
    lateinit var onDone: (String, Boolean) -> Unit
    lateinit var intervention: Intervention

    fun startPicker(intervention: Intervention, @StringRes title: Int, @StringRes message: Int, onDone: (String, Boolean) -> Unit) {
        this.intervention = intervention
        this.onDone = onDone

        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.alert_imgpick_snap)) { _, _ ->
                startCameraPicker()
            }.setNegativeButton(activity.getString(R.string.alert_imgpick_gallery)) { _, _ ->
                startGalleryPicker()
            }.setNeutralButton(activity.getString(R.string.alert_action_cancel), null)
            .setCancelable(true).show()
    }

    private fun startCameraPicker() {
        // If no app handles image capture, resolveActivity returns null and the tap does nothing.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(activity.packageManager)?.also {
                // Create the File where the photo should go
                try {
                    File.createTempFile("JPEG_snapshot_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!).also { photoFile = it }
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    return
                }
                // Continue only if the File was successfully created
                val photoURI: Uri = FileProvider.getUriForFile(activity, "com.torrinia.safe.fileprovider", photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startCameraForResult.launch(takePictureIntent)
            }
        }
    }

    private fun startGalleryPicker() {
        Intent(Intent.ACTION_PICK).also { openGalleryIntent ->
            openGalleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            openGalleryIntent.action = Intent.ACTION_GET_CONTENT
            startGalleryForResult.launch(openGalleryIntent)
        }
    }
}
