/*
 * Reads org.json values leniently: a bad UUID becomes null, and the array readers keep only items
 * of the wanted type, skipping the rest without error.
 */
package com.torrinia.safe.utils

import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Any exception, including the one thrown for a null name, yields null instead of propagating.
 */
fun uuidFromString(name: String?) : UUID? {
    return try{
        UUID.fromString(name)
    }catch (ex: Exception){
        null
    }
}

/**
 * Null only when the key is missing or not an array; non-object items are dropped, so ["a", {}]
 * gives a one-element list.
 */
fun JSONObject.optJsonList(name: String) : ArrayList<JSONObject>? {
    val array = this.optJSONArray(name)
    return array?.let { jsonArray ->
        val arrayList = ArrayList<JSONObject>()
        try {
            for(i in 0 until jsonArray.length()){
                (jsonArray.opt(i) as? JSONObject)?.let{ json ->
                    arrayList.add(json)
                }
            }
        } catch (jex: JSONException) { }
        arrayList
    }
}

/**
 * getJSONArray throws JSONException for a missing or non-array key, and that throw happens outside
 * the try.
 */
fun JSONObject.getJsonList(name: String) : ArrayList<JSONObject> {
    val jsonArray = this.getJSONArray(name)
    val arrayList = ArrayList<JSONObject>()
    try {
        for(i in 0 until jsonArray.length()){
            (jsonArray.opt(i) as? JSONObject)?.let{ json ->
                arrayList.add(json)
            }
        }
    } catch (jex: JSONException) { }
    return arrayList
}

/**
 * T is inferred as Any here, so every non-null element is kept; the inner return leaves optList
 * itself.
 */
fun JSONObject.optList(name: String) : ArrayList<Any>? {
    val array = this.optJSONArray(name)
    return array?.let { jsonArray ->
        return jsonArray.toList()
    }
}

/**
 * Because T is reified, the as? T cast really checks the type, and elements of any other type are
 * skipped.
 */
inline fun <reified T> JSONArray.toList(): ArrayList<T> {
    val arrayList = ArrayList<T>()
    try {
        for(i in 0 until this.length()){
            (this.opt(i) as? T)?.let{ oObj ->
                arrayList.add(oObj)
            }
        }
    } catch (jex: JSONException) { }
    return arrayList
}

/**
 * The JSON null marker, JSONObject.NULL, is a real object, so it reaches onEach like any other
 * value.
 */
fun JSONArray.foreach(onEach: (Any) -> Unit){
    try {
        for(i in 0 until this.length()){
            this.opt(i)?.let{ oObj ->
                onEach(oObj)
            }
        }
    } catch (jex: JSONException) { }
}
