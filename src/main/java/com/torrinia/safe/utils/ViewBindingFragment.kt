/*
 * Fragment base whose binding lives from onCreateView to onDestroyView, following the view rather
 * than the fragment. The progress HUD is built in onViewCreated.
 */
package com.torrinia.safe.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.torrinia.safe.Preferences
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.qualaria.progresshud.SVProgressHUD

abstract class ViewBindingFragment<VBFragment: ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VBFragment
): Fragment() {
    private var _binding: VBFragment? = null
    lateinit var hud: SVProgressHUD

    val operativeMode = Preferences.shared.getOperativeMode()
    val isAMST = operativeMode == OperativeMode.Amst

    val binding: VBFragment
        get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val inflate = bindingInflater(inflater, container, false)
        _binding = inflate
        return inflate.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hud stays uninitialized until the view exists, and requireContext throws if the fragment
        // is not attached.
        hud = SVProgressHUD(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing here lets the old view hierarchy go;
        // binding then throws until the next onCreateView.
        _binding = null
    }

    val bindingOpt: VBFragment?
        get() = _binding
}
