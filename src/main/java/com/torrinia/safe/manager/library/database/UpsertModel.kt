package com.torrinia.safe.manager.library.database

class UpsertModel<Model: DatabaseUpdate>: Upsert {

    /**
     * Basic UPSERT
     *
     * @param companion table init instance
     * @param insertValue values to insert
     * @param onConflict column that generate a conflict, e.g. primary key
     * @param updateValue values to update
     */
    constructor(companion: DatabaseInit<Model>, insertValue: DBData, onConflict: String, updateValue: DBData):
            super(table = companion.tableName,
                  insertValue = insertValue,
                  onConflict = onConflict,
                  updateValue = updateValue)

    /**
     * Basic UPSERT
     *
     * @param companion table init instance
     * @param objecta object to upsert
     * @param additionalValues additional values to insert or update
     */
    constructor(companion: DatabaseInit<Model>, objecta: Model, additionalValues: DBData = DBData()):
            this(companion = companion,
                 insertValue = objecta.valuesToInsert + additionalValues,
                 onConflict = objecta.primaryKey.keys.joinToString(", "),
                 updateValue = objecta.valuesToUpdate + additionalValues)
}
