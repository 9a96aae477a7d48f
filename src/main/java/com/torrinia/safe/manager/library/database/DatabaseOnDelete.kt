/*
 * value holds the SQL keyword text for an ON DELETE action.
 */
package com.torrinia.safe.manager.library.database

enum class DatabaseOnDelete(val value: String) {
    Cascade("CASCADE")
}
