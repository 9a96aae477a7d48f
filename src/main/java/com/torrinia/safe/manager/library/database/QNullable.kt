/*
 * Chooses between IS NULL and IS NOT NULL in Q.nullable.
 */
package com.torrinia.safe.manager.library.database

enum class QNullable {
	ISNULL,
	ISNOTNULL,
}
