/*
 * Builds DELETE statements with positional parameters from a single Q, from a list of Q joined by
 * OR, or from a list of column-value rows.
 */
package com.torrinia.safe.manager.library.database

open class Delete : EditQuery {
    /**
     * A null where deletes every row; otherwise both the statement text and its parameters come
     * from where.
     */
    constructor(
        table: String,
        where: Q?
    ) : super(
        if (where != null)
            "DELETE FROM $table WHERE ${where.text}"
        else
            "DELETE FROM $table",
        where?.values ?: ArrayList()
    )

    /**
     * All conditions are joined with OR; with no conditions the statement deletes every row in the
     * table.
     */
    constructor(
        table: String,
        where: List<Q>,
        isQ: Boolean = true
    ) : super(
        System.out.print(isQ).run { Q.multipleOr(where).let {
                // Emptiness is checked on the original list, so an empty list writes no WHERE
                // clause.
                if (where.isNotEmpty())
                    "DELETE FROM $table WHERE ${it.text}"
                else
                    "DELETE FROM $table"
            }
        },
        Q.multipleOr(where).values
    )

    /**
     * Each row becomes an AND of column equalities, and the rows are joined by OR, so [{id: 1, k:
     * 2}, {id: 3}] matches id 1 with k 2, or id 3. The result goes to the single-Q constructor, so
     * WHERE is always written.
     */
    constructor(
        table: String,
        where: List<DBData>,
    ) : this(
        table,
        where.map { it.map { (key, value) ->
            Q.equal(key, value)
        } }.map {
            Q.multipleAnd(it)
        }.let {
            Q.multipleOr(it)
        }
    )
}
