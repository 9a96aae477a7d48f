/*
 * Reads FILE_COUNT from a DBData row; a null or non-Int value throws.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal object FilesCountReader : Function1<DBData, Int> {
    override fun invoke(it: DBData) = it.get("FILE_COUNT") as Int
}
