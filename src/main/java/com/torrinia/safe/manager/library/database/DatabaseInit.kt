package com.torrinia.safe.manager.library.database

/**
 * Object that can be created from dbData
 */
interface DatabaseInit<T : DatabaseObject> : DatabaseRappresentable {
    /**
     * Builds an instance of T from one row of column values.
     */
    fun databaseConstructor(dbData: DBData): T
}
