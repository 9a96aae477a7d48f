/*
 * Carries SQL text together with the values bound to its parameters.
 */
package com.torrinia.safe.manager.library.database

open class BaseQuery(val sql: String, val values: List<Any?> = mutableListOf())
