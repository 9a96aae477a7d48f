/*
 * Scans a travel document's machine-readable zone (MRZ) with the camera and then moves on to the
 * NFC chip reader. An MRZRecognizerManager opens the camera into a TextureView preview and asks
 * the fragment for the crop rectangle of whichever mask overlay is visible. A recognized MRZ
 * arrives through the MRZRecognizerListener callback, and a manually entered one comes back from
 * EnterMRZManuallyActivity; both paths end in openNFCReader. The manager is created in onCreate,
 * before onCreateView uses it. onResume starts its background thread and then the camera, and
 * onPause shuts them down in reverse order.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.torrinia.safe.openAnimation
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentRecognizeMrzBinding
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually.EnterMRZManuallyActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.BasicMRZInfo
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.MRZInfoOCR
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.MRZRecognizerListener
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.MRZRecognizerManager
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.MaskRectProvider

/**
 * Covers the untyped getParcelable call used below API 33.
 */
@Suppress("DEPRECATION")
class RecognizeMRZFragment :
    ViewBindingFragment<FragmentRecognizeMrzBinding>(FragmentRecognizeMrzBinding::inflate),
    TextureView.SurfaceTextureListener, MRZRecognizerListener {

    /**
     * Assigned in onCreate, which runs before onCreateView and the lifecycle callbacks that use
     * it.
     */
    private lateinit var mrzRecognizerManager: MRZRecognizerManager

    /**
     * Changed only by the flash button, and it decides which manager call and tint the next tap
     * uses.
     */
    private var isFlash = false


    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, as registerForActivityResult requires.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val extras = result.data?.extras
                // On API 33 and above, the typed BundleCompat lookup is used. Below that, the
                // value is read untyped and then safe-cast, so a value of the wrong type becomes
                // null.
                val basicMRZInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras?.let { BundleCompat.getParcelable(it, "MANUALLY_BASIC_MRZ", BasicMRZInfo::class.java) }
                } else {
                    extras?.getParcelable<Parcelable>("MANUALLY_BASIC_MRZ") as? BasicMRZInfo
                }
                // With no extras, no entry or the wrong type, nothing navigates and the scanning
                // screen stays open.
                basicMRZInfo?.let {
                    openNFCReader(it)
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mrzRecognizerManager = MRZRecognizerManager()
        // Routes onMRZRecognized and onTextRecognized back to this fragment.
        mrzRecognizerManager.setListener(this)
    }

    override fun onStart() {
        super.onStart()
        activity?.title = getString(R.string.scan_mrz)
        // Keeps the display awake while scanning; onStop clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


    }

    override fun onStop() {
        super.onStop()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Checks the ID-card, passport and free masks in that order and returns the rectangle of
        // the first visible one, mapped to the camera resolution. The bindingOpt checks mean that
        // a missing binding fails every test and yields null.
        mrzRecognizerManager.setMaskProvider(object : MaskRectProvider {
            override fun getMaskRect(cameraResolution: Size): Rect? {
                if (bindingOpt?.idCardMask?.visibility == View.VISIBLE) {
                    return binding.idCardMask.getMaskRectInPreview(cameraResolution)
                }
                if (bindingOpt?.passportMask?.visibility == View.VISIBLE) {
                    return binding.passportMask.getMaskRectInPreview(cameraResolution)
                }
                if (bindingOpt?.freeMask?.visibility == View.VISIBLE) {
                    return binding.freeMask.getMaskRectInPreview(cameraResolution)
                }
                return null
            }
        })


        // The white tint marks the light as on and black marks it as off; the flag flips only
        // after the manager call.
        binding.flashBtn.setOnClickListener {
            if (!isFlash) {
                binding.flashBtn.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(), android.R.color.white
                    )
                )
                mrzRecognizerManager.turnFlashlightOn()
                isFlash = true
            } else {
                mrzRecognizerManager.turnFlashlightOff()
                binding.flashBtn.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(), android.R.color.black
                    )
                )
                isFlash = false
            }
        }

        // Each of the three buttons leaves exactly one mask visible, and that mask is the one
        // getMaskRect returns.
        binding.idCardBtn.setOnClickListener {
            binding.idCardMask.visibility = View.VISIBLE
            binding.passportMask.visibility = View.GONE
            binding.freeMask.visibility = View.GONE
        }

        binding.passportBtn.setOnClickListener {
            binding.idCardMask.visibility = View.GONE
            binding.passportMask.visibility = View.VISIBLE
            binding.freeMask.visibility = View.GONE
        }

        binding.freeMaskBtn.setOnClickListener {
            binding.idCardMask.visibility = View.GONE
            binding.passportMask.visibility = View.GONE
            binding.freeMask.visibility = View.VISIBLE
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner at RESUMED, so the help item shows only while the fragment
        // is resumed and is removed when its view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears the menu before inflating, so existing items are replaced rather than
                // added to.
                menu.clear()
                menuInflater.inflate(R.menu.help_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_help -> {
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.need_help_title)
                        builder.setMessage(R.string.need_help_message)
                        builder.setCancelable(false)
                        // "Try again" only dismisses the dialog so scanning continues. The
                        // positive button starts manual entry, whose result the startForResult
                        // callback handles.
                        builder.setNegativeButton(R.string.need_help_tryagain) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        }
                        builder.setPositiveButton(R.string.need_help_entermanually) { _, _ ->
                            val intent = Intent(
                                requireActivity(),
                                EnterMRZManuallyActivity::class.java
                            )
                            startForResult.launch(intent)
                            activity?.openAnimation()
                        }
                        builder.show()
                    }
                }
                // Reports every item as handled, not just action_help.
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }


    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Recomputes the preview transform for the new view size.
        mrzRecognizerManager.configureTransform(
            requireActivity(),
            binding.previewView,
            width,
            height
        )
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Reached when the surface was not ready in onResume; onResume set this fragment as the
        // surface listener.
        initCamera(width, height)
    }

    private fun initCamera(width: Int, height: Int) {
        mrzRecognizerManager.openCamera(requireActivity(), binding.previewView, width, height)
    }

    override fun onMRZRecognized(mrzOCR: MRZInfoOCR) {
        // Wraps the OCR result in BasicMRZInfo, so camera recognition and manual entry continue
        // through the same path.
        val basicMRZInfo = BasicMRZInfo(mrzOCR)
        openNFCReader(basicMRZInfo)
    }

    /**
     * Replaces the containerEdoc content with ReadNFCFragment under the tag READ_NFC. The back
     * stack entry lets Back return to scanning. If the fragment is detached, activity is null and
     * nothing happens.
     */
    private fun openNFCReader(mrz: BasicMRZInfo) {
        val readNFCFragment = ReadNFCFragment.newInstance(mrz)
        this.activity?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.containerEdoc, readNFCFragment, "READ_NFC")
            transaction.addToBackStack(null)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.commit()
        }
    }

    override fun onTextRecognized(text: String) {
        // Only logs; raw text results are not used here.
        Log.d("SafeCamera", "Text recognized")
    }

    override fun onResume() {
        super.onResume()
        // The background thread is started before the camera opens.
        mrzRecognizerManager.startBackgroundThread()
        // If the TextureView already has a surface, as after a pause, the camera opens at once
        // with the view's current size. Otherwise it waits for onSurfaceTextureAvailable.
        if (binding.previewView.isAvailable) {
            initCamera(binding.previewView.width, binding.previewView.height)
        } else {
            binding.previewView.surfaceTextureListener = this
        }
    }

    override fun onPause() {
        // Closes the camera before stopping its background thread, the reverse of the order in
        // onResume.
        mrzRecognizerManager.closeCamera()
        mrzRecognizerManager.stopBackgroundThread()
        super.onPause()

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
}
