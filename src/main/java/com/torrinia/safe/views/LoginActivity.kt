/*
 * Shows the login screen for the operative mode stored in Preferences and sends the entered
 * credentials to SafeManager.logIn. onCreate first reads the mode to set the labels and the isWK
 * flag. Hiding the forgot-password button and each later login call both depend on that flag, so
 * the mode switch must run before them. A triple tap on the logo toggles a persisted demo flag.
 * Back, and the change-mode button, clear the mode and return to the mode selection screen. A
 * successful login opens MenuActivity and finishes this screen; each failure status shows its own
 * dialog.
 */
package com.torrinia.safe.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.torrinia.safe.AppConfig
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityLoginBinding
import com.torrinia.safe.isDemo
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.setOperativeMode
import com.torrinia.safe.utils.ViewBindingActivity

/**
 * Login screen for the selected operative mode.
 */
class LoginActivity : ViewBindingActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    companion object {
        /**
         * Intent extra key. When the launching intent carries a string under it, that text is
         * shown once in a cancelable warning dialog during onCreate.
         */
        const val WARNING_TO_SHOW = "MessageToShow"
    }

    /**
     * Set only when the stored mode is WhiteCross. It hides the forgot-password button and is
     * passed to SafeManager.logIn as isWK.
     */
    private var isWK = false
    /**
     * Local copy of Preferences.shared.isDemo. The demo dialog flips it and writes it back, and it
     * picks both the dialog message and the demo icon visibility.
     */
    private var demoVersion = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Allow vector drawables from resources on older Android versions
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        title = getString(R.string.credential_title)
        supportActionBar?.hide()

        when(Preferences.shared.getOperativeMode()) {
            OperativeMode.Unselected -> {
                // For Unselected, changeOperativeModeBtn keeps the text it already has, and isWK
                // stays false.
                binding.rescueMode.text = ""
            }
            OperativeMode.Rescuer -> {
                binding.rescueMode.text = getString(R.string.rescuer_uppercase)
                binding.changeOperativeModeBtn.text = getString(R.string.you_are_not_a_rescuer)
            }
            OperativeMode.Amst -> {
                binding.rescueMode.text = getString(R.string.instructor_uppercase)
                binding.changeOperativeModeBtn.text = getString(R.string.you_are_not_a_instructor)
            }
            OperativeMode.WhiteCross -> {
                binding.rescueMode.text = getString(R.string.white_cross_uppercase)
                binding.changeOperativeModeBtn.text = getString(R.string.you_are_not_a_wk)
                isWK = true
            }
        }
        demoVersion = Preferences.shared.isDemo
        binding.demoIcon.visibility = if (demoVersion) View.VISIBLE else View.GONE
        intent.getStringExtra(WARNING_TO_SHOW)?.let { message ->
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_warning)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.alert_action_ok) { _, _ -> }
            builder.setCancelable(true)
            builder.show()
        }

        // Setup demo trigger with THREE fast taps on the main logo. Then show a dialog with the
        // options to enable and disable the demo mode.
        binding.safeIconView.setOnTouchListener(object : View.OnTouchListener {
            var handler = Handler(Looper.getMainLooper())

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Stores the press start so that ACTION_UP can measure how long the logo was
                    // held.
                    MotionEvent.ACTION_DOWN -> touchDownMs = System.currentTimeMillis()
                    MotionEvent.ACTION_UP -> {
                        // Clears anything queued on this listener's handler on each release.
                        handler.removeCallbacksAndMessages(null)
                        when {
                            // A press held past the long-press timeout counts as a long press: it
                            // clears the tap sequence and returns false, leaving the event
                            // unconsumed.
                            System.currentTimeMillis() - touchDownMs > ViewConfiguration.getLongPressTimeout() -> {
                                // Long press: reset the tap sequence
                                numberOfTaps = 0
                                lastTapTimeMs = 0
                                // Leaves this release unconsumed and skips the performClick call
                                // below.
                                return false
                            }
                            // A release within the double-tap timeout of the previous one extends
                            // the run; otherwise the run restarts at 1. With a 300 ms timeout,
                            // releases at 0, 200 and 450 ms count 1, 2, 3, but a fourth release at
                            // 900 ms restarts at 1.
                            numberOfTaps > 0 && System.currentTimeMillis() - lastTapTimeMs < ViewConfiguration.getDoubleTapTimeout() -> numberOfTaps += 1
                            else -> numberOfTaps = 1
                        }
                        // Release time of this tap, which the next ACTION_UP compares against.
                        lastTapTimeMs = System.currentTimeMillis()

                        // The check is for exactly 3, so the dialog opens once per fast run. A
                        // fourth and fifth fast tap push the count to 4 and 5 without reopening it
                        // until the run restarts.
                        if (numberOfTaps == 3) {
                            Toast.makeText(applicationContext, "triple", Toast.LENGTH_SHORT).show()

                            val demoDialog = AlertDialog.Builder(this@LoginActivity)
                            demoDialog.setTitle(R.string.alert_demo_title)
                            // The dialog is not cancelable, so it closes only through its proceed
                            // or cancel button. Cancel leaves the demo flag unchanged.
                            demoDialog.setCancelable(false)
                            demoDialog.setMessage(
                                if (demoVersion) R.string.alert_demo_disable
                                else R.string.alert_demo_enable
                            )
                            demoDialog.setPositiveButton(R.string.alert_demo_proceed) { _, _ ->
                                demoVersion = !demoVersion
                                Preferences.shared.isDemo = demoVersion
                                binding.demoIcon.visibility = if (demoVersion) View.VISIBLE else View.GONE
                            }
                            demoDialog.setNeutralButton(R.string.alert_action_cancel, null)
                            demoDialog.show()
                        }
                    }
                }
                // Called for every action that reaches this point, including ACTION_DOWN. The true
                // return then consumes all events except a long-press release.
                v.performClick()
                return true
            }

            // These fields live in the anonymous listener object, so tap state persists across
            // touches for as long as the listener is attached.
            var lastTapTimeMs: Long = 0
            var touchDownMs: Long = 0
            var numberOfTaps = 0
        })

        // Hide the forgot password button for WK users.
        if (isWK) {
            // This relies on isWK having been set by the mode switch above.
            binding.forgotPwdBtn.visibility = View.GONE
        }

        // ----------------------------------------------- //
        // Button Targets
        // ----------------------------------------------- //

        binding.forgotPwdBtn.setOnClickListener {
            // Opens the password reset path under AppConfig.safeURL in whichever app handles
            // ACTION_VIEW.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.safeURL + "/accounts/password_reset/"))
            startActivity(intent)
        }

        binding.authBtn.setOnClickListener {
            val userName = binding.userNameTxt.text.toString()
            val password = binding.pwdTxt.text.toString()
            // Each empty field is marked separately, and logIn runs only when both are non-empty.
            // Text is not trimmed, so a field of only spaces counts as filled.
            if (userName.isEmpty() || password.isEmpty()) {
                val errorMsg = getString(R.string.field_required_error)
                if (userName.isEmpty()) {
                    binding.userNameTxt.error = errorMsg
                }
                if (password.isEmpty()) {
                    binding.pwdTxt.error = errorMsg
                }
            } else {
                logIn(userName, password)
            }
        }

        binding.changeOperativeModeBtn.setOnClickListener {
            // This goes through the back callback registered below, so the operative mode is reset
            // here as well.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.pwdVisibilityBtn.setOnClickListener {
            // A null transformation means the password is currently shown in plain text. The click
            // masks it and switches the icon, and the next click reverses both.
            if (binding.pwdTxt.transformationMethod == null) {
                binding.pwdVisibilityBtn.setImageResource(R.drawable.icon_not_visibility)
                binding.pwdTxt.transformationMethod = PasswordTransformationMethod()
            } else {
                binding.pwdVisibilityBtn.setImageResource(R.drawable.icon_visibility)
                binding.pwdTxt.transformationMethod = null
            }
        }

        binding.torriniaBar.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example"))
            startActivity(intent)
        }

        // Enabled on registration and tied to this activity's lifecycle, it replaces the default
        // back behaviour instead of simply closing the screen.
        onBackPressedDispatcher.addCallback(this, true) {
            // Go back to the operative mode selection
            Preferences.shared.setOperativeMode(OperativeMode.Unselected)
            startActivity(Intent(this@LoginActivity, SelectRescueModeActivity::class.java))
            closeAnimation(this@LoginActivity)
            finish()
        }
    }


    private fun logIn(userName: String, password: String) {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard before the progress indicator appears. If nothing has focus, a null
        // token is passed.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

        hud.showProgress()
        // Only the response status is used; the callback's second argument is ignored. The
        // progress indicator is dismissed before any branch runs.
        SafeManager.logIn(userName, password, isWK = isWK) { loginResp, _ ->
            hud.dismissImmediately()

            when (loginResp.status) {
                ResponseStatus.Success -> {
                    startActivity(Intent(this, MenuActivity::class.java))
                    finish()
                }
                // A bad-request status is treated as wrong credentials, and the user stays on this
                // screen to retry.
                ResponseStatus.FailBadRequest -> {
                    // Invalid credentials
                    val builderWrongCred = AlertDialog.Builder(this)
                    builderWrongCred.setTitle(R.string.alert_wrongcred_title)
                    builderWrongCred.setMessage(R.string.alert_wrongcred_message)
                    builderWrongCred.setPositiveButton(R.string.alert_action_ok, null)
                    builderWrongCred.setCancelable(true)
                    builderWrongCred.show()
                }
                // Server errors and unreadable responses share one generic authentication-failure
                // dialog.
                ResponseStatus.FailServerError, ResponseStatus.FailBadResponse -> {
                    val builderFail = AlertDialog.Builder(this)
                    builderFail.setTitle(R.string.alert_failauth_title)
                    builderFail.setMessage(R.string.alert_failauth_message)
                    builderFail.setPositiveButton(R.string.alert_action_ok, null)
                    builderFail.setCancelable(true)
                    builderFail.show()
                }
                ResponseStatus.FailNetwork -> {
                    val builderNoNetwork = AlertDialog.Builder(this)
                    builderNoNetwork.setTitle(R.string.alert_failnetwork_title)
                    builderNoNetwork.setMessage(R.string.alert_failnetwork_message)
                    builderNoNetwork.setPositiveButton(R.string.alert_action_ok, null)
                    builderNoNetwork.setCancelable(true)
                    builderNoNetwork.show()
                }
            }
        }
    }
}
