package com.torrinia.safe.manager.library.network

import org.json.JSONObject

/**
 * Lets a type build instances of its NetworkObject subtype from a JSONObject.
 */
interface NetworkInit<T: NetworkObject> {
    fun networkConstructor(json: JSONObject): T
}
