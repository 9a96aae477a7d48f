/*
 * Builds INSERT statements with one placeholder per column, optionally prefixed by an OR conflict
 * clause.
 */
package com.torrinia.safe.manager.library.database

open class Insert : EditQuery {
    /**
     * Column names come from the first row's keys, and each row is sorted by key, so every row
     * must have the same keys. For example, [{b: 2, a: 1}, {a: 3, b: 4}] gives columns (a, b),
     * VALUES (?, ?), (?, ?) and parameters 1, 2, 3, 4. An empty list throws
     * NoSuchElementException.
     */
    constructor(
        conflictStrategy: String? = null,
        table: String,
        values: List<DBData>
    ) : super(
        "INSERT${if (conflictStrategy != null) " OR $conflictStrategy" else ""} INTO ${table} (${
            values.first().toSortedMap().keys.joinToString(", ")
        }) VALUES ${
            values.joinToString(", ") {
                "(${List(it.size) { "?" }.joinToString(", ")})"
            }
        }",
        values.flatMap { it.toSortedMap().values }
    )
    /**
     * conflictStrategy, if given, becomes the INSERT OR conflict clause.
     */
    constructor(
        conflictStrategy: String? = null,
        table: String,
        value: DBData
    ) : super(
        "INSERT ${if (conflictStrategy != null) "OR $conflictStrategy" else ""} INTO ${table} (${value.toSortedMap().keys.joinToString(", ")}) VALUES (${List(value.size){"?"}.joinToString(", ")})",
        value.toSortedMap().values.toList()
    )
}
