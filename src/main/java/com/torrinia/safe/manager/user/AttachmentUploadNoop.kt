/*
 * A callback that does nothing, passed where an onUpdated action is required.
 */
package com.torrinia.safe.manager.user

internal object AttachmentUploadNoop : Function0<Unit> {

    override fun invoke() {}
}
