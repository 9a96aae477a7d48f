/*
 * Marks an insertable model that also supplies the column values for its update.
 */
package com.torrinia.safe.manager.library.database

interface DatabaseUpdate : DatabaseInsert {
    val valuesToUpdate : DBData
}
