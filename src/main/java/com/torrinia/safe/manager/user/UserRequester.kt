/*
 * Wraps the app's server endpoints for device registration, OAuth token refresh and revocation,
 * personal data, interventions, people, attachments and slope status. Each method builds a
 * JSONObject body, a form-encoded string or a query-parameter list, wraps it in a Get, Post, Patch
 * or Put request, and hands it to an inherited perform call whose result is turned into the
 * caller's onDone callback. The only outside state read is the push registration token kept in
 * Preferences. Several calls depend on earlier ones: uploadIntervention sets the server id that
 * uploadUpdatedIntervention needs, and uploadHeaderAttachment returns the media id that
 * uploadAttachment needs as withId.
 */
package com.torrinia.safe.manager.user

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.goterl.lazysodium.LazySodiumAndroid
import com.goterl.lazysodium.SodiumAndroid
import com.goterl.lazysodium.interfaces.Box
import com.torrinia.safe.AppConfig
import com.torrinia.safe.BuildConfig
import com.torrinia.safe.Preferences
import com.torrinia.safe.manager.library.network.AuthRequester
import com.torrinia.safe.manager.library.network.GetAllPageRequest
import com.torrinia.safe.manager.library.network.GetRequest
import com.torrinia.safe.manager.library.network.MultiPartData
import com.torrinia.safe.manager.library.network.PatchRequest
import com.torrinia.safe.manager.library.network.PostRequest
import com.torrinia.safe.manager.library.network.PutRequest
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.CheckResult
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.PersonRole
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.SlopeCheckList
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.manager.objects.Token
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.getJsonList
import com.torrinia.safe.utils.simpleDateFormatIso8601
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.base64
import net.sf.scuba.data.Country
import net.sf.scuba.data.Gender
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Subclass of AuthRequester whose methods route requests through the inherited perform,
 * performResponse, performModel, performArray and performAll calls.
 */
class UserRequester : AuthRequester {
    /**
     * Builds a requester that gets its token from the given token-check function rather than from
     * a fixed token.
     */
    constructor(checkTokenFunction: (Boolean, (Token)->Unit)->Unit) : super(checkTokenFunction)
    /**
     * Builds a requester bound to one fixed token.
     */
    constructor(temporaryToken: Token) : super(temporaryToken)

    // Prefixes the manufacturer unless the model name already starts with it
    private fun getDeviceName(): String {
        // The first character of the result is title-cased in the default locale. For example,
        // manufacturer "samsung" with model "SM-X" gives "Samsung SM-X", while manufacturer
        // "Google" with model "google Pixel" matches case-insensitively and gives "Google Pixel".
        val manufacturer = Build.MANUFACTURER
        var model = Build.MODEL
        val modelLower = model.lowercase(Locale.getDefault())
        val manufacturerLower  = manufacturer.lowercase(Locale.getDefault())
        model = if (modelLower.startsWith(manufacturerLower)) {
            model.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString() }
        } else {
            var manufacturerFormatted = manufacturer
            manufacturerFormatted = manufacturerFormatted.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString() }
            "$manufacturerFormatted $model"
        }
        return model
    }

    /**
     * Computed property, so every access rebuilds the body with the current push token and build
     * values. When no push token is stored, registration_id is left out of the body instead of
     * being sent as null.
     */
    private val registerDeviceParams: JSONObject get() {
        val params = JSONObject()
        params.put("name", getDeviceName())
        params.put("os_type", "a")
        params.put("app_version", "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        params.put("os_version", Build.VERSION.RELEASE)
        val token = Preferences.shared.getString("push_registration_token", null)
        if (token != null)
            params.put("registration_id", token)
        return params
    }

    /**
     * Sends the device body through this requester's own token handling.
     */
    fun registerOrUpdateDevice(onDone: (Response)->Unit) {
        val params = this.registerDeviceParams
        performResponse(PostRequest(url = "/devices/v1/manage/", params = params), onDone = onDone)
    }

    /**
     * Sends the same body and URL as the other overload, but through a new AuthRequester built on
     * the given token instead of this instance.
     */
    fun registerOrUpdateDevice(withFixedToken: Token, onDone: (Response) -> Unit) {
        val params = this.registerDeviceParams
        AuthRequester(withFixedToken).performResponse(PostRequest(url = "/devices/v1/manage/", params = params), onDone = onDone)
    }

    fun renewToken(token: Token, onDone: (Response, Token?)->Unit) {
        // Unlike the JSON bodies used elsewhere, this is a form-style string built by plain
        // interpolation, with the client credentials and the refresh token as its values.
        val params = "grant_type=refresh_token&client_id=${AppConfig.safeClientId}&client_secret=${AppConfig.safeClientSecret}&refresh_token=${token.refreshToken}"
        // Sends the request through a requester bound to the token being refreshed. The reply is
        // parsed with Token.Companion, and the parsed token, or null, is passed to onDone.
        AuthRequester(token).performModel(PostRequest(url = "/accounts/o/token/", params = params), Token.Companion, onDone)
    }

    fun logout(token: Token, onDone: (Response)->Unit) {
        // Revokes the access token (token.token), not the refresh token, using the same client
        // credentials as renewToken.
        val params = "token=${token.token}&client_id=${AppConfig.safeClientId}&client_secret=${AppConfig.safeClientSecret}"
        AuthRequester(token).performResponse(PostRequest(url = "/accounts/o/revoke_token/", params = params), onDone = onDone)
    }


    // ==========================================================
    // region GET DATA
    // ==========================================================

    fun getAllPersonalData(onDone: (Response, UserAndGroups?) -> Unit) {
        // The 20-second timeout is set only on this request. Other requests pass no timeout,
        // except the two uploads that use ten minutes.
        val request = GetRequest(url = "/manage/ajax/crm/data/", timeoutSeconds = 20)
        perform(request, buildJson) { response, json ->
            if (response.isSuccess) {
                // A successful status with no JSON body is downgraded below to FailBadResponse, so
                // onDone never gets a success response together with a null result.
                val userAndGroups = if (json != null)
                    UserAndGroups(
                        User(json), json.getJsonList("skigroups").map { Group(it) })
                else null
                if (userAndGroups != null)
                    onDone(response, userAndGroups)
                else
                    onDone(Response(ResponseStatus.FailBadResponse), null)
            } else
                onDone(response, null)
        }
    }

    /**
     * Only the disclaimer id is sent, under the key spelled exactly as the server endpoint expects
     * it.
     */
    fun changeUserPrivacyConsents(privacyId: Int, onDone: (Response) -> Unit) {
        val params = JSONObject()
        params.put("privacy_discalimer_id", privacyId)
        performResponse(PostRequest(url = "/manage/ajax/crm/data/accept_privacy_disclaimer/", params = params), onDone = onDone)
    }

    // endregion
    // ==========================================================


    // ==========================================================
    // region EVENT
    // ==========================================================

    fun getInterventionIds(onDone: (Response, List<Int>)->Unit) {
        val request = GetAllPageRequest<Int>(url = "/devices/v1/interventions/")
        // Collects every page of the paged list, casting each element to Int.
        performAll(request, { it as Int }, onDone)
    }

    fun uploadIntervention(intervention: Intervention, onDone: (Response, Intervention?)->Unit) {
        // Unlike registerDeviceParams, this body always contains registration_id, with a fallback
        // value when no push token is stored.
        val registrationId = Preferences.shared.getString("push_registration_token", null) ?: ""

        val params = JSONObject()
        params.put("timestamp", intervention.timestamp)
        params.put("notification_received_time", intervention.notificationReceivedTime)
        params.put("external_rescue_call_time", intervention.externalRescueCallTime)
        // Locale.US keeps a dot as the decimal separator on any device locale. For example,
        // latitude 46.12345678 is sent as "46.123457", and altitude 1520.456 as "1520.46".
        params.put("latitude", String.format(Locale.US,"%.6f", intervention.location.latitude))
        params.put("longitude", String.format(Locale.US,"%.6f", intervention.location.longitude))
        params.put("altitude", String.format(Locale.US, "%.2f", intervention.location.altitude))
        params.put("error", String.format(Locale.US,"%.2f", intervention.location.accuracy))
        params.put("skigroup_id", intervention.groupId)
        params.put("registration_id", registrationId)

        // On success, the passed intervention is updated in place and the same instance is handed
        // to onDone.
        perform(PostRequest(url = "/devices/v1/add_intervention/", params = params), buildJson) { response, json ->
            if (response.isSuccess) {
                val uploadedIntervention =
                    if (json != null) {
                        // An id that org.json does not parse as an Int, such as a string, is
                        // treated like a missing id and ends as FailBadResponse.
                        val id = json.opt("id") as? Int
                        if (id != null) {
                            // slope_name may be absent or not a string, and then slopeName becomes
                            // null.
                            intervention.slopeName = json.opt("slope_name") as? String
                            intervention.idOnServer = id
                            intervention.status = SyncStatus.Sync
                            intervention
                        } else null
                    } else null
                if (uploadedIntervention != null)
                    onDone(response, uploadedIntervention)
                else
                    onDone(Response(ResponseStatus.FailBadResponse), null)
            } else
                onDone(response, null)
        }
    }

    /**
     * Sends only the two time fields as a PATCH to the record named by idOnServer, so
     * uploadIntervention must have set that id first.
     */
    fun uploadUpdatedIntervention(intervention: Intervention, onDone: (Response)->Unit) {
        val params = JSONObject()
        params.put("notification_received_time", intervention.notificationReceivedTime)
        params.put("external_rescue_call_time", intervention.externalRescueCallTime)
        performResponse(PatchRequest(url = "/devices/v1/add_intervention/" + intervention.idOnServer + "/", params = params), onDone = onDone)
    }

    // endregion
    // ==========================================================


    // ==========================================================
    // region PEOPLE
    // ==========================================================

    fun retrievePersonRoles(onDone: (Response, List<PersonRole>) -> Unit) {
        val request = GetRequest(url = "/devices/v1/person-role-list/")
        // Parses the whole JSON array with PersonRole.Companion in a single, non-paged request.
        performArray(request, PersonRole.Companion, onDone = onDone)
    }

    /**
     * Takes the intervention's server id, so the intervention must be uploaded before its people.
     */
    fun uploadPerson(interventionIdOnServer: Int, person: Person, onDone: (Response, Person?)->Unit) {
        val params = JSONObject()
        params.put("intervention", interventionIdOnServer)
        params.put("first_name", person.firstName)
        params.put("last_name", person.lastName)
        params.put("initial_first_name", person.initialFirstName)
        params.put("initial_last_name", person.initialLastName)
        params.put("address", person.residenceStreet)
        params.put("town", person.residenceCity)
        // With org.json, putting a null value removes the key, so a null province, or any other
        // null field below, is left out of the body instead of being sent as null.
        params.put(
            "province",
            person.residenceProvince
        )
        // Converts the stored country code to upper-case alpha-2 through the scuba Country lookup.
        // Unlike nationality below, this runs even when the value is empty.
        params.put(
            "country",
            Country.getInstance(person.country).toAlpha2Code().uppercase(Locale.getDefault())
        )
        params.put("birthdate", person.dateOfBirth)
        params.put("age", person.age)
        params.put("birthplace", person.placeOfBirth)
        // Only MALE and FEMALE map to "M" and "F". Any other gender becomes null and, by the
        // org.json rule above, drops the key.
        params.put("gender",
            when (person.gender) {
                Gender.MALE -> "M"
                Gender.FEMALE -> "F"
                else -> null
            }
        )
        params.put("fiscal_code", person.fiscalCode)
        params.put("rescue_refused_choice", person.rescueRefused.serverValue)
        params.put("role", person.role)
        params.put("civic_number", person.residenceCivicNumber)
        params.put("delivered_to", person.deliveredTo?.value)
        params.put("delivery_time", person.deliveryTime)
        params.put("document_type", person.documentType)
        params.put("document_number", person.documentNumber)
        // An empty nationality skips the Country lookup entirely and leaves the key out.
        params.put("nationality", 
            if (person.nationality.isNotEmpty())
                Country.getInstance(person.nationality).toAlpha2Code().uppercase(Locale.getDefault())
            else null
        )
        // Sends the public key recorded on the person as base64 under asymmetric_encryption_key.
        params.put("asymmetric_encryption_key", person.publicKeyUsed.base64())

        // Uses a ten-minute timeout, the same as the file upload in uploadAttachment.
        perform(PostRequest(url = "/devices/v1/add_person/", params = params, timeoutSeconds = 10 * 60), buildJson) { response, json ->
            if (response.isSuccess) {
                val createdPerson = if (json != null) {
                    val id = json.opt("id") as? Int
                    if (id != null) {
                        person.idOnServer = id
                        // report_number is optional in the reply and becomes null when it is
                        // missing or not an Int.
                        person.reportNumber = json.opt("report_number") as? Int
                        person.status = SyncStatus.Sync
                        person
                    } else null
                } else null
                if (createdPerson != null)
                    onDone(response, createdPerson)
                else
                    onDone(Response(ResponseStatus.FailBadResponse), null)
            } else
                onDone(response, null)
        }
    }

    // Sends only the delivery fields of an already uploaded person
    fun updatePerson(person: Person, onDone: (Response) -> Unit) {
        val params = JSONObject()
        // A null deliveredTo removes the key from the PATCH body rather than sending null.
        params.put("delivered_to", person.deliveredTo?.value)
        params.put("delivery_time", person.deliveryTime)
        performResponse(
            PatchRequest(url = "/devices/v1/add_person/" + person.idOnServer + "/", params = params),
            onDone = onDone)
    }

    // endregion
    // ==========================================================


    // ==========================================================
    // region ATTACHMENTS
    // ==========================================================

    fun uploadHeaderAttachment(interventionId: Int, attachment: Attachment, onDone: (Response, Int?) -> Unit) {
        // Creates the media record without the file contents. The id it returns is what
        // uploadAttachment expects as withId for the set_attachment_file call on the same media
        // path.
        val params = JSONObject()
        params.put("intervention", interventionId)
        params.put("title", attachment.title)
        params.put("mimetype", attachment.mimeType)
        params.put("image_type", attachment.imageType)
        // JSONObject.NULL keeps public_key in the body as an explicit null, where a plain null
        // would remove the key.
        params.put("public_key", attachment.publicKeyUsed?.base64() ?: JSONObject.NULL)
        // encryption_version is added only for Audio and File. No other type gets the field.
        if (attachment.type == AttachmentType.Audio || attachment.type == AttachmentType.File)
            params.put("encryption_version", "v3")
        perform(PostRequest(url = "/manage/ajax/interventions/media/", params = params), buildJson) { response, json ->
            if (response.isSuccess) {
                // A missing JSON body and a missing or non-Int id both end as FailBadResponse.
                val id = json?.opt("id") as? Int
                if (id != null)
                    onDone(response, id)
                else
                    onDone(Response(ResponseStatus.FailBadResponse), null)
            } else
                onDone(response, null)
        }
    }

    /**
     * Builds the bytes to send: photos and skipasses are re-encoded as JPEG, and every other type
     * is read from disk and sealed with the attachment's public key. It then PUTs the bytes as a
     * multipart file to the media record created by uploadHeaderAttachment.
     */
    fun uploadAttachment(attachment: Attachment, withId: Int, onDone: (Response) -> Unit) {
        val attachFinalData = when (attachment.type) {
            // This branch sends the JPEG bytes without the sealing step used for other types.
            AttachmentType.Photo, AttachmentType.Skipass -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                val bitmap = BitmapFactory.decodeFile(attachment.path)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream) // quality 100 - resized below if too big
                var imageBytes = byteArrayOutputStream.toByteArray()
                // Uses decimal megabytes of 1,000,000 bytes, so 12,000,000 bytes gives 12.0.
                val imageFileMb = (imageBytes.size.toDouble() / (1000.0*1000.0)) // in MB
                // The check is inclusive, so exactly 10 MB is also scaled down.
                if (imageFileMb >= 10) { // scale the image down so that it ends up around 9MB
                    // Both sides are divided by the same factor. For example, 18 MB gives a factor
                    // of 2, so a 4000x3000 bitmap becomes 2000x1500, and the scaled bitmap is then
                    // compressed again at quality 100.
                    val resizeImage = imageFileMb / 9
                    val resizedBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width / resizeImage).toInt(), (bitmap.height / resizeImage).toInt(), true)
                    val baos = ByteArrayOutputStream()
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    imageBytes  = baos.toByteArray()
                }
                imageBytes
            }
            else -> {
                // Reads the whole file into a buffer sized from File.length.
                val file = File(attachment.path)
                val fileByteArray = ByteArray(file.length().toInt())
                val inputBuf = BufferedInputStream(FileInputStream(file))
                inputBuf.read(fileByteArray, 0, fileByteArray.size)
                inputBuf.close()
                val lazySodiumAndroid = LazySodiumAndroid(SodiumAndroid())
                // Non-photo attachments need publicKeyUsed to be set, because the !! throws when
                // it is null.
                val publicKeyBytes = attachment.publicKeyUsed!!
                // A key of any length other than the libsodium box public-key size yields null,
                // which is reported below as FailBadResponse.
                if (publicKeyBytes.size == Box.PUBLICKEYBYTES) {
                    // sealed box: the ciphertext is 48 bytes longer than the plain content
                    val encryptedFileByteArray = ByteArray(fileByteArray.size + Box.SEALBYTES)
                    // cryptoBoxSeal is libsodium's sealed box: it encrypts for the holder of the
                    // matching secret key using an ephemeral sender key, so no sender key is
                    // needed here. A false return also yields null.
                    if (lazySodiumAndroid.cryptoBoxSeal(encryptedFileByteArray, fileByteArray, fileByteArray.size.toLong(), publicKeyBytes))
                        encryptedFileByteArray
                    else
                        null
                } else {
                    null
                }
            }
        }

        // Covers both an unsealable non-photo file and a wrong key length, with no request sent.
        if (attachFinalData == null) {
            onDone(Response(ResponseStatus.FailBadResponse))
            return
        }

        // Sends the bytes under the form field "file" with the attachment's file name and MIME
        // type, and with an empty extra-parameter list.
        val multipartData = MultiPartData(
            attachFinalData,
            "file",
            attachment.fileName,
            attachment.mimeType,
            arrayListOf()
        )
        // The ten-minute timeout allows for large uploads.
        performResponse(PutRequest(url = "/manage/ajax/interventions/media/$withId/set_attachment_file/", params = multipartData, timeoutSeconds = 10 * 60), onDone = onDone)
    }

    // endregion
    // ==========================================================


    // ==========================================================
    // region SKISTATUS ============================================================================
    // ==========================================================

    fun getSlopesStatus(teamId: Int, onDone: (Response, List<Slope>)->Unit) {
        // Fetches every page of slope statuses filtered by team and parses each item with
        // Slope.Companion.
        val request = GetAllPageRequest<Slope>(url = "/skiareas/v2/slopes_status/", params = listOf("team" to teamId.toString()))
        performAll(request, Slope.Companion, onDone)
    }

    /**
     * The callback only forwards the response and the parsed list unchanged.
     */
    fun getSlopeCheckList(slopeId: Int, onDone: (Response, List<SlopeCheckList>)->Unit) {
        val request = GetRequest(url = "/skiareas/v1/slope_check_lists/", params = listOf("slope" to slopeId.toString()))
        performArray(request, SlopeCheckList.Companion) { response, slopeCheckList ->
            onDone(response, slopeCheckList)
        }
    }

    /**
     * Fetches a single slope by id. onDone gets null when the model cannot be built.
     */
    fun getSlopeStatus(slopeId: Int, onDone: (Response, Slope?)->Unit) {
        performModel(GetRequest(url = "/skiareas/v2/slopes_status/${slopeId}/"), Slope.Companion, onDone)
    }

    fun getSlopeHistoryStatus(slopeId: Int, date: Date, onDone: (Response, List<SlopeOpeningStatus>)->Unit) {
        // The date is sent as day-only yyyy-MM-dd in the default locale, so the time part of the
        // given Date is ignored.
        val params = listOf(
            "slope" to "$slopeId",
            "date" to SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        )
        val request = GetAllPageRequest<SlopeOpeningStatus>(url = "/skiareas/v1/slope_opening_statuses/", params = params)
        performAll(request, SlopeOpeningStatus.Companion, onDone)
    }

    /**
     * Records a new opening status stamped with the device's current time. It posts to the same
     * endpoint as addSlopeStatusWithCheckResults, just without check results.
     */
    @Throws(JSONException::class)
    fun addSlopeStatus(isOpen: Boolean, requireMaintenance: Boolean, note: String, slopeId: Int, onDone: (Response, SlopeOpeningStatus?)->Unit) {
        val params = JSONObject()
        params.put("slope", slopeId)
        params.put("is_open", isOpen)
        params.put("require_maintenance", requireMaintenance)
        params.put("note", note)
        params.put("created_at", simpleDateFormatIso8601.format(Date()))
        performModel(PostRequest(url = "/skiareas/v1/slope_opening_statuses/", params = params), SlopeOpeningStatus.Companion, onDone)
    }

    /**
     * Same body and endpoint as addSlopeStatus, plus an optional slope_check_results array with
     * one object per CheckResult.
     */
    fun addSlopeStatusWithCheckResults(isOpen: Boolean, requireMaintenance: Boolean, note: String, checkResults: List<CheckResult>, slopeId: Int, onDone: (Response, SlopeOpeningStatus?)->Unit) {
        val params = JSONObject()
        params.put("slope", slopeId)
        params.put("is_open", isOpen)
        params.put("require_maintenance", requireMaintenance)
        params.put("note", note)
        params.put("created_at", simpleDateFormatIso8601.format(Date()))
        // With an empty list, the key is left out entirely, so the body matches addSlopeStatus.
        if (checkResults.isNotEmpty()) {
            val checkResultsJson = JSONArray()
            checkResults.forEach { checkResult ->
                val idMultiChoiceList = JSONArray()
                checkResult.answerMultiChoice.forEach { idMultiChoiceList.put(it.id) }
                checkResultsJson.put(JSONObject().apply {
                    put("slope_check_id", checkResult.slopeCheck.id)
                    put("answer_text", checkResult.answerText)
                    put("answer_bool", checkResult.answerBool)
                    put("answer_integer", checkResult.answerInteger)
                    // A missing choice or corrective-action date is sent as an explicit JSON null.
                    // Other null answer fields are removed from the object by org.json.
                    put("answer_choice_id", checkResult.answerChoice?.id ?: JSONObject.NULL)
                    put("answer_multi_choice_id", idMultiChoiceList)
                    put("anomaly", checkResult.anomaly)
                    put("resolved", checkResult.resolved)
                    put("corrective_action", checkResult.correctiveAction)
                    // The corrective-action date is sent as a day-only yyyy-MM-dd string.
                    put("corrective_action_date", checkResult.correctiveActionDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) } ?: JSONObject.NULL)
                })
            }
            params.put("slope_check_results", checkResultsJson)
        }
        performModel(PostRequest(url = "/skiareas/v1/slope_opening_statuses/", params = params), SlopeOpeningStatus.Companion, onDone)
    }

    /**
     * Sets the report's invalidation date to the device's current time in ISO 8601, using the same
     * formatter as created_at.
     */
    fun invalidateReport(reportId: Int, onDone: (Response)->Unit) {
        val params = JSONObject()
        params.put("invalidation_date", simpleDateFormatIso8601.format(Date()))
        performResponse(PatchRequest(url = "/skiareas/v1/slope_opening_statuses/" + "${reportId}/set_invalidation_date/", params = params), onDone = onDone)
    }

    // endregion =================================================================================
    // ==========================================================
}
