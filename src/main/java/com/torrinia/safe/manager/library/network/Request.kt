/*
 * Names the string pair of name and value used for query parameters.
 */
package com.torrinia.safe.manager.library.network

typealias JSONParamType = Pair<String, String>
