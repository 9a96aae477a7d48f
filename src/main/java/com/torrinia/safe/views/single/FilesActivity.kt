/*
 * Shows the attachment files of one intervention, whose id comes from the launching intent, and
 * lets the user add new files and open existing ones. Between onStart and onStop, two observers
 * keep the intervention and a reversed copy of its file list current, and each file-list update
 * rebuilds the list's adapter. Adding a file goes through the file picker, a title dialog and the
 * user manager's add call. Binding a row that is not yet synced starts an upload and then updates
 * that row's icons from the result. Tapping a row hands the file to another app through a
 * FileProvider content URI.
 */
package com.torrinia.safe.views.single

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityFilesBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewFileItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentFile
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity
import java.io.File
import kotlin.properties.Delegates

class FilesActivity : ViewBindingActivity<ActivityFilesBinding>(ActivityFilesBinding::inflate) {
    /**
     * Set in onCreate from the intent and read in onStart; the delegate throws if it is read
     * before it has been set.
     */
    private var interventionId: Int by Delegates.notNull()
    /**
     * Filled only by the intervention observer's callback; addFile checks whether it has been set,
     * but row binding reads it directly.
     */
    private lateinit var intervention: Intervention
    /**
     * The same list object is handed to every FilesAdapter, so clearing and refilling it changes
     * what the current adapter shows.
     */
    private var files = arrayListOf<AttachmentFile>()
    private var interventionObserver: Observer<Intervention?>?=null
    private var filesObserver: Observer<List<AttachmentFile>>?=null

    private val filePicker = FilePicker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.files_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Bundle.getInt returns 0 when the key is absent, so this let runs whenever extras exist;
        // the activity finishes only when there are no extras at all.
        intent.extras?.getInt("IN_INTERVENTION_ID")?.let {
            interventionId = it
        } ?: run { finish() }

        binding.apply {
            listView.adapter = FilesAdapter(files)
            listView.layoutManager = LinearLayoutManager(this@FilesActivity)

            addFileBtn.setOnClickListener { addFile() }
        }

        // Back navigation finishes the activity and plays the close transition.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation(this@FilesActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        initializeObservers(interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        // Destroying the previous observers first keeps a second onStart from leaving two sets of
        // observers alive.
        destroyObservers()
        val userManager = SafeManager.userManager
        // When there is no user manager, no observer is created, intervention stays unset and
        // addFile returns early.
        interventionObserver = userManager?.observeIntervention(interventionId) {
            if (it != null) intervention = it
        }

        // Example: a delivered list of [a, b, c] is shown as c, b, a.
        filesObserver = userManager?.getFilesObserver(interventionId) {
            files.clear()
            files.addAll(it.reversed())
            // A fresh layout manager and adapter are set instead of notifying the old adapter, so
            // the holder kind chosen in onCreateViewHolder matches the current list.
            binding.listView.layoutManager = LinearLayoutManager(this)
            binding.listView.adapter = FilesAdapter(files)
        }


    }

    override fun onStop() {
        super.onStop()
        destroyObservers()
    }

    private fun destroyObservers() {
        interventionObserver?.destroy()
        filesObserver?.destroy()
    }

    private fun addFile() {
        // Nothing to add to until the intervention observer has delivered the intervention.
        if (!::intervention.isInitialized) return
        if (intervention.isServerSideRemoved) {
            // show error if intervention is deleted
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_cannot_add_file_title)
            builder.setMessage(
                if (isAMST) R.string.alert_interv_removed_file_message_amst
                else R.string.alert_interv_removed_file_message
            )
            builder.setPositiveButton(
                R.string.alert_action_ok, null
            )
            builder.show()
        } else {
            // The picker's callback supplies the stored filename, MIME type and extension, and the
            // user then gives the file a title.
            filePicker.startPicker(intervention) { filename, mimeType, ext ->
                uploadFile(filename, mimeType, ext)
            }
        }
    }

    private fun uploadFile(filename: String, mimeType: String, ext: String) {
        val edittext = EditText(this)
        edittext.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        edittext.hint = getString(R.string.alert_filepick_placeholder)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_files_complete_title)
        builder.setMessage(R.string.alert_files_complete_message)
        builder.setView(edittext)
        // With cancel disabled, the OK button is the only way to close the dialog, so every picked
        // file gets added.
        builder.setCancelable(false)

        builder.setPositiveButton(
            R.string.alert_action_ok
        ) { _, _ ->
            val title = edittext.text.toString().let {
                // Only a completely empty entry is replaced by the no-name string; a title made
                // only of spaces is kept as typed.
                if (it.isEmpty())
                    getString(R.string.item_without_name)
                else it
            }
            // The public key of the intervention's group is passed in, and it is null when there
            // is no user manager or no group.
            val attachment = AttachmentFile(
                filename,
                title,
                mimeType,
                ext,
                SafeManager.userManager?.getGroup(intervention)?.publicKey
            )

            SafeManager.userManager?.add(this, attachment, intervention, false)
        }
        builder.setCancelable(false)
        builder.show()
    }


    inner class FilesAdapter(private val files: ArrayList<AttachmentFile>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class FileHolder(v: RecviewFileItemBinding) :
            RecyclerView.ViewHolder(v.root), View.OnClickListener {

            /**
             * Kept so that a click can open the file and the upload callback can tell whether the
             * row has been rebound to another file.
             */
            private var file: Attachment? = null
            val view = v

            init {
                v.root.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                file?.let {
                    @Suppress("Deprecation")
                    val share = Intent(Intent.ACTION_VIEW)
                    // The authority has to match the provider declared in the manifest, and the
                    // path has to lie under a directory the provider exposes; otherwise
                    // getUriForFile throws.
                    val fileURI = FileProvider.getUriForFile(
                        this@FilesActivity,
                        "com.torrinia.safe.fileprovider",
                        File(it.path)
                    )

                    share.setDataAndType(fileURI, it.mimeType)
                    // The grant flags let the receiving app open the content URI without any
                    // storage permission of its own.
                    share.flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

                    // No app may be there to view the file's type.
                    try {
                        this@FilesActivity.startActivity(share)
                    } catch (e: ActivityNotFoundException) {
                        hud.showError()
                        return@let
                    }
                    // The open transition runs only once the viewer activity has actually started.
                    openAnimation(this@FilesActivity)
                }
            }

            fun bind(file: AttachmentFile) {
                this.file = file

                view.title.text = file.title

                // Any status other than Sync asks for an upload on every bind, joining one already
                // running; the result is shown only while the row still shows this file.
                if (file.status !== SyncStatus.Sync) {
                    view.fileUploadingView.visibility = View.VISIBLE
                    view.iconImg.visibility = View.GONE
                    view.uploadDoneImg.visibility = View.GONE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.file_uploading)


                    // Result-style callback: isSuccess chooses between the done icon and the
                    // attention icon.
                    SafeManager.userManager?.upload(file, intervention) {
                        if (this.file !== file) return@upload
                        view.fileUploadingView.visibility = View.GONE
                        view.iconImg.visibility = View.VISIBLE
                        if (it.isSuccess) {
                            // Uploaded successfully
                            view.uploadDoneImg.visibility = View.VISIBLE
                            view.uploadAttentionImg.visibility = View.GONE
                            view.subtitle.text = getString(R.string.file_uploaded)
                        } else {
                            // Something went wrong during upload
                            view.uploadDoneImg.visibility = View.GONE
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.subtitle.text = getString(R.string.file_failupload)
                        }
                    }

                } else {
                    // A synced file shows the done state straight away and starts no upload.
                    view.fileUploadingView.visibility = View.GONE
                    view.iconImg.visibility = View.VISIBLE
                    view.uploadDoneImg.visibility = View.VISIBLE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.file_uploaded)
                }
            }
        }

        /**
         * When the list is empty, position is ignored and the single placeholder row gets the
         * no-files message.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (files.isEmpty()) {
                (holder as? EmptyHolder)?.bind(R.string.files_not_present_message)
            } else {
                (holder as? FileHolder)?.bind(files[position])
            }
        }

        override fun getItemCount(): Int {
            // Zero files still give one row, the placeholder, while three files give three rows.
            return if (files.isEmpty()) 1 else files.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The viewType argument is not used; whether the list is empty decides between an
            // empty holder and a file holder.
            val from = LayoutInflater.from(parent.context)
            return if (files.isEmpty()) {
                val v = RecviewEmptyItemBinding.inflate(
                    from, parent, false
                )
                EmptyHolder(v)
            } else {
                val v = RecviewFileItemBinding.inflate(
                    from, parent, false
                )
                FileHolder(v)
            }
        }
    }
}
