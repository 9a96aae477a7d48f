/*
 * Shows one tutorial image, whose drawable id newInstance puts in the arguments, onCreate reads,
 * and onViewCreated applies to the image view.
 */
package com.torrinia.safe.views.tutorial

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.torrinia.safe.databinding.FragmentTutorialSinglePageBinding
import com.torrinia.safe.utils.ViewBindingFragment
import kotlin.properties.Delegates

class TutorialSinglePageFragment : ViewBindingFragment<FragmentTutorialSinglePageBinding>(FragmentTutorialSinglePageBinding::inflate) {

    /**
     * Reading this before it is assigned throws, and only onCreate assigns it, and only when the
     * argument holds a real id.
     */
    private var imageResId: Int by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing argument, since getInt returns this default when the key is absent.
        val resId = arguments?.getInt(IN_IMAGE_RES_ID, -1)
        if (resId != null && resId != -1) {
            imageResId = resId
        }
        else {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tutorialImg.setImageResource(imageResId)
    }

    companion object {

        const val IN_IMAGE_RES_ID = "IN_IMAGE_RES_ID"

        @JvmStatic
        fun newInstance(imageResId: Int): TutorialSinglePageFragment {
            return TutorialSinglePageFragment().apply {
                arguments = bundleOf(IN_IMAGE_RES_ID to imageResId)
            }
        }
    }

}
