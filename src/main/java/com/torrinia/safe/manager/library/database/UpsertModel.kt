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
     * @param model object to upsert
     * @param additionalValues additional values to insert or update
     */
    constructor(companion: DatabaseInit<Model>, model: Model, additionalValues: DBData = DBData()):
            this(companion = companion,
                 insertValue = model.valuesToInsert + additionalValues,
                 onConflict = model.primaryKey.keys.joinToString(", "),
                 updateValue = model.valuesToUpdate + additionalValues)
}
