/*
 * Query base for statements that change data, with no parameters by default.
 */
package com.torrinia.safe.manager.library.database

open class EditQuery(
    text: String,
    params: List<Any?> = ArrayList()
) : BaseQuery(text, params)
