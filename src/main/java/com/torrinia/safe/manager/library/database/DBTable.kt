/*
 * Describes a table as its name plus a map from column name to column type.
 */
package com.torrinia.safe.manager.library.database

import java.util.HashMap

class DBTable(
    val tableName: String,
    val scheme: HashMap<String, DBType>,
    val withDefaultId: Boolean = false
)
