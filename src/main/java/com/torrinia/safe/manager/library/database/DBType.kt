/*
 * Describes one column: its type, its options, whether it is a primary key, and an optional
 * foreign key.
 */
package com.torrinia.safe.manager.library.database

class DBType(val type: DatabaseType, val options: ArrayList<DatabaseOption> = arrayListOf(), val primaryKey: Boolean = false, val foreignKey: ForeignKey? = null)
