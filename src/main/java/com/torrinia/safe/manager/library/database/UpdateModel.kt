package com.torrinia.safe.manager.library.database

class UpdateModel<Model: DatabaseUpdate>: Update {

    /**
     * Basic UPDATE
     *
     * @param companion init instance
     * @param conflictStrategy OR <conflict-algorithm>
     * @param value values
     * @param where where clause
     */
    constructor(companion: DatabaseInit<out Model>, conflictStrategy: String?, value: DBData, where: Q?):
                super(conflictStrategy = conflictStrategy,
                            table = companion.tableName,
                            value = value,
                            where = where)

    /**
     * Basic UPDATE
     *
     * @param companion init instance
     * @param value values
     * @param where where clause
     */
    constructor(companion: DatabaseInit<out Model>, value: DBData, where: Q?):
            this(companion, null, value, where)

    /**
     * UPDATE from an object.
     *
     * @param companion init instance
     * @param conflictStrategy OR <conflict-algorithm>
     * @param model item to update
     * @param additionalPks additional values to search by
     * @param additionalValues additional values to update
     */
    constructor(companion: DatabaseInit<out Model>, conflictStrategy: String?, model: Model, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()):
            this(companion, conflictStrategy, model.valuesToUpdate + additionalValues, whereFor(model, additionalPks))
    /**
     * UPDATE from an object.
     *
     * @param companion init instance
     * @param model item to update
     * @param additionalPks additional values to search by
     * @param additionalValues additional values to update
     */
    constructor(companion: DatabaseInit<out Model>, model: Model, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()):
            this(companion, null, model, additionalPks, additionalValues)


    /**
     * UPDATE from a list of object.
     *
     * @param companion init instance
     * @param objects items to update
     * @param additionalPks additional values to search by
     * @param additionalValues additional values to update
     */
    constructor(companion: DatabaseInit<out Model>, objects: List<Model>, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()):
            super(table = companion.tableName,
                value = objects.map { Row(primaryKey = it.primaryKey + additionalPks, values = it.valuesToUpdate + additionalValues) })


    companion object {

        // The object's keys plus additionalPks are joined with AND into equality tests, so a row
        // has to match every key to be updated.
        private fun whereFor(model: DatabaseUpdate, additionalPks: DBData): Q? {
            return Q.multipleAnd(AND =
                (model.primaryKey + additionalPks).map { Q.equal(field = it.key, value = it.value) }
            )
        }
    }

}
