/*
 * Base activity that inflates a view binding with the supplied inflater, shows its root and holds
 * it only between onCreate and onDestroy. It also builds a progress HUD in onCreate and reads the
 * operative mode from preferences.
 */
package com.torrinia.safe.utils

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.torrinia.safe.Preferences
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.qualaria.progresshud.SVProgressHUD

abstract class ViewBindingActivity<VBActivity: ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VBActivity
) : AppCompatActivity() {
    private var _binding: VBActivity? = null
    /**
     * Being lateinit, hud throws if read before onCreate has run.
     */
    lateinit var hud: SVProgressHUD

    /**
     * Read once when the instance is constructed, so a later preference change does not reach an
     * existing activity.
     */
    val operativeMode = Preferences.shared.getOperativeMode()
    val isAMST = operativeMode == OperativeMode.Amst

    /**
     * Throws if accessed before onCreate or after onDestroy; use bindingOpt when that may
     * happen.
     */
    val binding: VBActivity
        get() = requireNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hud = SVProgressHUD(this)
        val inflate = bindingInflater(layoutInflater)
        setContentView(inflate.root)
        _binding = inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    val bindingOpt: VBActivity?
        get() = _binding
}
