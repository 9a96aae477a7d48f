/*
 * Lets the user pick any content through the system picker and copies it into the intervention's
 * files directory under a random UUID name. startPicker stores the intervention and callback, then
 * launches the picker; the result callback reads both, so startPicker must run before any result
 * is handled. The launcher is registered when FilePicker is constructed, which AndroidX requires
 * before the activity is started. onDone receives the new file path, MIME type and extension.
 */
package com.torrinia.safe.views.single

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.onBackground
import com.torrinia.safe.utils.onMain
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class FilePicker(private val activity: AppCompatActivity) {

    lateinit var intervention : Intervention
    lateinit var onDone : (String, String, String)->Unit

    private val startFilePickerForResult = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultCode: Int = result.resultCode
        val data: Intent? = result.data
        val selectedFile: Uri? = data?.data
        // A cancelled pick or one with no URI does nothing, and onDone is not called.
        if (resultCode == Activity.RESULT_OK && selectedFile != null) {
            try {
                val mime = activity.contentResolver.getType(selectedFile)
                val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                // If the resolver reports no type, or the type has no known extension, the pick is
                // dropped silently.
                if(mime == null || ext == null) return@registerForActivityResult
                // For example, "image/png" gives "<filesDirectory>/<random UUID>.png".
                val path = intervention.filesDirectory + "/" + UUID.randomUUID() + "." + ext
                // Copy the picked content into the intervention's files directory off the main thread
                onBackground {
                    try{
                        // A null stream ends the copy before any file is created.
                        val inputStream = activity.contentResolver.openInputStream(selectedFile) ?: return@onBackground
                        inputStream.let { `is` ->
                            BufferedInputStream(`is`).use { bi ->
                                BufferedOutputStream(FileOutputStream(path, false)).use { bo ->
                                    val buf = ByteArray(1024)
                                    // The loop copies in 1024-byte chunks until read returns -1 at
                                    // end of stream; the false flag truncates any existing file.
                                    var read = bi.read(buf)
                                    while (read != -1) {
                                        bo.write(buf, 0, read)
                                        read = bi.read(buf)
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // A copy that failed is no pick: its partial file goes and onDone is not called.
                        e.printStackTrace()
                        File(path).delete()
                        return@onBackground
                    }
                    // onDone runs on the main thread, once the copy has succeeded.
                    onMain {
                        onDone(path, mime, ext)
                    }
                }
            }
            catch (e: Exception ){
                // Only errors raised before the background copy starts, such as from getType,
                // reach this log.
                Log.e("TAG", e.toString())
            }
        }
    }

    fun startPicker(intervention : Intervention, onDone : (String, String, String)->Unit){
        this.intervention = intervention
        this.onDone = onDone
        startFilePickerForResult.launch(Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT))
    }

}
