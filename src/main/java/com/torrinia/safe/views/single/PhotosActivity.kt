/*
 * Lists the photo attachments of one intervention, lets the user add a titled photo, and starts
 * uploads for photos that are not yet synced. onCreate reads the intervention id from the intent
 * and wires up the list, the add button and back handling. onStart subscribes to the intervention
 * and to its photos through the user manager, and onStop releases both subscriptions. Each photo
 * update refills the shared photos list in reverse order and installs a new adapter. Adding a
 * photo reads the lateinit intervention, so the intervention observer must have delivered a
 * non-null value first.
 */
package com.torrinia.safe.views.single

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityPhotosBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewPhotoItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity

import kotlin.properties.Delegates

class PhotosActivity : ViewBindingActivity<ActivityPhotosBinding>(ActivityPhotosBinding::inflate) {

    // region Other variables
    private var interventionId by Delegates.notNull<Int>()
    /**
     * Assigned only inside the intervention observer callback, so addImage, uploadBitmap, the
     * reupload item and row uploads throw if they run before the first non-null delivery.
     */
    private lateinit var intervention: Intervention
    /**
     * Both observer handles are kept so destroyObservers can release them on stop and before
     * subscribing again.
     */
    private var interventionObserver: Observer<Intervention?>? = null
    private var photosObserver: Observer<List<AttachmentImage>>? = null
    /**
     * The same list instance is handed to every PhotosAdapter and refilled in place on each
     * update.
     */
    private val photos = arrayListOf<AttachmentImage>()
    private val photoPicker = PhotoPicker(this)
    // endregion

    //region handle life cycle of screen & other configurations

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.photos_title)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // If extras exist but lack the key, Bundle.getInt returns 0, so the let branch still runs
        // with id 0. finish() runs only when the intent has no extras at all.
        intent.extras?.getInt("IN_INTERVENTION_ID")?.let {
            interventionId = it
        } ?: kotlin.run {
            finish()
        }

        // The list starts empty here, so the adapter shows the single placeholder row until the
        // first photo update arrives.
        binding.listView.adapter = PhotosAdapter(photos)
        binding.listView.layoutManager = LinearLayoutManager(this)

        binding.addPhotoBtn.setOnClickListener {
            addImage()
        }

        // The toolbar home button also routes through onBackPressedDispatcher, so both exits
        // finish with closeAnimation.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribing here and unsubscribing in onStop limits list updates to while the screen is
        // visible.
        initializeObservers(interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        // Releasing any earlier observers first keeps a repeated onStart from leaving two active
        // subscriptions per stream.
        destroyObservers()
        interventionObserver = SafeManager.userManager?.observeIntervention(interventionId) { intervention ->
            if (intervention != null) {
                this.intervention = intervention
            }
        }
        // The list is filled in reverse of the delivered order, so a delivery of [a, b, c] is
        // shown as c, b, a.
        photosObserver = SafeManager.userManager?.getPhotosObserver(interventionId) { photos ->
            this.photos.clear()
            this.photos.addAll(photos.reversed())
            // A fresh layout manager and adapter are built on each update instead of notifying the
            // old adapter. This also lets onCreateViewHolder switch between the placeholder and
            // photo rows.
            binding.listView.layoutManager = LinearLayoutManager(this)
            binding.listView.adapter = PhotosAdapter(this.photos)
        }
    }

    override fun onStop() {
        super.onStop()
        destroyObservers()
    }

    private fun destroyObservers() {
        interventionObserver?.destroy()
        photosObserver?.destroy()
    }

    //endregion

    //region other methods

    private fun addImage() {
        // For an intervention removed on the server side, only an alert is shown and the picker
        // never opens.
        if (intervention.isServerSideRemoved) {
            AlertDialog.Builder(this)
                .apply {
                    setTitle(R.string.alert_cannot_add_photo_title)
                    setMessage(
                            when {
                                isAMST -> R.string.alert_interv_removed_photo_message_amst
                                else -> R.string.alert_interv_removed_photo_message
                            }
                    )
                    setPositiveButton(R.string.alert_action_ok, null)
                }.show()
        } else {
            // The picker reports the chosen file name and whether it came from the gallery. Both
            // values are passed on to the title prompt.
            photoPicker.startPicker(
                    intervention = intervention,
                    title = R.string.alert_photopick_title,
                    message = when {
                        isAMST -> R.string.alert_photopick_message_amst
                        else -> R.string.alert_photopick_message
                    },
                    onDone = { filename, fromGallery ->
                        uploadBitmap(filename, fromGallery)
                    }
            )
        }
    }

    /**
     * Asks for a title before the picked file becomes an attachment. The attachment is added only
     * when OK is pressed.
     */
    private fun uploadBitmap(filename: String, fromGallery: Boolean) {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        input.hint = getString(R.string.alert_photopick_placeholder)
        AlertDialog.Builder(this)
            .apply {
                setTitle(R.string.alert_photos_complete_title)
                setMessage(R.string.alert_photos_complete_message)
                this.setView(input)

                // With cancelling disabled, OK is the only way to close the dialog, so every
                // picked photo is added.
                setCancelable(false)
                setPositiveButton(R.string.alert_action_ok) { _, _ ->
                    val title = input.text.toString().let {
                        // Only an empty string falls back to item_without_name. A title of spaces
                        // is kept as typed.
                        when (it.isEmpty()) {
                            true -> getString(R.string.item_without_name)
                            false -> it
                        }
                    }

                    // The key is null when there is no user manager or no group for this
                    // intervention, and it is stored in publicKeyUsed as null.
                    val publicKey = SafeManager.userManager?.getGroup(intervention)?.publicKey
                    val attachment = AttachmentImage(filename, title, AttachmentType.Photo, publicKeyUsed = publicKey)

                    SafeManager.userManager?.add(this@PhotosActivity, attachment, intervention, isLoadFromLibrary = fromGallery)
                }
                setCancelable(false)
            }.show()
    }

    //endregion

    //region handle menu
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Delegates to the dispatcher so the back callback registered in onCreate runs.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.reupload -> {
                // This branch does not return true, so control still falls through to the
                // superclass call below.
                ForceUploadDialog.forceUploadingAttachments(this, intervention, AttachmentType.Photo)
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.attachments_menu, menu)
        return true
    }

    //endregion

    //region photo list adapter

    inner class PhotosAdapter(private val photos: ArrayList<AttachmentImage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // An empty list still reports one item, the placeholder row bound in onBindViewHolder.
            return if (photos.isEmpty()) 1 else photos.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The safe casts make binding a no-op if the holder type does not match the current
            // emptiness of the list.
            if (photos.isEmpty()) {
                (holder as? EmptyHolder)?.bind(R.string.photos_not_present_message)
            } else {
                (holder as? PhotoHolder)?.bind(photos[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The row type is chosen from list emptiness, and viewType is ignored. This holds
            // because the list is only refilled together with a new adapter.
            if (photos.isEmpty()) {
                val binding = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return EmptyHolder(binding)
            }

            val binding = RecviewPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PhotoHolder(binding)
        }

        inner class PhotoHolder(v: RecviewPhotoItemBinding) : RecyclerView.ViewHolder(v.root), View.OnClickListener {

            /**
             * Holds the photo currently bound to this row. Asynchronous callbacks compare against
             * it to drop results meant for a row that has since been recycled.
             */
            private var photo: Attachment? = null
            var view: RecviewPhotoItemBinding = v

            init {
                v.root.setOnClickListener(this)
            }

            /**
             * Does nothing until bind has run. It opens the visualizer with the stored path and
             * title.
             */
            override fun onClick(v: View) {
                photo?.let {
                    val intent = Intent(this@PhotosActivity, ImageAttachmentVisualizer::class.java)
                    intent.putExtra("image_url", it.path)
                    intent.putExtra("image_title", it.title)
                    startActivity(intent)
                    openAnimation()
                }
            }

            fun bind(photo: AttachmentImage) {
                this.photo = photo
                view.title.text = photo.title

                // Every bind of a row not in Sync status calls upload (joining one already
                // running), and shows the uploading state until the callback arrives for this row.
                if (photo.status != SyncStatus.Sync) {
                    // UploadingUI
                    view.photoUploadingView.visibility = View.VISIBLE
                    // While uploading, the icon and both result markers are hidden so only the
                    // progress view shows.
                    view.iconImg.visibility = View.GONE
                    view.uploadDoneImg.visibility = View.GONE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.photo_uploading)

                    // Try to upload
                    SafeManager.userManager?.upload(photo, intervention) { response ->
                        if (this.photo !== photo) return@upload
                        // Reached only if the row still shows the same photo instance, so a
                        // recycled row never shows another photo's result.
                        view.photoUploadingView.visibility = View.GONE
                        view.iconImg.visibility = View.VISIBLE

                        // Success shows the done marker and failure shows the attention marker.
                        // The icon becomes visible in both cases.
                        if (response.isSuccess) {
                            view.uploadDoneImg.visibility = View.VISIBLE
                            view.uploadAttentionImg.visibility = View.GONE
                            view.subtitle.text = getString(R.string.photo_uploaded)
                        } else {
                            view.uploadDoneImg.visibility = View.GONE
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.subtitle.text = getString(R.string.photo_failupload)
                        }
                    }
                } else {
                    // Synced photos skip the upload call and show the done state directly.
                    view.photoUploadingView.visibility = View.GONE
                    view.iconImg.visibility = View.VISIBLE
                    view.uploadDoneImg.visibility = View.VISIBLE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.photo_uploaded)
                }

                // Clearing the image first stops a recycled row from showing the previous photo's
                // bitmap while the low-resolution one loads. The identity check in the callback
                // drops late results.
                view.photoView.setImageDrawable(null)
                photo.getLowBitmap { lowBitmap ->
                    if (this.photo === photo) view.photoView.setImageBitmap(lowBitmap)
                }
            }
        }
    }

    //endregion
}
