/*
 * Describes a column's reference to another table and its on-delete action.
 */
package com.torrinia.safe.manager.library.database

class ForeignKey(
    val tableName: String,
    val column: String,
    val onDelete: DatabaseOnDelete
)
