/*
 * Represents a SELECT statement for BaseQuery, given either as literal SQL or assembled from
 * columns, tables, an optional Q condition and optional ORDER BY text. The shorter constructors
 * fill in defaults, such as no DISTINCT or a single table or column, and then delegate to the
 * list-based constructor. That constructor builds the SQL text and takes the bound values directly
 * from the Q.
 */
package com.torrinia.safe.manager.library.database

open class Select : BaseQuery {

	constructor(sql: String) : super(sql)

	constructor(distinct: Boolean, columns: List<String>, tables: List<String>, where: Q? = null, orderBy: String? = null) : super(
		sql = buildSql(distinct, columns, tables, where, orderBy),
		values = buildValues(where)
	)

	constructor(distinct: Boolean, columns: List<String>, table: String, where: Q? = null, orderBy: String? = null) : this(distinct, columns, arrayListOf(table), where, orderBy)
	constructor(columns: List<String>, tables: List<String>, where: Q? = null, orderBy: String? = null) : this(false, columns, tables, where, orderBy)
	constructor(columns: List<String>, table: String, where: Q? = null, orderBy: String? = null) : this(false, columns, table, where, orderBy)
	constructor(column: String, table: String, where: Q? = null, orderBy: String? = null) : this(false, listOf(column), table, where, orderBy)

	companion object {
		private fun buildSql(distinct: Boolean, columns: List<String>, tables: List<String>, where: Q?, orderBy: String?): String {
			// For example, distinct set with columns [a, b] and tables [t] gives "SELECT DISTINCT
			// a, b FROM t".
			var sql = (if (distinct) "SELECT DISTINCT " else "SELECT ")+"${columns.joinToString(", ")} FROM ${tables.joinToString(", ")}"
			if (where != null) sql += " WHERE ${where.text}"
			if (orderBy != null) sql += " ORDER BY $orderBy"
			return sql
		}

		// Without a condition, there are no placeholders, so the value list is empty.
		private fun buildValues(where: Q?): List<Any?> = where?.values ?: arrayListOf()
	}
}
