package com.torrinia.safe.manager.general

import android.location.Location
import com.torrinia.safe.AppConfig
import com.torrinia.safe.manager.library.network.GetRequest
import com.torrinia.safe.manager.library.network.PostRequest
import com.torrinia.safe.manager.library.network.Requester
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Aerialway
import com.torrinia.safe.manager.objects.Disclaimer
import com.torrinia.safe.manager.objects.DisclaimerType
import com.torrinia.safe.manager.objects.Token
import com.torrinia.safe.utils.onMain
import java.net.URLEncoder

/**
 * The server calls that need no session: the login itself, the minimum version, the lift queues
 * near a place and the disclaimers.
 */
class GeneralRequester : Requester() {

    /** A password grant on the token endpoint; isWK tells a white-cross login. */
    fun login(username: String, password: String, isWK: Boolean, onDone: (Response, Token?) -> Unit) {
        // Form-encoded body: username and password are escaped, so an '&' or '=' in them cannot
        // split a field.
        val params = "grant_type=password&username=${URLEncoder.encode(username, "UTF-8")}" +
                "&password=${URLEncoder.encode(password, "UTF-8")}" +
                "&client_id=${AppConfig.safeClientId}&client_secret=${AppConfig.safeClientSecret}"
        performModel(PostRequest(url = "/accounts/o/token/", params = params), Token.Companion, onDone)
    }

    fun getMinVersion(onDone: (Response, Int?) -> Unit) {
        // Null when the reply has no min_version_code, even though the response itself succeeded.
        performAndBuild(GetRequest(url = "/devices/v1/min_version/"), { json ->
            if (json.has("min_version_code")) json.getInt("min_version_code") else null
        }, onDone)
    }

    fun getAerialwayQueue(location: Location, onDone: (Response, List<Aerialway>) -> Unit) {
        // Double.toString ignores the locale, so the decimal mark is always a dot, for example
        // 46.4667.
        val params = listOf("latitude" to location.latitude.toString(), "longitude" to location.longitude.toString())
        performArray(GetRequest(url = "/skiareas/v1/aerialways/", params = params), Aerialway.Companion, onDone)
    }

    /** The screens call this directly, so it answers on the main thread. */
    fun getDisclaimer(type: DisclaimerType, onDone: (Response, Disclaimer?) -> Unit) {
        performModel(GetRequest(url = "/disclaimers/v1/current/", params = listOf("type" to type.value)), Disclaimer.CREATOR) { response, disclaimer ->
            onMain { onDone(response, disclaimer) }
        }
    }
}
