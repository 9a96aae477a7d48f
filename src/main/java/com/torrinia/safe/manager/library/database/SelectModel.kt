/*
 * Builds a Select for a model type from its DatabaseInit companion, which supplies the table name.
 * When no column is given, it also supplies all of the column names. Every constructor queries
 * that single table, and only the first one lets DISTINCT be set.
 */
package com.torrinia.safe.manager.library.database

class SelectModel<Model : DatabaseObject> : Select {
	constructor(companion: DatabaseInit<out Model>, distinct: Boolean, columns: List<String>? = null, where: Q? = null, orderBy: String? = null) : super(distinct, columns ?: companion.columnsName, arrayListOf(companion.tableName), where, orderBy)
	constructor(companion: DatabaseInit<out Model>, columns: List<String>? = null, where: Q? = null, orderBy: String? = null) : super(columns ?: companion.columnsName, companion.tableName, where, orderBy)
	constructor(companion: DatabaseInit<out Model>, column: String? = null, where: Q? = null, orderBy: String? = null) : super(if (column != null) listOf(column) else companion.columnsName, companion.tableName, where, orderBy)
	constructor(companion: DatabaseInit<out Model>, where: Q? = null, orderBy: String? = null) : super(companion.columnsName, arrayListOf(companion.tableName), where, orderBy)
}
