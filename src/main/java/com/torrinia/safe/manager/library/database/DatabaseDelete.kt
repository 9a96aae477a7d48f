package com.torrinia.safe.manager.library.database

/**
 * Objects that can be unique deleted
 */
interface DatabaseDelete : DatabaseObject {
    /**
     * Column values that identify the row uniquely for deletion.
     */
    val primaryKey: DBData
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
}
