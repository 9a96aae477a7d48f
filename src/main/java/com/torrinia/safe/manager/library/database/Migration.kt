/*
 * One schema change step, run by calling migrate with the database manager.
 */
package com.torrinia.safe.manager.library.database

interface Migration {
    fun migrate(db: DatabaseManager)
}
