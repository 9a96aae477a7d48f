/*
 * Runs one logged-in user's session: it brings the stored user up to date, registers the device,
 * renews the auth token and keeps interventions, people and attachments in step between the local
 * database and the server. Writes go to the database first and are then uploaded. The upload
 * requests go through per-id HashMap queues, so a second request for an id that is still queued
 * only adds its callback. The token renewal also lets concurrent callers share one request. Most
 * results and observer updates are handed to the main thread through onMain, and a 403 on device
 * registration logs the user off through delegateDeinit.
 */
package com.torrinia.safe.manager.user

import android.content.Context
import android.location.Location
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.manager.general.UIDelegate
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentAudio
import com.torrinia.safe.manager.objects.AttachmentFile
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.CheckResult
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.SlopeCheckList
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.manager.objects.Token
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.onBackground
import com.torrinia.safe.utils.onMain
import org.json.JSONException
import java.util.Date

/**
 * With renewUser the personal data is fetched from the server before the session starts; otherwise
 * the given user is used as it is. delegateDeinit receives a string resource id when the user is
 * kicked off, or null on a normal logout.
 */
class UserManager(user: User, internal val database: UserDatabase, renewUser: Boolean, internal val delegateDeinit: (Int?) -> Unit) {
  /**
   * Keyed by the token string being renewed; each list holds the callers waiting for that renewal.
   */
  internal val onRenewToken = HashMap<String, MutableList<(token: Token) -> Unit>>()
  /**
   * The requester asks for a token through checkToken, passing forceRefresh when it needs a new
   * one.
   */
  internal val requester = UserRequester { forceRefresh, onDone -> checkToken(forceRefresh, onDone) }
  var uiDelegate : UIDelegate ?= null

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so the upload queues
   * declared below are still unset while this block runs; anything it calls synchronously must not
   * reach them.
   */
  init {
    if (renewUser) {
      // This checks the user held before renewal; initUpdatedUserData checks again with the
      // refreshed user, or with the same user if the fetch failed.
      checkPrivacyAccepted(user)
      renewPersonalData(user) { _, updatedUser -> initUpdatedUserData(updatedUser) }
    } else {
      initUpdatedUserData(user)
    }
  }

  internal val uploadQueue = HashMap<Int, MutableList<(Response) -> Unit>>()
  internal val uploadPersonQueue = HashMap<Int, MutableList<(Response) -> Unit>>()
  internal val uploadAttachmentQueue = HashMap<Int, ArrayList<(Response) -> Unit>>()

  val personRoles get() = database.getPersonRoles()
  fun getGroup(intervention: Intervention) = database.getGroup(intervention.groupId)

  fun getGroups(observer: (List<Group>) -> Unit) = database.groups.get(GroupsObserver(observer))
  fun observeGroups(observer: (List<Group>) -> Unit) = database.groups.getAndAddObserver(GroupsObserver(observer))
  fun getUser(observer: (User) -> Unit) = database.user.get { onMain { observer(it) } }
  fun observeUser(observer: (User) -> Unit) = database.user.getAndAddObserver(UserObserver(observer))
  fun observeUserAndGroups(observer: (UserAndGroups) -> Unit) = database.userAndGroup.getAndAddObserver(UserAndGroupsObserver(observer))

  /**
   * Privacy state, person roles and device registration come first; interventions are synced only
   * after the registration succeeds. A 403 logs the user off, and any other failure leaves the
   * session running without a sync.
   */
  private fun initUpdatedUserData(user: User) {
    checkPrivacyAccepted(user)
    syncPersonRoles()
    requester.registerOrUpdateDevice { response ->
      if (response.isSuccess) {
        syncInterventions {}
      } else if (response.code == 403) {
        kickOffUser(R.string.login_device_notauthorized)
      }
    }
  }

  /**
   * The logged-off flag is saved first, then delegateDeinit is called on the main thread with the
   * message resource id.
   */
  internal fun kickOffUser(message: Int) = database.setUserLoggedOff { onMain { delegateDeinit(message) } }

  /**
   * With no stored token, onDone is never called.
   */
  internal fun checkToken(forceRefresh: Boolean, onDone: (Token) -> Unit) {
    database.getToken()?.let {
      // A token is reused only if it is valid for more than 10 s more. For example, a token
      // expiring in 15000 ms is passed on as it is, while one expiring in 5000 ms is renewed.
      if (!forceRefresh && it.expiration.time > Date().time + 10000) {
        onDone(it)
      } else synchronized(onRenewToken) {
        // Requests reach here on several threads: the check and the add are one step, and the
        // waiters are taken out under the same lock once the renewal ends.
        if (onRenewToken.containsKey(it.token)) {
          // A caller that arrives during a renewal of the same token only joins the waiting list,
          // so each token string starts at most one renewToken request.
          onRenewToken[it.token]?.add(onDone)
        } else {
          onRenewToken[it.token] = mutableListOf(onDone)
          requester.renewToken(it, UserManagerCheckTokenCallback(it, this))
        }
      }
    }
  }

  /**
   * The push token is written with apply, which updates the in-memory preferences at once and
   * saves to disk later. From the registration result, only a 403 is acted on.
   */
  fun renewDeviceToken(pushNotificationToken: String) {
    val prefEdit = Preferences.shared.edit()
    prefEdit.putString("push_registration_token", pushNotificationToken)
    prefEdit.apply()
    requester.registerOrUpdateDevice {
      if (it.code == 403) {
        kickOffUser(R.string.login_device_notauthorized)
      }
    }
  }

  /**
   * The server logout runs without waiting and its result is ignored. Local logoff always follows,
   * and onDone always gets null. Unlike kickOffUser, delegateDeinit runs here on the database
   * callback's thread, not through onMain.
   */
  fun logoutUser(onDone: (Response?) -> Unit) {
    database.getToken()?.let {
      requester.logout(it) {}
      database.setUserLoggedOff {
        delegateDeinit(null)
        onMain { onDone(null) }
      }
    } ?: onMain { onDone(null) }
  }

  /**
   * Reads the current user from the database, then renews from it.
   */
  fun renewPersonalData(onDone: (Response, User) -> Unit) = getUser { renewPersonalData(it, onDone) }

  /**
   * On failure the caller still gets a user: the old one, together with the failed response. The
   * stored token is not touched either way.
   */
  private fun renewPersonalData(oldUser: User, onDone: (Response, User) -> Unit) {
    requester.getAllPersonalData { response, data ->
      if (response.isSuccess && data != null) {
        database.updateAllAboutLoggedExceptToken(data.user, data.groups) { onMain { onDone(response, data.user) } }
      } else {
        onMain { onDone(response, oldUser) }
      }
    }
  }

  private fun checkPrivacyAccepted(user: User) {
    if(!user.haveAcceptPrivacy){
      onMain{
        uiDelegate?.showPrivacyPolicy()
      }
    }else{
      onMain{
        uiDelegate?.hidePrivacyPolicy()
      }
    }
  }

  /**
   * The local consent flag is set to true only after the server accepts the change.
   */
  fun changeUserPrivacyConsents(privacyId : Int, onDone: (Response) -> Unit) {
   requester.changeUserPrivacyConsents(privacyId) { response ->
      if(response.isSuccess){
        database.setUserPrivacyPolicyStatus( true ) {
          onMain { onDone(response) }
        }
      } else {
        onMain { onDone(response) }
      }
    }
  }

  /**
   * An empty list or a failed request leaves the stored roles as they are.
   */
  private fun syncPersonRoles() = requester.retrievePersonRoles { response, data ->
    if (response.isSuccess && !data.isEmpty()) {
      database.syncPersonRoles(data)
    }
  }

  /**
   * First re-uploads local interventions still marked Unsync. Then it compares synced ones against
   * the server id list (SyncedInterventionsCallback). If the id list request fails, nothing is
   * deleted.
   */
  fun syncInterventions(onDone: () -> Unit) {
    // The uploads start inside onMain, as in addIntervention, and each upload drains its queue
    // entry inside onMain.
    database.interventionsWithStatus.get(SyncStatus.Unsync) { interventions -> onMain { interventions.forEach { uploadIntervention(it) {} } } }
    // The synced ones are read before the id list is asked for, so one whose upload ends meanwhile
    // is not taken for removed on the server.
    database.interventionsWithStatus.get(SyncStatus.Sync) { synced ->
      requester.getInterventionIds { response, onlineInterventionsList ->
        if (response.isSuccess)
          // Built with the server's id list and invoked with the locally synced interventions.
          SyncedInterventionsCallback(this, onlineInterventionsList, onDone)(synced)
        else
          onDone()
      }
    }
  }

  /**
   * For example, two calls for id 5 while the first is pending send one request, and both
   * callbacks get the same response. On success the returned intervention is saved before the
   * queue is drained. Its people, photos and skipass images are then uploaded with it, and their
   * results are ignored.
   */
  fun uploadIntervention(intervention: Intervention, onUploaded: (Response) -> Unit) {
    if (uploadQueue.containsKey(intervention.id)) {
      uploadQueue[intervention.id]?.add(onUploaded)
    } else {
      uploadQueue[intervention.id] = arrayListOf(onUploaded)
      requester.uploadIntervention(intervention) { response, interventionUploaded ->
        interventionUploaded?.let {
          database.update(it) {
            onMain { uploadQueue.remove(intervention.id)?.forEach { callback -> callback(response) } }
          }
          database.people.get(it.id) { people -> people.forEach { person -> upload(person, it) {} } }
          database.photos.get(it.id) { photos -> photos.forEach { photo -> upload(photo, it) {} } }
          database.skipass.get(it.id) { skipass -> skipass.forEach { photo -> upload(photo, it) {} } }
        } ?: onMain { uploadQueue.remove(intervention.id)?.forEach { callback -> callback(response) } }
      }
    }
  }

  /**
   * onAdded gets the intervention as soon as it is stored, before the upload starts; the upload
   * result is not reported.
   */
  fun addIntervention(location: Location, groupId: Int, notificationReceivedTime: Date?, onAdded: (Intervention) -> Unit) {
    val intervention = Intervention(notificationReceivedTime, location, groupId)
    database.add(intervention) {
      onMain { onAdded(intervention); uploadIntervention(intervention) {} }
    }
  }

  /**
   * An Unsync intervention is only saved locally. A synced one with a server id is sent first and
   * saved only if the server accepts it. Any other case saves nothing. A null response means no
   * request was made.
   */
  fun update(intervention: Intervention, onDone: (Response?) -> Unit) {
    if (intervention.status == SyncStatus.Unsync) {
      database.update(intervention) { onMain { onDone(null) } }

    } else if (intervention.idOnServer != null) {
      requester.uploadUpdatedIntervention(intervention) { response ->
        if (response.isSuccess) {
          database.update(intervention) { onMain { onDone(response) } }
        } else {
          onMain { onDone(response) }
        }
      }
    } else {
      onMain { onDone(null) }
    }
  }

  /**
   * Keyed by person id; the upload itself runs on a background thread through PersonUploadStart.
   */
  fun upload(person: Person, intervention: Intervention, onDone: (Response) -> Unit) {
    if (uploadPersonQueue.containsKey(person.id)) {
      uploadPersonQueue[person.id]?.add(onDone)
    } else {
      uploadPersonQueue[person.id] = arrayListOf(onDone)
      onBackground(PersonUploadStart(intervention, this, person))
    }
  }

  fun add(person: Person, intervention: Intervention) {
    database.add(person, intervention.id) { upload(person, intervention) {} }
  }

  /**
   * Follows the same three cases as updating an intervention: Unsync is saved locally only, one
   * with a server id goes through the server first, and any other case does nothing and returns
   * null.
   */
  fun update(person: Person, interventionId: Int, onDone: (Response?) -> Unit) {
    if (person.status == SyncStatus.Unsync) {
      database.update(person, interventionId) { onMain { onDone(null) } }
    } else if (person.idOnServer != null) {
      requester.updatePerson(person) { response ->
        if (response.isSuccess) {
          database.update(person, interventionId) { onMain { onDone(response) } }
        } else {
          onMain { onDone(response) }
        }
      }
    } else {
      onMain { onDone(null) }
    }
  }

  /**
   * Keyed by attachment id in its own queue, apart from people; the work runs on a background
   * thread through UploadAttachment.
   */
  fun upload(attachment: Attachment, intervention: Intervention, onDone: (Response) -> Unit) {
    if (uploadAttachmentQueue.containsKey(attachment.id)) {
      uploadAttachmentQueue[attachment.id]?.add(onDone)
    } else {
      uploadAttachmentQueue[attachment.id] = arrayListOf(onDone)
      onBackground(UploadAttachment(intervention, attachment, this))
    }
  }

  /**
   * After the local save, the gallery step is posted to the main thread and the upload starts
   * straight away, without waiting for it. onAdded and onDone are both optional.
   */
  fun add(context: Context, attachment: Attachment, intervention: Intervention, isLoadFromLibrary: Boolean,
          onAdded: ((Attachment) -> Unit)? = null, onDone: ((Response) -> Unit)? = null) {
    database.add(attachment, intervention.id) {
      onMain(UserManagerAddSaveToGallery(isLoadFromLibrary, attachment, context, onAdded))
      upload(attachment, intervention) { onDone?.invoke(it) }
    }
  }

  /**
   * Each of these observers receives its first value and every later change on the main thread.
   */
  fun getPeopleCountObserver(interventionId: Int, onDone: (Int) -> Unit) = database.peopleCount.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getPersonObserver(personId: Int, onDone: (Person) -> Unit) = database.person.getAndAddObserver(personId) { onMain { onDone(it) } }
  fun getPeopleObserver(interventionId: Int, onDone: (List<Person>) -> Unit) = database.people.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getInterventionInvolvedInfoObserver(interventionId: Int, onDone: (UserDatabase.InvolvedInfo) -> Unit) = database.interventionInvolvedInfo.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getPhotosCountObserver(interventionId: Int, onDone: (Int) -> Unit) = database.photosCount.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getPhotosObserver(interventionId: Int, onDone: (List<AttachmentImage>) -> Unit) = database.photos.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getSkipassCountObserver(interventionId: Int, onDone: (Int) -> Unit) = database.skipassCount.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getSkipassObserver(interventionId: Int, onDone: (List<AttachmentImage>) -> Unit) = database.skipass.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getAudiosCountObserver(interventionId: Int, onDone: (Int) -> Unit) = database.audiosCount.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getAudiosObserver(interventionId: Int, onDone: (List<AttachmentAudio>) -> Unit) = database.audios.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getFilesCountObserver(interventionId: Int, onDone: (Int) -> Unit) = database.filesCount.getAndAddObserver(interventionId) { onMain { onDone(it) } }
  fun getFilesObserver(interventionId: Int, onDone: (List<AttachmentFile>) -> Unit) = database.files.getAndAddObserver(interventionId) { onMain { onDone(it) } }

  /**
   * Adds the unsynced attachments to the unsynced people, for example 2 + 3 = 5. onDone is called
   * on the database callback's thread, not through onMain.
   */
  internal fun getNotSyncedCount(interventionId: Int, onDone: (Int) -> Unit) {
    database.unsyncAttachmentsCount.get(interventionId) { attachmentCount ->
      database.unsyncPeopleCount.get(interventionId) { peopleCount -> onDone(attachmentCount + peopleCount) }
    }
  }

  /**
   * The list overload copies the list with toList, so the database deletion and
   * UserManagerDeleteFiles both work on the same snapshot.
   */
  fun delete(intervention: Intervention, onDone: () -> Unit) = delete(listOf(intervention), onDone)
  /**
   * Deletes local data only, rows and files; no server request is made.
   */
  fun delete(interventions: List<Intervention>, onDone: () -> Unit) =
    interventions.toList().let { asked -> database.delete(asked, UserManagerDeleteFiles(asked, onDone)) }

  fun observeInterventions(observer: (List<Intervention>) -> Unit) = database.interventions.getAndAddObserver { onMain { observer(it) } }
  /**
   * Gives null when no intervention has the id.
   */
  fun observeIntervention(id: Int, observer: (Intervention?) -> Unit) = database.intervention.getAndAddObserver(id) { onMain { observer(it) } }
  fun getIntervention(id: Int, observer: (Intervention?) -> Unit) = database.intervention.get(id) { onMain { observer(it) } }

  /**
   * These slope calls go straight to the server, store nothing locally and only move the callback
   * to the main thread.
   */
  fun getSlopesStatus(teamId : Int, onDone: (Response, List<Slope>) -> Unit) {
    requester.getSlopesStatus(teamId) { response, slopes -> onMain { onDone(response, slopes) } }
  }
  fun getSlopeCheckList(slopeId : Int, onDone: (Response, List<SlopeCheckList>) -> Unit) {
    requester.getSlopeCheckList(slopeId) { response, checkList -> onMain { onDone(response, checkList) } }
  }

  fun getSlopeStatus(slopeId : Int, onDone: (Response, Slope?) -> Unit){
    requester.getSlopeStatus(slopeId) { response, slope -> onMain { onDone(response, slope) } }
  }

  fun getSlopeHistoryStatus(slopeId: Int, date: Date, onDone: (Response, List<SlopeOpeningStatus>) -> Unit) {
    requester.getSlopeHistoryStatus(slopeId, date) { response, history -> onMain { onDone(response, history) } }
  }

  /**
   * Declares JSONException for Java callers; the method itself only forwards to the requester.
   */
  @Throws(JSONException::class)
  fun addSlopeStatus(isOpen : Boolean, requireMaintenance : Boolean, note : String, slopeId : Int, onDone: (Response, SlopeOpeningStatus?) -> Unit) {
    requester.addSlopeStatus(isOpen, requireMaintenance, note, slopeId) { response, status -> onMain { onDone(response, status) } }
  }

  fun addSlopeStatusWithCheckResults(isOpen : Boolean, requireMaintenance : Boolean, note : String, checkResults : List<CheckResult>, slopeId : Int, onDone: (Response, SlopeOpeningStatus?) -> Unit){
      requester.addSlopeStatusWithCheckResults(isOpen, requireMaintenance, note, checkResults, slopeId) { response, status -> onMain { onDone(response, status) } }
  }

  /**
   * Forwards to the server only; no local data is changed.
   */
  fun invalidateReport(reportId: Int, onDone: (Response) -> Unit) {
    requester.invalidateReport(reportId) { response -> onMain { onDone(response) } }
  }
}
