/*
 * Builds an INSERT into a model's table, taking the table name from its DatabaseInit companion.
 * Constructors without a conflictStrategy pass null, so no OR clause is written. Model-based
 * constructors turn each model into a row by combining its valuesToInsert with additionalPks and
 * additionalValues, then hand the rows to Insert.
 */
package com.torrinia.safe.manager.library.database

class InsertModel<Model: DatabaseInsert> : Insert{
    constructor(
        companion : DatabaseInit<out Model>,
        values: List<DBData>
    ) : this(companion, null, values)
    constructor(
        companion : DatabaseInit<out Model>,
        conflictStrategy: String?,
        values: List<DBData>
    ) : super(
        conflictStrategy,
        companion.tableName,
        values
    )
    constructor(
        companion : DatabaseInit<out Model>,
        value: DBData
    ) : this(companion, null, value)
    constructor(
        companion : DatabaseInit<out Model>,
        conflictStrategy: String?,
        value: DBData
    ) : super(
        conflictStrategy,
        companion.tableName,
        value
    )
    /**
     * Both extra maps default to empty, so by default a model inserts only its own valuesToInsert.
     */
    constructor(
        companion : DatabaseInit<out Model>,
        objects: List<Model>,
        additionalPks: DBData = DBData(),
        additionalValues: DBData = DBData()
    ) : this (
        companion,
        null,
        objects,
        additionalPks,
        additionalValues
    )
    /**
     * Each object becomes one row, so every combined row needs the same key set to fit the shared
     * column list.
     */
    constructor(
        companion : DatabaseInit<out Model>,
        conflictStrategy: String?,
        objects: List<Model>,
        additionalPks: DBData = DBData(),
        additionalValues: DBData = DBData()
    ) : this(
        companion,
        conflictStrategy,
        objects.map { (it.valuesToInsert + additionalPks + additionalValues) }
    )
    constructor(
        companion : DatabaseInit<out Model>,
        model: Model,
        additionalPks: DBData = DBData(),
        additionalValues: DBData = DBData()
    ) : this(
        companion,
        null,
        model,
        additionalPks,
        additionalValues
    )
    /**
     * Single-model form: the combined map is inserted as one row through the single-row Insert
     * constructor.
     */
    constructor(
        companion : DatabaseInit<out Model>,
        conflictStrategy: String?,
        model: Model,
        additionalPks: DBData = DBData(),
        additionalValues: DBData = DBData()
    ) : this(
        companion,
        conflictStrategy,
        (model.valuesToInsert + additionalPks + additionalValues)
    )
}
