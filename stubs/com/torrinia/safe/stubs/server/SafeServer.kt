// SafeServer: a stand-in for the app's own HTTP server, for runs and tests here (the real server
// is not available). It keeps everything in memory, seeded from seed.json next to this file (on
// the classpath), and answers only the calls the app makes. Run it by hand with
//   java -cp <classes>:<kotlin-stdlib.jar>:<org.json jar> com.torrinia.safe.stubs.server.SafeServer [port]
// (default port 8000); tests use SafeServer().start() on a free port and point AppConfig.safeURL
// at `url`.
//
// `url` is "http://127.0.0.1:PORT" with no trailing slash: the requesters build base + path
// (BaseRequest: urlBase + path) and every path starts with "/". A base ending in "/" would give
// "//path", which the JDK's HttpServer refuses with its own 400 page.
//
// Calls for manager.general.GeneralRequester (no Authorization needed):
//   POST /accounts/o/token/  form: grant_type=password, username, password, client_id, client_secret
//        -> 200 {access_token, expires_in, token_type, scope, refresh_token}
//        wrong username/password -> 400 {"error": "invalid_grant", "error_description": ...}
//        wrong client id/secret -> 401 {"error": "invalid_client"}
//        (the same endpoint takes grant_type=refresh_token, refresh_token, client_id, client_secret)
//   GET  /devices/v1/min_version/  -> 200 {"min_version_code": Int}
//   GET  /skiareas/v1/aerialways/?latitude=D&longitude=D[&radius=km, default 10]
//        -> 200 JSON array of Aerialway, nearest first: {id, name, start_point: {type: "Point",
//        coordinates: [lon, lat]}, queue_status (OU|CL|UK|SU|LO|ME|HI), skiarea_id, skiarea_name,
//        typology (gondola|chairlift|skilift|funicular|carpet), queue, queue_image_datetime,
//        altitude_difference, travel_time, managed, queue_number_of_persons}
//        missing latitude/longitude -> 400 {"latitude": ["This field is required."]}
//   GET  /disclaimers/v1/current/?type=privacy_disclaimer|term_of_service[&language=xx]
//        -> 200 {id, type, title, description (HTML), language, date_start_ts, date_end_ts|null}
//        the one in force now, in the language of `language` or else of Accept-Language, else "en"
//        missing or unknown type -> 400 {"type": [...]}
//
// Rules: authenticated calls need "Authorization: Bearer <access_token>" (401 when missing,
// unknown, revoked or expired). Tokens last `tokenLifetime` seconds (seed "token_expires_in", or
// the constructor's expiresIn). A refresh gives a new access and refresh token and revokes the old
// pair; an unknown or revoked refresh token -> 400 invalid_grant. Errors are {key: "msg" | ["msg"]}.
// Paged lists take ?page=N (PAGE_SIZE a page) -> {count, next: url|null, previous: url|null, results}.
package com.torrinia.safe.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SafeServer(private val port: Int = 0, expiresIn: Int? = null) {

    /** Something the server holds per user: an intervention, a person or a media item. */
    class Record(val id: Int, val username: String, val fields: JSONObject) {
        var file: ByteArray? = null
        var fileName: String? = null
        var fileType: String? = null
        fun copy() = Record(id, username, JSONObject(fields.toString())).also {
            it.file = file?.copyOf(); it.fileName = fileName; it.fileType = fileType
        }
        override fun toString() = "Record($id, $username, $fields, file=${file?.size})"
    }

    private class User(val json: JSONObject) {
        val id = json.getInt("id")
        val username: String = json.getString("username")
        val password: String = json.getString("password")
        val teams = ints(json.optJSONArray("teams"))
        var blocked = json.optBoolean("blocked")
        fun can(flag: String) = json.optBoolean(flag)
        val fullName get() = listOfNotNull(str(json, "first_name"), str(json, "last_name")).joinToString(" ").ifEmpty { username }
    }

    private class Tokens(val access: String, val refresh: String, val username: String, var expiresAt: Long) {
        var revoked = false
    }

    private class HttpError(val code: Int, val body: JSONObject) : Exception()
    private class Reply(val code: Int, val body: Any?)
    private class Call(val method: String, val path: String, val query: Map<String, String>, val body: ByteArray, val ex: HttpExchange) {
        lateinit var user: User
        val contentType: String get() = ex.requestHeaders.getFirst("Content-Type") ?: ""
    }
    private class Route(val method: String, pattern: String, val auth: Boolean, val handle: (Call, List<String>) -> Reply) {
        val regex = Regex(pattern)
    }

    private val lock = Any()
    private val seed = JSONObject(
        SafeServer::class.java.getResourceAsStream("seed.json")!!.use { String(it.readBytes(), Charsets.UTF_8) })
    private val clientId: String = seed.getString("client_id")
    private val clientSecret: String = seed.getString("client_secret")
    /** Seconds an access token lives; tests may change it before logging in. */
    @Volatile var tokenLifetime: Int = expiresIn ?: seed.getInt("token_expires_in")
    private val minVersionCode = seed.getInt("min_version_code")

    private val users = objects(seed, "users").map { User(it) }.associateBy { it.username }
    private val teams = objects(seed, "teams").associateBy { it.getInt("id") }
    private val skiareas = objects(seed, "skiareas").associateBy { it.getInt("id") }
    private val slopes = objects(seed, "slopes").associateBy { it.getInt("id") }
    private val checkLists = objects(seed, "slope_check_lists")
    private val checks = checkLists.flatMap { objects(it, "checks") }.associateBy { it.getInt("id") }
    private val aerialways = objects(seed, "aerialways")
    private val disclaimers = objects(seed, "disclaimers")
    private val roles = seed.getJSONArray("person_roles")

    private val byAccess = HashMap<String, Tokens>()
    private val byRefresh = HashMap<String, Tokens>()
    private val accepted = HashMap<String, Int>()
    private val deviceList = ArrayList<JSONObject>()
    private val interventionMap = LinkedHashMap<Int, Record>()
    private val personMap = LinkedHashMap<Int, Record>()
    private val mediaMap = LinkedHashMap<Int, Record>()
    private val statusMap = LinkedHashMap<Int, JSONObject>()
    private val requestLog = ArrayList<String>()
    private var nextIntervention = 1001
    private var nextPerson = 2001
    private var nextMedia = 3001
    private var nextReportNumber = 1
    private var nextStatus = 1
    private var nextCheckResult = 1

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var boundPort = 0

    init {
        users.values.forEach { u -> (u.json.opt("privacy_disclaimer_accepted_id") as? Number)?.let { accepted[u.username] = it.toInt() } }
        objects(seed, "slope_opening_statuses").forEach { status ->
            val id = status.getInt("id")
            nextStatus = maxOf(nextStatus, id + 1)
            val results = objects(status, "slope_check_results").map { JSONObject(it.toString()).put("id", nextCheckResult++) }
            statusMap[id] = JSONObject(status.toString()).put("slope_check_results", JSONArray(results))
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds 127.0.0.1 on the given port (0: a free one) and returns the bound port. */
    fun start(): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "SafeServer").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { ex -> serve(ex) }
        http.start()
        server = http
        executor = pool
        boundPort = http.address.port
        return boundPort
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** Base URL without a trailing slash: the app appends paths that start with "/". */
    val url: String get() = "http://127.0.0.1:$boundPort"

    // ---------------------------------------------------------------- what tests can see and do

    val interventions: List<Record> get() = synchronized(lock) { interventionMap.values.map { it.copy() } }
    val people: List<Record> get() = synchronized(lock) { personMap.values.map { it.copy() } }
    val media: List<Record> get() = synchronized(lock) { mediaMap.values.map { it.copy() } }
    /** Opening statuses as the API returns them, plus "user" for those sent through the API. */
    val openingStatuses: List<JSONObject> get() = synchronized(lock) {
        statusMap.values.map { s -> renderStatus(s).also { r -> str(s, "user")?.let { r.put("user", it) } } }
    }
    /** username -> id of the privacy disclaimer the user accepted. */
    val acceptedPrivacy: Map<String, Int> get() = synchronized(lock) { HashMap(accepted) }
    /** Registered devices: {id, user, name, os_type, app_version, os_version, registration_id?}. */
    val devices: List<JSONObject> get() = synchronized(lock) { deviceList.map { JSONObject(it.toString()) } }
    /** "METHOD /path?query -> code", one line per request, in order. */
    val requests: List<String> get() = synchronized(lock) { ArrayList(requestLog) }

    /** Deletes an intervention (with its people and media) as if removed on the server. */
    fun removeIntervention(id: Int): Boolean = synchronized(lock) {
        personMap.values.removeAll { int(it.fields, "intervention") == id }
        mediaMap.values.removeAll { int(it.fields, "intervention") == id }
        interventionMap.remove(id) != null
    }

    /** Makes every access token of the user expired (its refresh token still works). */
    fun expireTokens(username: String) = synchronized(lock) {
        byAccess.values.filter { it.username == username }.forEach { it.expiresAt = 0 }
    }

    /** Revokes every access and refresh token of the user, so the next refresh fails. */
    fun revokeTokens(username: String) = synchronized(lock) {
        byAccess.values.filter { it.username == username }.forEach { it.revoked = true }
    }

    /** Blocks or unblocks the user's devices: a blocked user gets 403 on device registration. */
    fun setBlocked(username: String, blocked: Boolean) = synchronized(lock) { users.getValue(username).blocked = blocked }

    // ---------------------------------------------------------------- dispatch

    private val routes = listOf(
        Route("POST", "/accounts/o/token/", false) { c, _ -> token(c) },
        Route("POST", "/accounts/o/revoke_token/", false) { c, _ -> revoke(c) },
        Route("GET", "/devices/v1/min_version/", false) { _, _ -> Reply(200, JSONObject().put("min_version_code", minVersionCode)) },
        Route("GET", "/skiareas/v1/aerialways/", false) { c, _ -> aerialwaysNear(c) },
        Route("GET", "/disclaimers/v1/current/", false) { c, _ -> disclaimer(c) },
        Route("GET", "/manage/ajax/crm/data/", true) { c, _ -> Reply(200, userJson(c.user)) },
        Route("POST", "/manage/ajax/crm/data/accept_privacy_disclaimer/", true) { c, _ -> acceptPrivacy(c) },
        Route("POST", "/devices/v1/manage/", true) { c, _ -> registerDevice(c) },
        Route("GET", "/devices/v1/person-role-list/", true) { _, _ -> Reply(200, roles) },
        Route("GET", "/devices/v1/interventions/", true) { c, _ ->
            page(c, interventionMap.values.filter { it.username == c.user.username }.map { it.id }) },
        Route("POST", "/devices/v1/add_intervention/", true) { c, _ -> addIntervention(c) },
        Route("PATCH", "/devices/v1/add_intervention/(\\d+)/", true) { c, g -> patch(c, interventionMap, g[0]) },
        Route("POST", "/devices/v1/add_person/", true) { c, _ -> addPerson(c) },
        Route("PATCH", "/devices/v1/add_person/(\\d+)/", true) { c, g -> patch(c, personMap, g[0]) },
        Route("POST", "/manage/ajax/interventions/media/", true) { c, _ -> addMedia(c) },
        Route("PUT", "/manage/ajax/interventions/media/(\\d+)/set_attachment_file/", true) { c, g -> setAttachmentFile(c, g[0].toInt()) },
        Route("GET", "/skiareas/v2/slopes_status/", true) { c, _ -> slopeList(c) },
        Route("GET", "/skiareas/v2/slopes_status/(\\d+)/", true) { c, g -> Reply(200, slopeJson(visibleSlope(c.user, g[0].toInt()))) },
        Route("GET", "/skiareas/v1/slope_check_lists/", true) { c, _ -> slopeCheckLists(c) },
        Route("GET", "/skiareas/v1/slope_opening_statuses/", true) { c, _ -> statusList(c) },
        Route("POST", "/skiareas/v1/slope_opening_statuses/", true) { c, _ -> addStatus(c) },
        Route("PATCH", "/skiareas/v1/slope_opening_statuses/(\\d+)/set_invalidation_date/", true) { c, g -> invalidate(c, g[0].toInt()) },
    )

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path
            val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split("=", limit = 2) + "").take(2)
                decode(k) to decode(v)
            }
            val call = Call(ex.requestMethod.uppercase(), path, query, ex.requestBody.use { it.readBytes() }, ex)
            synchronized(lock) {
                val reply = dispatch(call)
                requestLog.add("${call.method} ${ex.requestURI} -> ${reply.code}")
                reply
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, JSONObject().put("detail", "Server error: $e"))
        }
        try {
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            if (reply.code == 401) ex.responseHeaders.add("WWW-Authenticate", "Bearer realm=\"api\"")
            val bytes = reply.body?.toString()?.toByteArray(Charsets.UTF_8)
            ex.sendResponseHeaders(reply.code, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
            bytes?.let { ex.responseBody.write(it) }
        } finally {
            ex.close()
        }
    }

    private fun dispatch(c: Call): Reply = try {
        val matching = routes.mapNotNull { r -> r.regex.matchEntire(c.path)?.let { r to it.groupValues.drop(1) } }
        val (route, groups) = matching.firstOrNull { it.first.method == c.method }
            ?: if (matching.isEmpty()) throw HttpError(404, JSONObject().put("detail", "Not found."))
            else throw HttpError(405, JSONObject().put("detail", "Method \"${c.method}\" not allowed."))
        if (route.auth) c.user = authenticate(c)
        route.handle(c, groups)
    } catch (e: HttpError) {
        Reply(e.code, e.body)
    }

    private fun authenticate(c: Call): User {
        val header = c.ex.requestHeaders["Authorization"].orEmpty().firstOrNull { it.startsWith("Bearer ") }
            ?: fail(401, "detail", "Authentication credentials were not provided.")
        val tokens = byAccess[header.removePrefix("Bearer ").trim()]
        if (tokens == null || tokens.revoked) fail(401, "detail", "Invalid token.")
        if (System.currentTimeMillis() >= tokens.expiresAt) fail(401, "detail", "Token expired.")
        return users.getValue(tokens.username)
    }

    // ---------------------------------------------------------------- accounts

    private fun token(c: Call): Reply {
        val form = c.form()
        if (form["client_id"] != clientId || form["client_secret"] != clientSecret)
            return Reply(401, JSONObject().put("error", "invalid_client"))
        val user = when (form["grant_type"]) {
            "password" -> users[form["username"]]?.takeIf { it.password == form["password"] }
                ?: fail(400, "error", "invalid_grant", "Invalid credentials given.")
            "refresh_token" -> {
                val old = byRefresh[form["refresh_token"]]?.takeIf { !it.revoked }
                    ?: fail(400, "error", "invalid_grant", "Invalid refresh token.")
                old.revoked = true
                users.getValue(old.username)
            }
            null -> fail(400, "error", "invalid_request", "Missing grant type.")
            else -> fail(400, "error", "unsupported_grant_type")
        }
        val tokens = Tokens(newToken(), newToken(), user.username, System.currentTimeMillis() + tokenLifetime * 1000L)
        byAccess[tokens.access] = tokens
        byRefresh[tokens.refresh] = tokens
        return Reply(200, JSONObject().put("access_token", tokens.access).put("expires_in", tokenLifetime)
            .put("token_type", "Bearer").put("scope", "read write").put("refresh_token", tokens.refresh))
    }

    private fun revoke(c: Call): Reply {
        val form = c.form()
        if (form["client_id"] != clientId || form["client_secret"] != clientSecret)
            return Reply(401, JSONObject().put("error", "invalid_client"))
        (byAccess[form["token"]] ?: byRefresh[form["token"]])?.revoked = true
        return Reply(200, null)
    }

    private fun userJson(u: User): JSONObject = JSONObject()
        .put("id", u.id).put("username", u.username)
        .put("email", u.json.opt("email") ?: JSONObject.NULL)
        .put("first_name", u.json.opt("first_name") ?: JSONObject.NULL)
        .put("last_name", u.json.opt("last_name") ?: JSONObject.NULL)
        .put("privacy_disclaimer_accepted", accepted.containsKey(u.username))
        .put("can_add_intervention", u.can("can_add_intervention"))
        .put("can_read_id_card", u.can("can_read_id_card"))
        .put("can_set_slope_opening_status", u.can("can_set_slope_opening_status"))
        .put("skigroups", JSONArray(u.teams.map { id ->
            val t = teams.getValue(id)
            JSONObject().put("id", id).put("name", t.getString("name")).put("body", t.getString("body"))
                .put("public_key", t.opt("public_key") ?: JSONObject.NULL)
                .put("can_read_id_card", t.optBoolean("can_read_id_card"))
                .put("can_set_slope_opening_status", t.optBoolean("can_set_slope_opening_status"))
        }))

    private fun acceptPrivacy(c: Call): Reply {
        val body = c.json()
        // The app spells the key "privacy_discalimer_id".
        val id = int(body, "privacy_discalimer_id") ?: int(body, "privacy_disclaimer_id")
            ?: fail(400, "privacy_discalimer_id", listOf("This field is required."))
        if (disclaimers.none { it.getInt("id") == id && it.getString("type") == "privacy_disclaimer" })
            fail(400, "privacy_discalimer_id", listOf("Invalid pk \"$id\" - object does not exist."))
        accepted[c.user.username] = id
        return Reply(200, JSONObject().put("privacy_disclaimer_accepted", true))
    }

    // ---------------------------------------------------------------- devices, interventions, people, media

    private fun registerDevice(c: Call): Reply {
        if (c.user.blocked) fail(403, "detail", "This device is not authorized for this account.")
        val body = c.json()
        val name = str(body, "name") ?: fail(400, "name", listOf("This field is required."))
        val osType = str(body, "os_type") ?: fail(400, "os_type", listOf("This field is required."))
        val registrationId = str(body, "registration_id")?.takeIf { it.isNotEmpty() }
        val existing = deviceList.firstOrNull {
            it.getString("user") == c.user.username && (
                if (registrationId != null) str(it, "registration_id") == registrationId
                else str(it, "name") == name && str(it, "os_type") == osType)
        }
        val device = existing ?: JSONObject().put("id", deviceList.size + 1).put("user", c.user.username).also { deviceList.add(it) }
        device.put("name", name).put("os_type", osType)
            .put("app_version", body.opt("app_version")).put("os_version", body.opt("os_version"))
            .put("registration_id", registrationId)
        return Reply(if (existing == null) 201 else 200, device)
    }

    private fun addIntervention(c: Call): Reply {
        if (!c.user.can("can_add_intervention")) fail(403, "detail", "You do not have permission to add interventions.")
        val body = c.json()
        val team = int(body, "skigroup_id") ?: fail(400, "skigroup_id", listOf("This field is required."))
        if (team !in c.user.teams) fail(400, "skigroup_id", listOf("Invalid pk \"$team\" - object does not exist."))
        val lat = double(body, "latitude") ?: fail(400, "latitude", listOf("A valid number is required."))
        val lon = double(body, "longitude") ?: fail(400, "longitude", listOf("A valid number is required."))
        if (body.opt("timestamp") == null) fail(400, "timestamp", listOf("This field is required."))
        val id = nextIntervention++
        val slopeName = slopes.values.firstOrNull { inside(lon, lat, it) }?.getString("name")
        val fields = JSONObject(body.toString()).put("id", id).put("slope_name", slopeName ?: JSONObject.NULL)
        interventionMap[id] = Record(id, c.user.username, fields)
        return Reply(201, JSONObject().put("id", id).put("slope_name", slopeName ?: JSONObject.NULL))
    }

    private fun ownIntervention(c: Call, body: JSONObject): Int {
        val id = int(body, "intervention") ?: fail(400, "intervention", listOf("This field is required."))
        if (interventionMap[id]?.username != c.user.username)
            fail(400, "intervention", listOf("Invalid pk \"$id\" - object does not exist."))
        return id
    }

    private fun addPerson(c: Call): Reply {
        val body = c.json()
        val intervention = ownIntervention(c, body)
        val id = nextPerson++
        val fields = JSONObject(body.toString()).put("id", id).put("report_number", nextReportNumber++)
        personMap[id] = Record(id, c.user.username, fields)
        return Reply(201, JSONObject().put("id", id).put("intervention", intervention).put("report_number", fields.getInt("report_number")))
    }

    private fun addMedia(c: Call): Reply {
        val body = c.json()
        ownIntervention(c, body)
        if (str(body, "mimetype").isNullOrEmpty()) fail(400, "mimetype", listOf("This field is required."))
        val id = nextMedia++
        val fields = JSONObject(body.toString()).put("id", id)
        mediaMap[id] = Record(id, c.user.username, fields)
        return Reply(201, fields)
    }

    /** PATCH: every key sent replaces the stored one; 404 for another user's record. */
    private fun patch(c: Call, map: Map<Int, Record>, id: String): Reply {
        val record = map[id.toInt()]?.takeIf { it.username == c.user.username } ?: fail(404, "detail", "Not found.")
        val body = c.json()
        body.keys().forEach { key -> if (key != "id") record.fields.put(key, body.get(key)) }
        return Reply(200, record.fields)
    }

    private fun setAttachmentFile(c: Call, id: Int): Reply {
        val record = mediaMap[id]?.takeIf { it.username == c.user.username } ?: fail(404, "detail", "Not found.")
        val part = multipart(c).firstOrNull { it.name == "file" } ?: fail(400, "file", listOf("No file was submitted."))
        record.file = part.bytes
        record.fileName = part.fileName
        record.fileType = part.type
        return Reply(200, JSONObject().put("id", id).put("file_name", part.fileName).put("size", part.bytes.size))
    }

    private class Part(val name: String, val fileName: String?, val bytes: ByteArray, val type: String?)

    /** The parts of a multipart/form-data body. */
    private fun multipart(c: Call): List<Part> {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(c.contentType)?.groupValues?.get(1)
            ?: fail(400, "file", listOf("Multipart form data expected."))
        val text = String(c.body, Charsets.ISO_8859_1)  // one char per byte, so bytes survive the split
        return text.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.mapNotNull { raw ->
            val part = raw.removePrefix("\r\n")
            val end = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = part.substring(0, end)
            val name = Regex("[;\\s]name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val type = Regex("(?im)^content-type:\\s*(.+)$").find(headers)?.groupValues?.get(1)?.trim()
            Part(name, fileName, part.substring(end + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), type)
        }
    }

    // ---------------------------------------------------------------- slopes

    private fun areasOf(user: User) = user.teams.flatMap { ints(teams.getValue(it).optJSONArray("skiareas")) }.toSet()

    private fun isVisible(user: User, slopeId: Int) = slopes[slopeId]?.let { it.getInt("skiarea_id") in areasOf(user) } == true

    private fun visibleSlope(user: User, id: Int): JSONObject =
        slopes[id]?.takeIf { isVisible(user, id) } ?: fail(404, "detail", "Not found.")

    private fun slopeJson(slope: JSONObject): JSONObject {
        val id = slope.getInt("id")
        val last = statusMap.values.filter { int(it, "slope") == id && it.isNull("invalidation_date") }
            .maxWithOrNull(compareBy({ it.getString("created_at").take(19) }, { it.getInt("id") }))
        return JSONObject(slope.toString())
            .put("skiarea_name", skiareas.getValue(slope.getInt("skiarea_id")).getString("name"))
            .put("last_status", last?.let { renderStatus(it) } ?: JSONObject.NULL)
    }

    private fun slopeList(c: Call): Reply {
        val areas = c.query["team"]?.let { t ->
            val team = t.toIntOrNull()?.takeIf { it in c.user.teams } ?: fail(403, "detail", "You are not a member of this team.")
            ints(teams.getValue(team).optJSONArray("skiareas")).toSet()
        } ?: areasOf(c.user)
        return page(c, slopes.values.filter { it.getInt("skiarea_id") in areas }.sortedBy { it.getInt("id") }.map { slopeJson(it) })
    }

    private fun slopeCheckLists(c: Call): Reply {
        val slope = c.query["slope"]?.toIntOrNull() ?: fail(400, "slope", listOf("This field is required."))
        visibleSlope(c.user, slope)
        return Reply(200, JSONArray(checkLists.filter { slope in ints(it.optJSONArray("slopes")) }.map { list ->
            JSONObject().put("id", list.getInt("id")).put("name", list.getString("name")).put("checks", list.getJSONArray("checks"))
        }))
    }

    private fun statusList(c: Call): Reply {
        val slope = c.query["slope"]?.let { it.toIntOrNull() ?: fail(400, "slope", listOf("A valid integer is required.")) }
        val date = c.query["date"]
        val list = statusMap.values.filter { s ->
            val sid = s.getInt("slope")
            isVisible(c.user, sid) && (slope == null || sid == slope) &&
                (date == null || s.getString("created_at").startsWith(date))
        }.sortedWith(compareByDescending<JSONObject> { it.getString("created_at").take(19) }.thenByDescending { it.getInt("id") })
        return page(c, list.map { renderStatus(it) })
    }

    private fun addStatus(c: Call): Reply {
        if (!c.user.can("can_set_slope_opening_status")) fail(403, "detail", "You cannot set slope opening statuses.")
        val body = c.json()
        val slope = int(body, "slope") ?: fail(400, "slope", listOf("This field is required."))
        if (!isVisible(c.user, slope)) fail(400, "slope", listOf("Invalid pk \"$slope\" - object does not exist."))
        val isOpen = body.opt("is_open") as? Boolean ?: fail(400, "is_open", listOf("This field is required."))
        val results = JSONArray()
        (body.optJSONArray("slope_check_results") ?: JSONArray()).let { array ->
            for (i in 0 until array.length()) {
                val r = array.optJSONObject(i) ?: fail(400, "slope_check_results", listOf("Expected a list of objects."))
                val check = int(r, "slope_check_id")?.let { checks[it] }
                    ?: fail(400, "slope_check_results", listOf("Invalid slope_check_id ${r.opt("slope_check_id")}."))
                val optionIds = objects(check, "options").map { it.getInt("id") }.toSet()
                val choice = int(r, "answer_choice_id")
                val multi = ints(r.optJSONArray("answer_multi_choice_id"))
                if ((choice != null && choice !in optionIds) || multi.any { it !in optionIds })
                    fail(400, "slope_check_results", listOf("Invalid choice for slope check ${check.getInt("id")}."))
                results.put(JSONObject().put("id", nextCheckResult++).put("slope_check_id", check.getInt("id"))
                    .put("answer_text", str(r, "answer_text")).put("answer_bool", r.opt("answer_bool") as? Boolean)
                    .put("answer_integer", int(r, "answer_integer")).put("answer_choice_id", choice)
                    .put("answer_multi_choice_id", JSONArray(multi)).put("anomaly", str(r, "anomaly"))
                    .put("resolved", r.optBoolean("resolved")).put("corrective_action", str(r, "corrective_action"))
                    .put("corrective_action_date", str(r, "corrective_action_date")))
            }
        }
        val id = nextStatus++
        statusMap[id] = JSONObject().put("id", id).put("slope", slope)
            .put("created_at", str(body, "created_at") ?: now())
            .put("creator", c.user.fullName).put("is_open", isOpen)
            .put("require_maintenance", body.optBoolean("require_maintenance"))
            .put("note", str(body, "note") ?: "").put("invalidation_date", JSONObject.NULL)
            .put("slope_check_results", results).put("user", c.user.username)
        return Reply(201, renderStatus(statusMap.getValue(id)))
    }

    private fun invalidate(c: Call, id: Int): Reply {
        val status = statusMap[id]?.takeIf { isVisible(c.user, it.getInt("slope")) }
            ?: fail(404, "detail", "Not found.")
        if (!c.user.can("can_set_slope_opening_status")) fail(403, "detail", "You cannot set slope opening statuses.")
        status.put("invalidation_date", str(c.json(), "invalidation_date") ?: now())
        return Reply(200, renderStatus(status))
    }

    /** A stored status in the API's shape: check results carry their whole check and options. */
    private fun renderStatus(s: JSONObject): JSONObject {
        val results = objects(s, "slope_check_results").map { r ->
            val check = checks.getValue(r.getInt("slope_check_id"))
            val options = objects(check, "options").associateBy { it.getInt("id") }
            JSONObject().put("id", r.getInt("id")).put("slope_check", check)
                .put("answer_text", r.opt("answer_text") ?: JSONObject.NULL)
                .put("answer_bool", r.opt("answer_bool") ?: JSONObject.NULL)
                .put("answer_integer", r.opt("answer_integer") ?: JSONObject.NULL)
                .put("answer_choice", int(r, "answer_choice_id")?.let { options[it] } ?: JSONObject.NULL)
                .put("answer_multi_choice", JSONArray(ints(r.optJSONArray("answer_multi_choice_id")).mapNotNull { options[it] }))
                .put("anomaly", r.opt("anomaly") ?: JSONObject.NULL)
                .put("resolved", r.optBoolean("resolved"))
                .put("corrective_action", r.opt("corrective_action") ?: JSONObject.NULL)
                .put("corrective_action_date", r.opt("corrective_action_date") ?: JSONObject.NULL)
        }
        val out = JSONObject()
        listOf("id", "slope", "created_at", "creator", "is_open", "require_maintenance", "note", "invalidation_date")
            .forEach { out.put(it, s.opt(it) ?: JSONObject.NULL) }
        return out.put("slope_check_results", JSONArray(results))
    }

    // ---------------------------------------------------------------- public calls (GeneralRequester)

    private fun aerialwaysNear(c: Call): Reply {
        val lat = c.query["latitude"]?.toDoubleOrNull() ?: fail(400, "latitude", listOf("This field is required."))
        val lon = c.query["longitude"]?.toDoubleOrNull() ?: fail(400, "longitude", listOf("This field is required."))
        val radius = c.query["radius"]?.let { it.toDoubleOrNull() ?: fail(400, "radius", listOf("A valid number is required.")) } ?: 10.0
        fun distance(a: JSONObject): Double {
            val p = a.getJSONObject("start_point").getJSONArray("coordinates")
            return kilometres(lat, lon, p.getDouble(1), p.getDouble(0))
        }
        return Reply(200, JSONArray(aerialways.filter { distance(it) <= radius }.sortedBy { distance(it) }.map {
            JSONObject(it.toString()).put("skiarea_name", skiareas.getValue(it.getInt("skiarea_id")).getString("name"))
        }))
    }

    private fun disclaimer(c: Call): Reply {
        val type = c.query["type"] ?: fail(400, "type", listOf("This field is required."))
        if (type != "privacy_disclaimer" && type != "term_of_service") fail(400, "type", listOf("\"$type\" is not a valid choice."))
        val nowTs = System.currentTimeMillis() / 1000.0
        val inForce = disclaimers.filter {
            it.getString("type") == type && it.getDouble("date_start_ts") <= nowTs &&
                (it.isNull("date_end_ts") || it.getDouble("date_end_ts") > nowTs)
        }
        val language = c.query["language"]
            ?: c.ex.requestHeaders.getFirst("Accept-Language")?.substringBefore(",")?.substringBefore("-")?.substringBefore("_")?.trim()
        val chosen = inForce.firstOrNull { it.getString("language").equals(language, ignoreCase = true) }
            ?: inForce.firstOrNull { it.getString("language") == "en" } ?: inForce.firstOrNull()
            ?: fail(404, "detail", "Not found.")
        return Reply(200, chosen)
    }

    // ---------------------------------------------------------------- helpers

    private fun page(c: Call, items: List<Any>): Reply {
        val number = c.query["page"]?.let { it.toIntOrNull() ?: fail(404, "detail", "Invalid page.") } ?: 1
        val pages = maxOf(1, (items.size + PAGE_SIZE - 1) / PAGE_SIZE)
        if (number < 1 || number > pages) fail(404, "detail", "Invalid page.")
        fun link(n: Int) = url + c.path + "?" + (c.query + ("page" to n.toString())).entries
            .joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        return Reply(200, JSONObject().put("count", items.size)
            .put("next", if (number < pages) link(number + 1) else JSONObject.NULL)
            .put("previous", if (number > 1) link(number - 1) else JSONObject.NULL)
            .put("results", JSONArray(items.subList((number - 1) * PAGE_SIZE, minOf(items.size, number * PAGE_SIZE)))))
    }

    private fun Call.json(): JSONObject {
        val text = String(body, Charsets.UTF_8).trim()
        if (text.isEmpty()) return JSONObject()
        return try { JSONObject(text) } catch (e: Exception) { fail(400, "detail", "JSON parse error.") }
    }

    /** A url-encoded form body (or a JSON object body, values as strings). */
    private fun Call.form(): Map<String, String> {
        if (contentType.contains("json")) return json().let { j -> j.keys().asSequence().associateWith { j.get(it).toString() } }
        return String(body, Charsets.UTF_8).split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            decode(k) to decode(v)
        }
    }

    /** Ray casting on the first ring of the slope's first polygon. */
    private fun inside(lon: Double, lat: Double, slope: JSONObject): Boolean {
        val ring = slope.optJSONObject("geometry")?.optJSONArray("coordinates")?.optJSONArray(0)?.optJSONArray(0) ?: return false
        var inside = false
        var j = ring.length() - 1
        for (i in 0 until ring.length()) {
            val (xi, yi) = ring.getJSONArray(i).let { it.getDouble(0) to it.getDouble(1) }
            val (xj, yj) = ring.getJSONArray(j).let { it.getDouble(0) to it.getDouble(1) }
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }

    companion object {
        const val PAGE_SIZE = 10

        private fun fail(code: Int, key: String, message: Any, description: String? = null): Nothing =
            throw HttpError(code, JSONObject().put(key, if (message is List<*>) JSONArray(message) else message)
                .also { if (description != null) it.put("error_description", description) })

        private fun objects(json: JSONObject, key: String): List<JSONObject> =
            json.optJSONArray(key)?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } } ?: emptyList()

        private fun ints(array: JSONArray?): List<Int> =
            array?.let { a -> (0 until a.length()).mapNotNull { (a.opt(it) as? Number)?.toInt() } } ?: emptyList()

        private fun str(json: JSONObject, key: String): String? = json.opt(key) as? String

        private fun int(json: JSONObject, key: String): Int? = when (val v = json.opt(key)) {
            is Number -> v.toInt()
            is String -> v.toIntOrNull()
            else -> null
        }

        private fun double(json: JSONObject, key: String): Double? = when (val v = json.opt(key)) {
            is Number -> v.toDouble()
            is String -> v.toDoubleOrNull()
            else -> null
        }

        private fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")

        private fun newToken() = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").take(8)

        private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())

        private fun kilometres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            fun rad(d: Double) = Math.toRadians(d)
            val h = sin(rad(lat2 - lat1) / 2).pow(2) + cos(rad(lat1)) * cos(rad(lat2)) * sin(rad(lon2 - lon1) / 2).pow(2)
            return 2 * 6371.0 * asin(sqrt(h))
        }

        /** Starts the server on args[0] (default 8000) and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = SafeServer(args.getOrNull(0)?.toInt() ?: 8000)
            server.start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("SafeServer listening on ${server.url} (users: ${server.users.values.joinToString { it.username + "/" + it.password }})")
            CountDownLatch(1).await()
        }
    }
}
