/*
 * value holds the SQL text of a column constraint.
 */
package com.torrinia.safe.manager.library.database

enum class DatabaseOption(val value: String) {
    NotNull("NOT NULL")
}
