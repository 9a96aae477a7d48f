package com.torrinia.safe.manager.objects.enum_

/***
 * Enum che indica lo stato di sincro di un oggetto
 */
enum class SyncStatus(val value: String) {
    Unsync("unsync"),
    Uploading("uploading"),
    Sync("sync"),
    KeepOnlyLocally("keeponlylocally");
    companion object {
        /**
         * Throws NoSuchElementException for an unknown status string.
         */
        fun fromString(str: String): SyncStatus {
            return values().first { it.value == str }
        }
    }
}
