/*
 * Lists the SQLite column types, each carrying its SQL keyword.
 */
package com.torrinia.safe.manager.library.database

enum class DatabaseType(val value: String) {
    Text("TEXT"),
    Real("REAL"),
    Integer("INTEGER"),
    Blob("BLOB")
}
