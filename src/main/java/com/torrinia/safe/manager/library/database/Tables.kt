package com.torrinia.safe.manager.library.database

object Tables {

	// UTILS //
	private fun innerJoin(firstTable: String, firstParam: String, secondTable: String, secondParam: String) =
		"$firstTable INNER JOIN $secondTable ON $firstTable.$firstParam = $secondTable.$secondParam"

	/**
	 * Joins first.firstParam to second.secondParam using table-qualified names, e.g. "a INNER JOIN b ON a.x
	 * = b.y".
	 */
	fun innerJoin(first: DatabaseInit<out DatabaseFull>, second: DatabaseInit<out DatabaseFull>, firstParam: String, secondParam: String) =
		innerJoin(first.tableName, firstParam, second.tableName, secondParam)



}
