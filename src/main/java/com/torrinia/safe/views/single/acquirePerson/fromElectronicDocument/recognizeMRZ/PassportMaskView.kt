package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.content.Context
import android.util.AttributeSet

/**
 * The frame for a passport's MRZ (two lines of 44 characters), held turned like the identity card
 * (IdCardMaskView): a narrower strip along the left side of the preview.
 */
class PassportMaskView(context: Context, attrs: AttributeSet) : IdCardMaskView(context, attrs) {
    /**
     * 180 per mille is 18% of the width, narrower than the identity card's strip.
     */
    override val widthPerMille = 180
}
