/*
 * Shows the audio attachments of one intervention, newest first, lets the user record a new one
 * and opens an item in PlayAudioActivity when tapped. onCreate reads the intervention id from the
 * launching intent and wires up the list and the add button. onStart subscribes to the
 * intervention and to its audio list through SafeManager.userManager, and onStop cancels both
 * subscriptions. A recording made in RecordAudioActivity comes back as a file path; the user gives
 * it a title, the file is moved into the intervention's audio directory and the result is passed
 * to userManager.add. Each row whose status is Unsync or Uploading starts an upload when bound and
 * updates its icons when the upload callback fires.
 */
package com.torrinia.safe.views.single

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityAudiorecordBinding
import com.torrinia.safe.databinding.RecviewAudiorecordItemBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.AttachmentAudio
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.views.single.audio.PlayAudioActivity
import com.torrinia.safe.views.single.audio.RecordAudioActivity
import java.io.File
import java.util.UUID
import kotlin.properties.Delegates

class AudioActivity: ViewBindingActivity<ActivityAudiorecordBinding>(ActivityAudiorecordBinding::inflate) {

    // OBJECTS

    private var interventionId: Int by Delegates.notNull()
    /**
     * Assigned only by the intervention observer, and only when it delivers a non-null value, so
     * the add button and the upload in bind rely on that first delivery having happened.
     */
    private lateinit var intervention: Intervention

    /**
     * This single list instance is handed to every adapter; the audios observer clears and refills
     * it in place rather than replacing it.
     */
    private var audios = arrayListOf<AttachmentAudio>()

    /**
     * Subscription handles kept so destroyObservers can cancel them; both stay null until the
     * first onStart.
     */
    private var interventionObserver: Observer<Intervention?>? = null
    private var audiosObserver: Observer<List<AttachmentAudio>>? = null

    /**
     * Registered while the activity is being constructed, since the activity result API requires
     * registration before the activity is started.
     */
    private val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // path of the just recorded audio file
            val audioPath = result.data?.getStringExtra("AudioJustRecorded")
            // A title is asked for only when the recorder returns RESULT_OK together with a path;
            // any other result adds nothing.
            if (audioPath != null) {
                val input = EditText(this)
                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                input.hint = getString(R.string.alert_audiopick_placeholder)
                val alertDialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.alert_audios_complete_title)
                    setMessage(R.string.alert_audios_complete_message)
                    setView(input)
                    setCancelable(false)
                    // An empty title falls back to the default name. The recording is moved under
                    // a random name that keeps its extension, so a file such as rec.m4a becomes
                    // <audioDirectory>/<uuid>.m4a. The group's public key, which may be null here,
                    // is stored with the audio. This code does not touch the list; the list
                    // changes only when the audios observer fires.
                    setPositiveButton(R.string.alert_action_ok) { _, _ ->
                        var inputText = input.text.toString()
                        if (inputText.isEmpty())
                            inputText = getString(R.string.audios_without_name)
                        val file = File(audioPath)
                        val newFile = File("${intervention.audioDirectory}/${UUID.randomUUID()}.${file.extension}")
                        // copyTo does not overwrite by default and throws if the target exists;
                        // the fresh UUID name keeps the target new.
                        file.copyTo(newFile)   // to save in Safe directory
                        file.delete()
                        val groupPublicKey = SafeManager.userManager?.getGroup(intervention)?.publicKey
                        val audio = AttachmentAudio(
                            path = newFile.absolutePath,
                            title = inputText,
                            publicKeyUsed = groupPublicKey)
                        SafeManager.userManager?.add(this@AudioActivity, audio, intervention, false)
                    }
                    setCancelable(false) // the dialog can only be closed with OK
                }
                alertDialog.show()
            }
        }
    }

    // METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup layout
        title = getString(R.string.audio_section_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // start up
        val id = intent.extras?.getInt("IN_INTERVENTION_ID")
        if (id != null)
            interventionId = id
        else {
            finish()
        }

        // configure adapter and list
        binding.audioList.adapter = AudioRecordAdapter(audios)
        binding.audioList.layoutManager = LinearLayoutManager(this)

        // Adding is refused with an explanatory dialog in two cases: the intervention was removed
        // on the server, or its group has no public key. The recorder is launched only when
        // neither case applies.
        binding.addAudioBtn.setOnClickListener{
            if (intervention.isServerSideRemoved) {
                val alertDialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.alert_cannot_add_audio_title)
                    setMessage(if (isAMST) R.string.alert_interv_removed_audio_message_amst else R.string.alert_interv_removed_audio_message)
                    setPositiveButton(R.string.alert_action_ok, null)
                }
                alertDialog.show()
            } else {
                val groupPublicKey = SafeManager.userManager?.getGroup(intervention)?.publicKey
                if (groupPublicKey != null) {
                    val intent = Intent(this, RecordAudioActivity::class.java)
                    startForResult.launch(intent)
                    openAnimation(this)
                } else {
                    val alertDialog = AlertDialog.Builder(this).apply {
                        setTitle(R.string.alert_cannot_add_audio_title)
                        setMessage(if (isAMST) R.string.alert_team_without_key_audio_message_amst else R.string.alert_team_without_key_audio_message)
                        setPositiveButton(R.string.alert_action_ok, null)
                    }
                    alertDialog.show()
                }
            }
        }

        // redirect BACK to its corresponding activity
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation(this@AudioActivity)
        }
    }

    override fun onStart() {
        super.onStart()

        // observers
        initializeObservers(interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        val userManager = SafeManager.userManager

        // Cancels any earlier subscriptions first, so calling onStart again does not stack a
        // second pair of observers.
        destroyObservers()
        this.interventionObserver = userManager?.observeIntervention(interventionId) { intervention ->
            if (intervention != null) {
                this.intervention = intervention
            }
        }
        // Each delivery replaces the contents in reverse order, so [a, b, c] is shown as c, b, a.
        // It then installs a new adapter and layout manager, which rebinds every row and so runs
        // the bind-time upload again for pending items.
        this.audiosObserver = userManager?.getAudiosObserver(interventionId) { audios ->
            this.audios.clear()
            this.audios.addAll(audios.reversed()) // we show the last items first
            binding.audioList.layoutManager = LinearLayoutManager(this)
            binding.audioList.adapter = AudioRecordAdapter(this.audios)
        }
    }

    override fun onStop() {
        super.onStop()
        destroyObservers()
    }

    private fun destroyObservers() {
        this.interventionObserver?.destroy()
        this.audiosObserver?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // ADAPTER

    inner class AudioRecordAdapter(private val audios: ArrayList<AttachmentAudio>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * An empty list still reports one row, the placeholder that shows the "no audio" message.
         */
        override fun getItemCount(): Int {
            return if (audios.isEmpty()) 1 else audios.size
        }

        /**
         * The holder type is chosen by whether the list is empty, not by viewType. This works only
         * because a new adapter is installed whenever the list changes.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (audios.isEmpty()) {
                val binding = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyHolder(binding)
            } else {
                val binding = RecviewAudiorecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AudioRecordHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (audios.isEmpty()) {
                (holder as? EmptyHolder)?.bind(R.string.audio_not_present_message)
            } else {
                (holder as? AudioRecordHolder)?.bind(audios[position])
            }
        }

        /**
         * The holder acts as the click listener of its own root view and remembers the audio it
         * last bound.
         */
        inner class AudioRecordHolder(v: RecviewAudiorecordItemBinding) : RecyclerView.ViewHolder(v.root), View.OnClickListener {

            var view: RecviewAudiorecordItemBinding = v

            init {
                v.root.setOnClickListener(this)
            }

            // Holder object
            private var audio: AttachmentAudio? = null

            override fun onClick(v: View) {
                // A click that arrives before the first bind has no audio and is ignored.
                val audio = audio ?: return
                val context = this@AudioActivity
                val intent = Intent(context, PlayAudioActivity::class.java)
                intent.putExtra("audio_path", audio.path)
                intent.putExtra("audio_title", audio.title)
                context.startActivity(intent)
                openAnimation(context)
            }

            /**
             * Sets one of three row states. Unsync and Uploading show a progress view and start an
             * upload. Sync shows the done icon. Any other status shows the attention icon with the
             * keep-locally text.
             */
            fun bind(audio: AttachmentAudio) {
                this.audio = audio

                view.title.text = audio.title
                view.durationLbl.text = audio.durationString

                if (audio.status == SyncStatus.Unsync || audio.status == SyncStatus.Uploading) {
                    view.audioUploadingView.visibility = View.VISIBLE
                    view.iconImg.visibility = View.GONE
                    view.uploadDoneImg.visibility = View.GONE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.subtitle.text = getString(R.string.audio_uploading)
                    // Runs on every bind of an Unsync or Uploading item; an upload already running
                    // is joined. The callback writes to this row only while it still shows it.
                    SafeManager.userManager?.upload(audio, intervention) {
                        // Holders are recycled, so the row may now show a different audio; the
                        // reference check drops callbacks that belong to the previous item.
                        if (this.audio !== audio) return@upload

                        view.audioUploadingView.visibility = View.GONE
                        view.iconImg.visibility = View.VISIBLE

                        // it is the upload result. Success shows the done icon; failure shows the
                        // attention icon with the failed-upload text.
                        if (it.isSuccess) {
                            view.uploadDoneImg.visibility = View.VISIBLE
                            view.uploadAttentionImg.visibility = View.GONE
                            view.subtitle.text = getString(R.string.audio_uploaded)
                        } else {
                            view.uploadDoneImg.visibility = View.GONE
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.subtitle.text = getString(R.string.audio_failupload)
                        }
                    }
                } else {
                    view.audioUploadingView.visibility = View.GONE
                    view.iconImg.visibility = View.VISIBLE

                    // Only Sync counts as uploaded here; every other non-pending status falls into
                    // the keep-locally branch.
                    if (audio.status == SyncStatus.Sync) {
                        view.uploadDoneImg.visibility = View.VISIBLE
                        view.uploadAttentionImg.visibility = View.GONE
                        view.subtitle.text = getString(R.string.audio_uploaded)
                    }
                    else {
                        view.uploadDoneImg.visibility = View.GONE
                        view.uploadAttentionImg.visibility = View.VISIBLE
                        view.subtitle.text = getString(R.string.audio_keeplocally)
                    }
                }
            }
        }
    }
}
