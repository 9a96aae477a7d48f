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
     * @param objecta item to update
     * @param additionalPks additional values to search by
     * @param additionalValues additional values to update
     */
    constructor(companion: DatabaseInit<out Model>, conflictStrategy: String?, objecta: Model, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()):
            this(companion, conflictStrategy, objecta.valuesToUpdate + additionalValues, whereFor(objecta, additionalPks))
    /**
     * UPDATE from an object.
     *
     * @param companion init instance
     * @param objecta item to update
     * @param additionalPks additional values to search by
     * @param additionalValues additional values to update
     */
    constructor(companion: DatabaseInit<out Model>, objecta: Model, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()):
            this(companion, null, objecta, additionalPks, additionalValues)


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
                value = objects.map { Sce(primaryKey = it.primaryKey + additionalPks, values = it.valuesToUpdate + additionalValues) })


    companion object {

        // The object's keys plus additionalPks are joined with AND into equality tests, so a row
        // has to match every key to be updated.
        private fun whereFor(objecta: DatabaseUpdate, additionalPks: DBData): Q? {
            return Q.multipleAnd(AND =
                (objecta.primaryKey + additionalPks).map { Q.equal(field = it.key, value = it.value) }
            )
        }
    }

}
