package com.torrinia.safe.manager.library.database

/**
 * Objects that can be unique inserted
 */
interface DatabaseInsert : DatabaseDelete {
    /**
     * Column values written on insert, alongside the primaryKey.
     */
    val valuesToInsert: DBData
}
