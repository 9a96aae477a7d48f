/*
 * Builds a DELETE on a model's table, matching rows by their primary key columns.
 */
package com.torrinia.safe.manager.library.database

class DeleteModel<Model: DatabaseDelete>(
    companion : DatabaseInit<out Model>,
    where: Q?,
) : Delete(
    companion.tableName,
    where
){
    /**
     * Matches one row: every primary key column and each additionalPks entry must be equal.
     */
    constructor(
        companion : DatabaseInit<out Model>,
        model: Model,
        additionalPks: DBData
    ) : this(
        companion,
        (model.primaryKey + additionalPks).map { (key, value) ->
            Q.equal(key, value)
        }.let {
            Q.multipleAnd(it)
        }
    )
    /**
     * Each model gets its own AND of key equalities, and these are joined by OR, so all listed
     * models are deleted in one statement.
     */
    constructor(
        companion : DatabaseInit<out Model>,
        models: List<Model>,
        additionalPks: DBData
    ) : this(
        companion,
        models.map {
            (it.primaryKey+additionalPks).map {
                    (key, value) -> Q.equal(key,value)
            }.let {
                Q.multipleAnd(it)
            }
        }.let { Q.multipleOr(it)}
    )
}
