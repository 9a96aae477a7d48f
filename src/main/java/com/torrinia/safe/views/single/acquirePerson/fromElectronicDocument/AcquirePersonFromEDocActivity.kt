/*
 * Runs a flow that gets a Person from an electronic document and hands it back to the caller as
 * this activity's result. On creation it may first launch a tutorial, then fills the fragment
 * container with SelectModeToAuthFragment. Back presses go through a callback that pops fragments
 * or, on the first screen, asks the user to confirm exit. The tutorial flag in Preferences is set
 * only when the tutorial returns RESULT_OK.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentTransaction
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.databinding.ActivityAcquirePersonFromEdocBinding
import com.torrinia.safe.getEdocTutorialReaded
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.setEdocTutorialReaded
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import com.torrinia.safe.views.tutorial.TutorialActivity

class AcquirePersonFromEDocActivity :
    ViewBindingActivity<ActivityAcquirePersonFromEdocBinding>(ActivityAcquirePersonFromEdocBinding::inflate) {

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires for launching.
     */
    private val startTutorialForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK marks the tutorial read; a cancelled tutorial leaves the flag
                // false, so the check in onCreate shows it again next time.
                Preferences.shared.setEdocTutorialReaded(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_close_black)
        // Se deve mostrare la guida iniziale
        if (!Preferences.shared.getEdocTutorialReaded()) {
            val intent = Intent(this, TutorialActivity::class.java).apply {
                putExtra(
                    "IN_TUTORIAL_IMAGES",
                    TutorialActivity.tutorialEdoc
                )
            }
            startTutorialForResult.launch(intent)
        }

        // Only on the first onCreate: after a recreation the restored back stack keeps the screen
        // the user was on.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.containerEdoc, SelectModeToAuthFragment())
            // Putting the first fragment on the back stack makes backStackEntryCount equal 1 on
            // the first screen, which the back callback relies on.
            transaction.addToBackStack(null)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.commit()
        }

        onBackPressedDispatcher.addCallback(this) {
            // A count of 1 means only the first fragment is left, so popping would empty the
            // container; the exit alert is shown instead.
            if (supportFragmentManager.backStackEntryCount == 1) {
                AcquirePersonActivity.showAlertToExit(this@AcquirePersonFromEDocActivity)
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Puts the person under OUT_PERSON_READED with RESULT_OK and finishes, so the launching screen
     * receives it.
     */
    fun onPersonAcquired(person: Person) {
        val intent = Intent()
        intent.putExtra(AcquirePersonFromEDocActivity.OUT_PERSON_READED, person)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the close icon through the same dispatcher, so it behaves exactly like
                // back, including the exit alert on the first screen.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        const val OUT_PERSON_READED = "OUT_PERSON_READED"
    }
}
