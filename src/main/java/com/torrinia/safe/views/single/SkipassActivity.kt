/*
 * Shows the skipass photos attached to one intervention, lets the user add new ones, and tracks
 * each one's upload. The intervention id comes from the launching intent. While the screen is
 * started, two user-manager observers keep the intervention and the skipass list current, and each
 * list update rebuilds the adapter. Adding goes through the photo picker, then a non-cancelable
 * dialog asks for a title before the attachment is handed to the user manager. Rows not yet synced
 * request their upload while binding, and tapping a row opens the image in a viewer activity.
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
import com.torrinia.safe.openAnimation
import com.torrinia.safe.databinding.ActivitySkipassBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewPhotoItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity

import kotlin.properties.Delegates

class SkipassActivity : ViewBindingActivity<ActivitySkipassBinding>(ActivitySkipassBinding::inflate) {
    /**
     * Set from the intent extra in onCreate and read in onStart; as with any Delegates.notNull
     * property, reading it before it is set throws.
     */
    private var interventionId by Delegates.notNull<Int>()
    /**
     * Assigned only inside the intervention observer callback, so addSkipass, row uploads and the
     * reupload menu item rely on that callback having run at least once.
     */
    private lateinit var intervention: Intervention
    private var interventionObserver: Observer<Intervention?>? = null
    private var skipassObserver: Observer<List<AttachmentImage>>? = null
    /**
     * Shared backing list: the adapter holds this same instance, and the skipass observer empties
     * and refills it in place.
     */
    private val skipasses = arrayListOf<AttachmentImage>()
    private val photoPicker = PhotoPicker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.skipass_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // When the extras bundle is null, the chain yields null and the run block finishes the
        // activity.
        intent.extras?.getInt("IN_INTERVENTION_ID")?.let { interventionId = it }
            ?: run {
                finish()
            }
        binding.listView.adapter = SkipassAdapter(skipasses)
        binding.listView.layoutManager = LinearLayoutManager(this)

        binding.addSkipassBtn.setOnClickListener {
            addSkipass()
        }

        // Back closes the screen with the app's closing transition; the toolbar home button is
        // routed here too, through onOptionsItemSelected.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered on every start and destroyed in onStop, so updates are handled
        // only while the screen is started.
        initializeObservers(interventionId = interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        // Destroying any earlier registration first leaves only one pair of live observers if
        // initializeObservers runs again.
        destroyObservers()
        interventionObserver = SafeManager.userManager?.observeIntervention(interventionId) {
            it?.let { intervention = it }
        }
        skipassObserver =
            SafeManager.userManager?.getSkipassObserver(interventionId) { skipasses ->
                this.skipasses.clear()
                // The delivered order is reversed for display, e.g. a delivered [a, b, c] is shown
                // as c, b, a.
                this.skipasses.addAll(skipasses.reversed())
                // A new layout manager and adapter are attached on every update rather than
                // notifying the existing adapter of changes.
                binding.listView.layoutManager = LinearLayoutManager(this)
                binding.listView.adapter = SkipassAdapter(this.skipasses)
            }
    }

    override fun onStop() {
        super.onStop()
        destroyObservers()
    }

    private fun destroyObservers() {
        interventionObserver?.destroy()
        skipassObserver?.destroy()
    }

    private fun addSkipass() {
        // A server-side removed intervention cannot take new skipasses, so the user only gets an
        // explanatory dialog with an OK button.
        if (intervention.isServerSideRemoved) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_cannot_add_skipass_title)
            builder.setMessage(if (isAMST) R.string.alert_interv_removed_skipass_message_amst else R.string.alert_interv_removed_skipass_message)
            builder.setPositiveButton(R.string.alert_action_ok, null)
            builder.show()
        } else {
            // The picker callback supplies the stored file name and whether the image came from
            // the gallery; both are passed on to uploadBitmap.
            photoPicker.startPicker(
                intervention,
                R.string.alert_skipasspick_title,
                if (isAMST) R.string.alert_skipasspick_message_amst else R.string.alert_skipasspick_message
            ) { filename, fromGallery -> uploadBitmap(filename, fromGallery) }
        }
    }

    /**
     * Asks for a title for the picked photo and then hands the new attachment to the user manager;
     * the dialog offers only OK and cannot be cancelled, so it closes only by confirming.
     */
    private fun uploadBitmap(filename: String, fromGallery: Boolean) {
        val editText = EditText(this)
        // The cap-characters flag asks the keyboard for upper-case input; it does not convert text
        // typed in another case.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        editText.hint = getString(R.string.alert_skipasspick_placeholder)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_skipass_complete_title)
        builder.setMessage(R.string.alert_skipass_complete_message)
        builder.setView(editText)
        builder.setCancelable(false)
        // An empty field falls back to a default title; the stored title is the skipass prefix, "
        // - ", then that text, e.g. typing AB12 gives the prefix followed by " - AB12".
        builder.setPositiveButton(R.string.alert_action_ok) { dialog, which ->
            val title = editText.text.toString().takeIf { it.isNotEmpty() }
                ?: getString(R.string.skipass_without_title)

            val skipass = AttachmentImage(
                path = filename,
                title = "${getString(R.string.skipass_prefix)} - $title",
                type = AttachmentType.Skipass,
                publicKeyUsed = SafeManager.userManager?.getGroup(intervention)?.publicKey
            )

            // Nothing here touches the local list; the list changes only when the skipass observer
            // delivers new data.
            SafeManager.userManager?.add(
                context = this,
                skipass,
                intervention,
                fromGallery
            )
        }
        builder.setCancelable(false)
        builder.show()
    }

    inner class SkipassAdapter(private val skipasses: ArrayList<AttachmentImage>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // An empty list still shows one placeholder row
        override fun getItemCount(): Int {
            return if (skipasses.isEmpty()) 1 else skipasses.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The holder type checks guard against binding a holder created for the other state,
            // since every row shares one view type.
            if (skipasses.isEmpty()) {
                if (holder is EmptyHolder)
                    holder.bind(R.string.skipass_not_present_message)
            } else {
                if (holder is SkipassHolder)
                    holder.bind(skipasses[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (skipasses.isEmpty()) {
                val v = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyHolder(v)
            } else {
                val v = RecviewPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SkipassHolder(v)
            }
        }

        /**
         * The skipass field records which attachment the row currently shows, so asynchronous
         * callbacks can tell whether the row has been rebound since they started.
         */
        inner class SkipassHolder(var view: RecviewPhotoItemBinding) :
            RecyclerView.ViewHolder(view.root), View.OnClickListener {
            private var skipass: Attachment? = null

            init {
                itemView.setOnClickListener(this)
            }

            /**
             * A tap before the first bind does nothing because skipass is still null.
             */
            override fun onClick(v: View) {
                this.skipass?.let {
                    val intent = Intent(this@SkipassActivity, ImageAttachmentVisualizer::class.java)
                    // The viewer receives the attachment path and title as extras, and the opening
                    // transition plays after it is started.
                    intent.putExtra("image_url", it.path)
                    intent.putExtra("image_title", it.title)
                    startActivity(intent)
                    openAnimation()
                }
            }

            fun bind(skipass: AttachmentImage) {
                this.skipass = skipass
                view.title.text = skipass.title
                view.iconImg.setImageResource(R.drawable.skipass)

                // Every bind of a row that is not yet Sync asks for its upload, joining one already
                // running; the result is shown only while the row still shows this skipass.
                if (skipass.status == SyncStatus.Sync) {
                    view.photoUploadingView.visibility = View.GONE
                    view.iconImg.visibility = View.VISIBLE
                    view.uploadDoneImg.visibility = View.VISIBLE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.skipass_uploaded)
                } else {
                    view.photoUploadingView.visibility = View.VISIBLE
                    view.iconImg.visibility = View.GONE
                    view.uploadDoneImg.visibility = View.GONE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.skipass_uploading)
                    SafeManager.userManager?.upload(skipass, intervention) { response ->
                        if (this.skipass !== skipass) return@upload
                        view.photoUploadingView.visibility = View.GONE
                        view.iconImg.visibility = View.VISIBLE
                        if (response.isSuccess) {
                            view.uploadDoneImg.visibility = View.VISIBLE
                            view.uploadAttentionImg.visibility = View.GONE
                            view.subtitle.text = getString(R.string.skipass_uploaded)
                        } else {
                            view.uploadDoneImg.visibility = View.GONE
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.subtitle.text = getString(R.string.skipass_failupload)
                        }
                    }
                }

                // Clearing the image first stops a recycled row from briefly showing the previous
                // skipass; the identity check then drops any bitmap that arrives after the row was
                // rebound.
                view.photoView.setImageDrawable(null)
                skipass.getLowBitmap { bitmap -> if (this.skipass === skipass) view.photoView.setImageBitmap(bitmap) }
            }
        }
    }

    /**
     * Home is sent to the back dispatcher and returns true; reupload forces uploading of this
     * intervention's skipass attachments and then falls through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.reupload -> {
                ForceUploadDialog.forceUploadingAttachments(this, intervention, AttachmentType.Skipass)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the attachments menu; returning true makes the menu shown.
        menuInflater.inflate(R.menu.attachments_menu, menu)
        return true
    }
}
