package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import com.torrinia.safe.databinding.FragmentSelectModeToAuthBinding
import com.torrinia.safe.utils.ViewBindingFragment

/**
 * The first screen of the electronic-document flow: CAN or MRZ. Only what its caller uses so far
 * (AcquirePersonFromEDocActivity constructs it); the choice itself comes with the e-document flow.
 */
class SelectModeToAuthFragment :
    ViewBindingFragment<FragmentSelectModeToAuthBinding>(FragmentSelectModeToAuthBinding::inflate)
