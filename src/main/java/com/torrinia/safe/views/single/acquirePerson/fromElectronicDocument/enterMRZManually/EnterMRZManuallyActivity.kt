/*
 * Hosts the manual MRZ entry steps in one container, starting with EnterCardNumberFragment. The
 * system back action and the toolbar up arrow both go through one callback. Back removes one step
 * at a time and finishes the activity when only the first step remains; the final step sets the
 * result before finishing.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.torrinia.safe.R

class EnterMRZManuallyActivity : AppCompatActivity(R.layout.activity_enter_mrz_manually) {


    companion object {
        const val MANUALLY_BASIC_MRZ = "MANUALLY_BASIC_MRZ"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After a recreation the restored back stack already holds the steps.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(R.id.containerEnterManually, EnterCardNumberFragment())
            // The first step is itself on the back stack, so a count of 1 means the user is on the
            // first step.
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }

        onBackPressedDispatcher.addCallback(this){
            if (supportFragmentManager.backStackEntryCount == 1) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the up arrow through the dispatcher so it follows the same pop-or-finish
                // rule as the system back button.
                super.onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
