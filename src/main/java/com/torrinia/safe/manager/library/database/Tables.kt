package com.torrinia.safe.manager.library.database

object Tables {

	// UTILS //
	private fun innerJoin(firstTable: String, firstParam: String, secondTable: String, secondParam: String) =
		"$firstTable INNER JOIN $secondTable ON $firstTable.$firstParam = $secondTable.$secondParam"

	/**
	 * Joins T.firstParam to F.secondParam using table-qualified names, e.g. "a INNER JOIN b ON a.x
	 * = b.y".
	 */
	fun innerJoin(T: DatabaseInit<out DatabaseFull>, F: DatabaseInit<out DatabaseFull>, firstParam: String, secondParam: String) =
		innerJoin(T.tableName, firstParam, F.tableName, secondParam)



}
