/*
 * Lists the people attached to one intervention, whose id arrives as the "IN_INTERVENTION_ID"
 * extra, and keeps the list live while the screen is visible. onStart subscribes to the
 * intervention and its people through SafeManager.userManager, and onStop releases both
 * subscriptions. Each people update refills the shared `people` list, rebuilds the adapter and
 * sets a warning banner about involved people. Rows show each person's role and sync state; rows
 * not yet synced start an upload when bound, and tapping a row opens PersonActivity with both ids.
 */
package com.torrinia.safe.views.single

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.openAnimation
import com.torrinia.safe.databinding.ActivityPeopleBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewPersonItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import kotlin.properties.Delegates
import net.sf.scuba.data.Gender

class PeopleActivity: ViewBindingActivity<ActivityPeopleBinding>(ActivityPeopleBinding::inflate) {
    /**
     * Delegates.notNull makes any read before assignment throw; onStart reads it.
     */
    private var interventionId by Delegates.notNull<Int>()

    /**
     * Assigned only from the intervention observer, so the add button and row uploads need that
     * callback to have delivered a non-null value first.
     */
    private lateinit var intervention: Intervention
    private var interventionObserver: Observer<Intervention?>? = null
    private var peopleObserver: Observer<List<Person>>? = null
    /**
     * The same list instance is handed to every PeopleAdapter, and the people observer refills it
     * in place.
     */
    private var people = arrayListOf<Person>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.people_section_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }

        // -1 is the fallback when the extra is missing.
        val interventionId = extras.getInt("IN_INTERVENTION_ID", -1)
        if (interventionId != -1) {
            this.interventionId = interventionId
        } else {
            finish()
        }

        binding.listView.adapter = PeopleAdapter(people)
        binding.listView.layoutManager = LinearLayoutManager(this)

        binding.addPersonBtn.setOnClickListener {
            // AcquirePersonActivity.addPerson supplies two callbacks, and this dialog picks
            // between them: positive reads an electronic document, negative starts manual entry.
            AcquirePersonActivity.addPerson(this, intervention) { onEDoc, onManually ->
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.choose_insertion_mode)
                builder.setMessage(R.string.choose_insertion_mode_description)
                builder.setPositiveButton(R.string.choose_insertion_mode_button_read) { _, _ -> onEDoc() }
                builder.setNegativeButton(R.string.choose_insertion_mode_button_insert) { _, _ -> onManually() }
                builder.show()
            }
        }

        // The back callback finishes with the close transition; the toolbar home button is routed
        // here too.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    override fun onStart() {
        super.onStart()

        initializeObservers(interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        // Releasing first means a repeated call never leaves two subscriptions per source alive.
        destroyObservers()

        // A null intervention is ignored, so the last non-null value stays in use.
        interventionObserver = SafeManager.userManager?.observeIntervention(interventionId) {
            if (it != null) {
                intervention = it
            }
        }

        peopleObserver = SafeManager.userManager?.getPeopleObserver(interventionId) { people ->
            this.people.clear()
            // The list is shown in reverse of the order the observer delivers.
            this.people.addAll(people.reversed())
            binding.listView.layoutManager = LinearLayoutManager(this)
            // A new adapter is set on each update rather than notifying the old one, so every row
            // is recreated and rebound.
            binding.listView.adapter = PeopleAdapter(this.people)

            // Example: roles [involved with deliveryTime null, witness] gives the "not delivered"
            // warning; [witness] alone gives the "at least one involved" warning; a list whose
            // involved people all have a deliveryTime hides the banner.
            val involvedPeople = people.filter { it.role == "involved" }
            if (involvedPeople.isEmpty()) {
                binding.warningPeopleLbl.text = getString(R.string.people_warning_at_least_one_involved)
                binding.warningPeopleView.visibility = View.VISIBLE
            } else {

                if (involvedPeople.any { it.deliveryTime == null }) {
                    binding.warningPeopleLbl.text = getString(R.string.people_warning_some_involved_not_delivered)
                    binding.warningPeopleView.visibility = View.VISIBLE
                } else {
                    binding.warningPeopleView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Pairs with onStart, so updates arrive only while the activity is visible.
     */
    override fun onStop() {
        super.onStop()

        destroyObservers()
    }

    private fun destroyObservers() {
        interventionObserver?.destroy()
        peopleObserver?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routing home through the dispatcher reuses the back callback, so both exits play the
        // same animation.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    inner class PeopleAdapter(private val people: ArrayList<Person>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // An empty list still reports one item, the placeholder row.
            return if (people.isEmpty()) 1 else people.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (people.isEmpty()) {
                // The safe cast skips binding if a holder of the other kind is recycled into this
                // position.
                val view = holder as? EmptyHolder
                view?.bind(R.string.people_not_present_message)
                return
            }
            val view = holder as? PersonHolder
            view?.bind(people[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder type is chosen from the list's emptiness rather than from viewType; the
            // data is fixed once the adapter exists, because updates install a new one.
            if (people.isEmpty()) {
                val binding = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return EmptyHolder(binding)
            }

            val binding = RecviewPersonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PersonHolder(binding)
        }

        inner class PersonHolder(v: RecviewPersonItemBinding) : RecyclerView.ViewHolder(v.root), View.OnClickListener {
            var view: RecviewPersonItemBinding = v
            /**
             * Null until bind runs; onClick does nothing until then.
             */
            private var person: Person? = null

            init {
                view.root.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                val person = person ?: return

                val intent = Intent(this@PeopleActivity, PersonActivity::class.java)
                intent.putExtra("IN_PERSON_ID", person.id)
                // The intervention id is passed along so the person screen can open without
                // another lookup.
                intent.putExtra("IN_INTERVENTION_ID", interventionId)
                startActivity(intent)
                openAnimation()
            }

            fun bind(person: Person) {
                this.person = person

                // The role is matched by its value against the user manager's role list; with no
                // match the subtitle is cleared and the attention icon stays hidden.
                val role = SafeManager.userManager?.personRoles?.find { it.value == person.role }

                // Builds e.g. "M R, <age label> 34, <report text>", where the report part is added
                // only when reportNumber is non-null.
                val sb = StringBuilder()
                sb.append(person.initialFirstName)
                sb.append(" ")
                sb.append(person.initialLastName)
                sb.append(", ")
                sb.append(getString(R.string.person_age))
                sb.append(" ")
                sb.append(person.age)

                person.reportNumber?.let { reportNumber ->
                    val formatString = getString(R.string.person_report_number)
                    val content = String.format(formatString, reportNumber)
                    sb.append(", ")
                    sb.append(content)
                }

                view.titleLbl.text = sb.toString()
                view.subtitleLbl.text = role?.label
                // Flags an involved person missing either deliveredTo or deliveryTime; the banner
                // in initializeObservers checks deliveryTime only.
                view.attentionImg.visibility = if ((role?.value == "involved") && ((person.deliveredTo == null) || (person.deliveryTime == null))) View.VISIBLE else View.GONE
                view.iconImg.setImageDrawable(ContextCompat.getDrawable(this@PeopleActivity, if (person.gender == Gender.FEMALE) R.drawable.female_icon else R.drawable.male_icon))

                // Any status other than Sync starts an upload each time the row is bound.
                if (person.status != SyncStatus.Sync) {
                    view.personUploadingView.visibility = View.VISIBLE
                    view.uploadDoneImg.visibility = View.GONE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.uploadingLbl.text = getString(R.string.person_uploading)
                    // The callback writes to this holder's views, which may by then show another
                    // row.
                    SafeManager.userManager?.upload(person, intervention) { response ->
                        view.personUploadingView.visibility = View.GONE
                        view.iconImg.visibility = View.VISIBLE
                        // On a failed upload the row shows the attention icon and the failure
                        // label.
                        if (!response.isSuccess) {
                            view.uploadDoneImg.visibility = View.GONE
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.uploadingLbl.text = getString(R.string.person_failupload)
                        }
                    }
                } else {
                    view.personUploadingView.visibility = View.GONE
                    view.uploadDoneImg.visibility = View.VISIBLE
                    view.uploadAttentionImg.visibility = View.GONE
                    view.uploadingLbl.text = getString(R.string.person_uploaded)
                }
            }
        }
    }
}
