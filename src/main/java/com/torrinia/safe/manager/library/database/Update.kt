package com.torrinia.safe.manager.library.database

open class Update: EditQuery {

    data class Row(val primaryKey: DBData, val values: DBData)

    /**
     * Basic UPDATE
     *
     * @param table table name
     * @param value values
     * @param where where clause
     */
    constructor(table: String, value: DBData, where: Q?):
            this(conflictStrategy = null, table, value, where)

    /**
     * Basic UPDATE
     *
     * @param conflictStrategy OR <conflict-algorithm>
     * @param table table name
     * @param value values
     * @param where where clause
     */
    constructor(conflictStrategy: String?, table: String, value: DBData, where: Q?):
            super(
                text = sqlFor(conflictStrategy, table, value, where),
                params = argsFor(value, where)
            )

    /**
     * UPDATE from a list of object.
     *
     * @param table table name
     * @param value rows to update
     */
    constructor(table: String, value: List<Row>):
            super(text = sqlFor(table, value),
                params = argsFor(value))

    companion object {

        // ######## PREPARE SINGLE UPDATE ########
        private fun sqlFor(conflictStrategy: String?, table: String, value: DBData, where: Q?): String {
            // Conflict strategy is: OR ROLLBACK | ABORT | REPLACE | FAIL | IGNORE
            var sql = if (conflictStrategy != null) "UPDATE OR $conflictStrategy "
                             else "UPDATE "
            // Columns are sorted by name so argsFor can emit the values in the same order as the
            // placeholders.
            val sortedEntries = value.entries.sortedBy { it.key }
            sql += "$table SET " + sortedEntries.joinToString(", ") { "${it.key}=?" }

            // With no where clause the update applies to every row in the table.
            if (where != null) {
                sql += " WHERE ${where.text}"
            }
            return sql
        }

        private fun argsFor(value: DBData, where: Q?): List<Any?> {
            val sortedEntries = value.entries.sortedBy { it.key }
            // Placeholders for SET come before those in WHERE, so the values follow the same
            // order: e.g. SET a=?, b=? WHERE id=? takes [a, b, id].
            return sortedEntries.map { it.value } +  (where?.values ?: emptyList())
        }

        // ######## PREPARE LIST UPDATE ########
        private fun sqlFor(table: String, value: List<Row>): String {
            // first() throws on an empty list, so a list update needs at least one row.
            val example = value.first()
            val primaryKeys = example.primaryKey.keys.toList()
            // Tmp's columns come from the first row only, so every row must carry the same primary
            // key and value column names or the placeholders stop matching.
            val columnsTmp = (example.primaryKey + example.values).entries.sortedBy { it.key }
                .joinToString(", ") { it.key }
            val valuesRows = value.joinToString(", ") {
                val cellValues = (it.primaryKey + it.values).entries.sortedBy { it.key }.joinToString(", ") { "?" }
                "($cellValues)"
            }

            var sql = "WITH Tmp($columnsTmp) AS (VALUES"
            sql += " $valuesRows"
            sql += ")"
            sql += " UPDATE $table SET "
            // Each SET column is filled by a subquery that finds the Tmp row whose keys all equal
            // this row's keys.
            sql += example.values.keys.joinToString(", ") { it.let {
                "$it= (SELECT $it FROM Tmp WHERE " +
                        primaryKeys.joinToString(" AND ") { "$table.$it = Tmp.$it" } +
                        ")" }
            }
            // A row is updated only when one Tmp row matches all of its keys together.
            sql += " WHERE EXISTS (SELECT 1 FROM Tmp WHERE " +
                    primaryKeys.joinToString(" AND ") { "$table.$it = Tmp.$it" } + ")"

            return sql
        }

        private fun argsFor(value: List<Row>): List<Any?> {
            return value.flatMap {
                // Tmp's columns were declared in key order, so each row's values are emitted in
                // that same sorted order to line up with them.
                val cellValues = (it.primaryKey + it.values).entries.sortedBy { it.key } // Tmp is sorted alphabetically
                cellValues.map { it.value }
            }
        }
    }
}
