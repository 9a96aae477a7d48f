/*
 * Builds a parameterized INSERT ... ON CONFLICT DO UPDATE statement for a table, and its argument
 * list, from two column-to-value maps. Both helpers sort entries by key, so the placeholders and
 * the arguments line up: insert values first, then update values.
 */
package com.torrinia.safe.manager.library.database

open class Upsert: EditQuery {

    /**
     * Basic UPSERT
     *
     * @param table Table name
     * @param insertValue values to insert
     * @param onConflict column that generate a conflict, e.g. primary key
     * @param updateValue values to update
     */
    constructor(table: String, insertValue: DBData, onConflict: String, updateValue: DBData):
            super(text = sqlFor(table, insertValue, onConflict, updateValue),
                  params = argsFor(insertValue, updateValue))

    companion object {

        private fun sqlFor(table: String, insertValue: DBData, onConflict: String, updateValue: DBData): String {
            val columnsNamesComma = insertValue.entries.sortedBy { it.key }.joinToString(", ") { it.key }
            // One placeholder per insert entry; all placeholders are "?", so column order needs no
            // handling here.
            val columnsValuesQM = List(insertValue.size) {"?"}.joinToString(", ")
            val updateNamesEqualsQM = updateValue.entries.sortedBy { it.key }.joinToString(", ") { "${it.key}=?" }
            return """
            INSERT INTO $table ($columnsNamesComma) VALUES ($columnsValuesQM)
            ON CONFLICT ($onConflict) DO UPDATE SET $updateNamesEqualsQM
        """
        }

        private fun argsFor(insertValue: DBData, updateValue: DBData): List<Any?> {
            // Example: insert {b=2, a=1} with update {b=3} gives [1, 2, 3], matching "(a, b)
            // VALUES (?, ?) ... SET b=?".
            return insertValue.entries.sortedBy { it.key }.map { it.value } +
                    updateValue.entries.sortedBy { it.key }.map { it.value }
        }
    }
}
