package com.torrinia.safe.manager.library.database

/**
 * Object rappresented from a table in the database
 */
interface DatabaseRappresentable {
    /**
     * Name of the table that stores instances of this type.
     */
    val tableName: String

    /**
     * All the column used to insert or update data in the database except the primaryKey
     */
    val columnsName: List<String>
}
