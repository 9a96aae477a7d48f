/*
 * Gives subclasses the shared manager through a getter that reads Databases.mainDB on each access.
 */
package com.torrinia.safe.manager.library.database

open class MainDatabase {
    val mainDB : DatabaseManager get() = Databases.mainDB
}
