/*
 * Builds SQL condition fragments as text paired with the values bound to their ? placeholders, in
 * placeholder order. The and/or combinators wrap their operands in parentheses and append the
 * second operand's values after the first's, so nested conditions keep text and values aligned.
 */
package com.torrinia.safe.manager.library.database

class Q(val text: String, val values: List<Any?>) {
	companion object {

		fun raw(raw: String) = Q(raw, arrayListOf())
		/**
		 * The value goes into the text as SQL rather than being bound, so it can be another
		 * column, and no values are added.
		 */
		fun join(field: String, value: String) = Q("$field = $value", arrayListOf())
		fun nullable(field: String, nullOrNot: QNullable) = when(nullOrNot) {
			QNullable.ISNULL    -> Q("$field IS NULL", arrayListOf())
			QNullable.ISNOTNULL -> Q("$field IS NOT NULL", arrayListOf())
		}

		fun equal(field: String, value: Any?) = Q("$field = ?", arrayListOf(value))
		fun unequal(field: String, value: Any?) = Q("$field != ?", arrayListOf(value))
		fun between(field: String, min: Any, max: Any) = Q("$field BETWEEN ? AND ?", arrayListOf(min, max))
		/**
		 * Emits one ? per element, comma-separated, and binds the list itself, so three items give
		 * "f IN (?, ?, ?)".
		 */
		fun inArray(field: String, array: List<Any?>) = Q("$field IN (${array.joinToString(", ") { "?" }})", array)

		//and
		fun and(first: Q, second: Q) = Q("(${first.text} AND ${second.text})", first.values + second.values)
		fun or(first: Q, second: Q) = Q("(${first.text} OR ${second.text})", first.values + second.values)

		// lists
		fun multipleAnd(AND: List<Q>) = Q("(${AND.joinToString(" AND ") { it.text }})", AND.flatMap { it.values })
		fun multipleOr (OR : List<Q>) = Q("(${OR.joinToString(" OR ") { it.text }})", OR.flatMap { it.values})

	}
}
