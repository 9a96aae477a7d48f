/*
 * Requester hands each request to Network.perform with a decoder that turns the raw body into
 * bytes, a string, a JSONObject or a JSONArray, then turns the decoded body into models and
 * reports through onDone. Every helper goes through the open perform, so a subclass that overrides
 * it reroutes all of them. A successful response whose body cannot be parsed or built is reported
 * as FailBadResponse with a null or empty result. Paged calls rewrite the request's page
 * parameter, and performAll repeats them page by page until "next" is null.
 */
package com.torrinia.safe.manager.library.network

import com.torrinia.safe.manager.library.network.ResponseStatus.FailBadResponse
import com.torrinia.safe.utils.optList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Requester {
    private val buildData: (ByteArray) -> ByteArray = { it }
    private val buildString: (ByteArray) -> String = { String(it) }
    /**
     * Any parse failure yields null, which the callers below treat as a bad response rather than
     * an exception.
     */
    val buildJson: (ByteArray) -> JSONObject? = {
        try { JSONObject(String(it)) } catch (e: Exception) { null }
    }
    private val buildJsonArray: (ByteArray) -> JSONArray? = {
        try { JSONArray(String(it)) } catch (e: Exception) { null }
    }

    open fun <T> perform(request: BaseRequest, buildResponseData: (ByteArray) -> T?, onDone: (Response, T?) -> Unit) {
        Network.perform(request, buildResponseData, onDone)
    }

    /**
     * The body is ignored; onSuccess runs before onDone, and only when the response succeeded.
     */
    fun performResponse(request: BaseRequest, onSuccess: (() -> Unit)? = null, onDone: (Response) -> Unit) {
        perform(request, buildData) { response, _ ->
            if (response.isSuccess) {
                onSuccess?.invoke()
            }
            onDone(response)
        }
    }

    fun <Model> performAndBuild(request: BaseRequest, buildResponse: (JSONObject) -> Model?, onDone: (Response, Model?) -> Unit) {
        perform(request, buildJson) { response, json ->
            if (response.isSuccess) {
                // A null model comes either from a body that is not a JSON object or from
                // buildResponse returning null; both replace the original response with a fresh
                // FailBadResponse.
                val model = json?.let { buildResponse(it) }
                if (model != null)
                    onDone(response, model)
                else
                    onDone(Response(FailBadResponse), null)
            } else {
                onDone(response, null)
            }
        }
    }

    private fun <Model : NetworkObject> build(companion: NetworkInit<out Model>, json: JSONObject): Model {
        return companion.networkConstructor(json)
    }

    fun <Model : NetworkObject, Extra> performList(request: GetPageRequest, companion: NetworkInit<out Model>, buildObject: ((JSONObject) -> Extra?)?, onDone: (Response, List<Model>, Boolean, Boolean, Extra?) -> Unit) {
        // Elements that are not JSON objects map to null and are dropped by mapNotNull.
        performListAndBuild(request, { (it as? JSONObject)?.let { json -> companion.networkConstructor(json) } }, buildObject, onDone)
    }

    fun <Model, Extra> performListAndBuild(request: GetPageRequest, buildModel: (Any?) -> Model?, buildObject: ((JSONObject) -> Extra?)?, onDone: (Response, MutableList<Model>, Boolean, Boolean, Extra?) -> Unit) {
        // Replace any previous page parameter with the current page.
        request.params.removeAll { it.first == "page" }
        // Removing first keeps exactly one page entry when the same request object is sent again;
        // with page 3 the parameter becomes "page" to "3".
        request.addParam("page" to "${request.page}")
        perform(request, buildJson) { response, json ->
            if (response.isSuccess) {
                val jsonArray = json?.optList("results")
                if (json != null && jsonArray != null) {
                    // isNull is true for a missing key as well as JSON null, so hasNext is true
                    // only when "next" is present and non-null.
                    val next = !json.isNull("next")
                    val previous = !json.isNull("previous")
                    // buildObject sees the whole envelope, not just the results, so it can read
                    // extra fields beside the list.
                    onDone(response, jsonArray.mapNotNull { buildModel(it) }.toMutableList(), next, previous, buildObject?.invoke(json))
                } else onDone(Response(FailBadResponse), mutableListOf(), false, false, null)
            } else onDone(response, mutableListOf(), false, false, null)
        }
    }

    fun <Model> performArray(request: BaseRequest, buildModel: (JSONObject) -> Model?, onDone: (Response, List<Model>) -> Unit) {
        perform(request, buildJsonArray) { response, jsonArray ->
            if (response.isSuccess) {
                jsonArray?.let { array ->
                    val objects = ArrayList<JSONObject>()
                    try {
                        for (i in 0 until array.length()) {
                            (array.opt(i) as? JSONObject)?.let { objects.add(it) }
                        }
                    } catch (e: JSONException) {
                    }
                    // When the body is not an array, this mutates the given response's status,
                    // unlike the other helpers, which create a new Response.
                    onDone(response, objects.mapNotNull { buildModel(it) })
                } ?: onDone(response.apply { status = FailBadResponse }, emptyList())
            } else onDone(response, emptyList())
        }
    }

    fun <Model : NetworkObject> performArray(request: BaseRequest, companion: NetworkInit<out Model>, onDone: (Response, List<Model>) -> Unit) {
        performArray(request, { build(companion, it) }, onDone)
    }

    fun <Model : NetworkObject> performAll(request: GetAllPageRequest<Model>, companion: NetworkInit<out Model>, onDone: (Response, MutableList<Model>) -> Unit) {
        performAll(request, { (it as? JSONObject)?.let { json -> companion.networkConstructor(json) } }, onDone)
    }

    fun <Model> performAll(request: GetAllPageRequest<Model>, buildModel: (Any?) -> Model?, onDone: (Response, MutableList<Model>) -> Unit) {
        // Failures arrive with hasNext false, so they end the recursion. For three pages there are
        // two recursive calls, and the last one reports its request's oldObjects followed by its
        // own page.
        performListAndBuild<Model, Any>(request, buildModel, null) { response, newObjects, hasNext, _, _ ->
            if (hasNext) performAll(request.nextPageRequest(newObjects), buildModel, onDone)
            else {
                onDone(response, (request.oldObjects + newObjects).toMutableList())
            }
        }
    }

    fun <Model : NetworkObject> performModel(request: BaseRequest, companion: NetworkInit<out Model>, onDone: (Response, Model?) -> Unit) {
        perform(request, buildJson) { response, json ->
            if (response.isSuccess) {
                // networkConstructor returns a non-null model, so the failure branch is reached
                // only when the body was not a JSON object.
                val model = json?.let { build(companion, it) }
                if (model != null)
                    onDone(response, model)
                else
                    onDone(Response(FailBadResponse), null)
            } else
                onDone(response, null)
        }
    }
}
