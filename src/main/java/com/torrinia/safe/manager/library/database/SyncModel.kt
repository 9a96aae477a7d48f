/*
 * Groups the objects with an optional Q condition and extra key and value DBData, which default to
 * empty.
 */
package com.torrinia.safe.manager.library.database

class SyncModel<Model : DatabaseFull> constructor(val selectCondition: Q?, val objects: List<Model>, val additionalPks: DBData = DBData(), val additionalValues: DBData = DBData()) {
	constructor(objects: List<Model>, additionalPks: DBData = DBData(), additionalValues: DBData = DBData()) : this(null, objects, additionalPks, additionalValues)
}
