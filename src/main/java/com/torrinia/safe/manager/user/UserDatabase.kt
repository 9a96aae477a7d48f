/*
 * Gives one user's view of the shared local database: the class is built around a user id, and
 * most user, token, group and intervention queries are narrowed to that id, while people and
 * attachments are narrowed by an intervention id passed in. Reads come either as direct calls that
 * return a row or list, or as Observable and ObservableFiltered fields whose loader blocks run a
 * select and hand the result to onDone. Writes go through mainDB.execute. In their completion
 * callbacks they call post on each observable whose loader reads the changed rows, then call the
 * caller's callback. Multi-step writes are chained callback inside callback, so each step starts
 * only after the previous one completes.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DeleteModel
import com.torrinia.safe.manager.library.database.InsertModel
import com.torrinia.safe.manager.library.database.MainDatabase
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.QNullable
import com.torrinia.safe.manager.library.database.Select
import com.torrinia.safe.manager.library.database.SelectModel
import com.torrinia.safe.manager.library.database.SyncModel
import com.torrinia.safe.manager.library.database.Tables
import com.torrinia.safe.manager.library.database.UpdateModel
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.AttachmentAudio
import com.torrinia.safe.manager.objects.AttachmentFile
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.GroupOfUser
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.PersonRole
import com.torrinia.safe.manager.objects.Token
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.Observable
import com.torrinia.safe.utils.ObservableFiltered
import com.torrinia.safe.utils.ObservableNullableFiltered

/**
 * userId is fixed for the lifetime of an instance, so a different user needs a new UserDatabase.
 */
class UserDatabase(internal val userId: Int): MainDatabase() {
    /**
     * The token row is looked up by the user's id in its ID column, and the result is null when no
     * such row is stored.
     */
    fun getToken(): Token? {
        return mainDB.selectSingle(
            Token,
            SelectModel(Token, Q.equal("ID", userId))
        )
    }

    // Manage all about user
    fun getUser(): User? {
        return mainDB.selectSingle(
            User,
            SelectModel(User, Q.equal("ID", userId))
        )
    }

    /**
     * The inner join with the membership table means a group is returned only when this user
     * belongs to it, so the group of another user gives null, just as an unknown id does.
     */
    fun getGroup(groupId: Int) : Group? {
        val select = Select(
            "SKIGROUP.*",
            Tables.innerJoin(Group, GroupOfUser, "ID", "GROUP_ID"),
            Q.and(
                Q.equal("SKIGROUPS_OF_USER.USER_ID", userId),
                Q.equal("SKIGROUP.ID", groupId)
            )
        )

        return mainDB.selectSingle(Group, select)
    }

    /**
     * Emits only when the user row exists; a missing row sends subscribers nothing rather than
     * null, which matches the non-null User type.
     */
    var user: Observable<User> = Observable { onDone ->
        mainDB.selectSingle(
            User,
            SelectModel(User, Q.equal("ID", userId)),
            { loadedUser ->
                if (loadedUser != null) onDone(loadedUser)
            }
        )
    }

    /**
     * Uses the same join as getGroup without the group filter, so it lists only groups this user
     * is a member of.
     */
    var groups = Observable<List<Group>> { onDone ->
        val select = Select(
            "SKIGROUP.*",
            Tables.innerJoin(Group, GroupOfUser, "ID", "GROUP_ID"),
            Q.equal("SKIGROUPS_OF_USER.USER_ID", userId)
        )

        mainDB.selectMulti(Group, select, onDone)
    }

    /**
     * The user is loaded first and the groups are then read inside its callback, so both come from
     * one emission; nothing is emitted when no row matches this id.
     */
    var userAndGroup = Observable<UserAndGroups> { onDone ->
        mainDB.selectSingle(
            User,
            SelectModel(User, Q.equal("ID", userId)),
            { loadedUser ->
                val userGroups = mainDB.selectMulti(
                    Group,
                    Select(
                        "SKIGROUP.*",
                        Tables.innerJoin(Group, GroupOfUser, "ID", "GROUP_ID"),
                        Q.equal("SKIGROUPS_OF_USER.USER_ID", userId)
                    )
                )
                loadedUser?.let { onDone(UserAndGroups(it, userGroups)) }
            }
        )
    }

    /**
     * Runs three steps one after another: it inserts the user row together with the token's insert
     * values, then updates the token, then updates the user info and groups. onDone fires only
     * after the group sync has completed.
     */
    fun insertAllAboutLogged(token: Token, user: User, groups: List<Group>, onDone: () -> Unit) {
        mainDB.execute(
            InsertModel(User, "IGNORE", user, token.valuesToInsert),
            {
                updateUserToken(token) {
                    updateAllAboutLoggedExceptToken(user, groups, onDone)
                }
            }
        )
    }

    /**
     * Used when the token is unchanged. user and userAndGroup are posted as soon as the user row
     * is written, before the group sync is started, and onDone waits for that sync.
     */
    fun updateAllAboutLoggedExceptToken(user: User, groups: List<Group>, onDone: () -> Unit) {
        updateUserInformation(user) {
            this@UserDatabase.user.post()
            userAndGroup.post()
            updateUserGroups(groups) { onDone() }
        }
    }

    /**
     * Writes the fields of the passed user; callers post the user observables themselves.
     */
    private fun updateUserInformation(user: User, onDone: () -> Unit) {
        mainDB.execute(
            UpdateModel(User, "IGNORE", user),
            { onDone() }
        )
    }

    /**
     * Hands the whole list to a sync model, so the stored groups follow the list that was passed
     * in; the false flag keeps groups other users still belong to. UpdateUserGroupsAction then
     * makes this user's memberships follow the list.
     */
    private fun updateUserGroups(groups: List<Group>, onDone: () -> Unit) {
        mainDB.execute(
            Group,
            SyncModel(groups),
            false,
            UpdateUserGroupsAction(groups, this, onDone)
        )
    }

    /**
     * No observable in this class reads tokens, so only onDone is called after the write.
     */
    fun updateUserToken(token: Token, onDone: () -> Unit) {
        mainDB.execute(
            UpdateModel(Token, token),
            { onDone() }
        )
    }

    /**
     * Writes only IS_LOGGED, leaving the rest of the row and the group memberships as stored. It
     * then posts the two observables that read the user row before calling onDone.
     */
    fun setUserLoggedOff(onDone: () -> Unit) {
        val upData = DBData("IS_LOGGED" to false)

        mainDB.execute(
            UpdateModel(User, upData, Q.equal("ID", userId)),
            {
                user.post()
                userAndGroup.post()
                onDone()
            }
        )
    }

    /**
     * Follows the same pattern as setUserLoggedOff but writes the HAVE_ACCEPT_PRIVACY column.
     * Passing false stores a refusal rather than clearing the column.
     */
    fun setUserPrivacyPolicyStatus(accepted: Boolean, onDone: () -> Unit) {
        val upData = DBData("HAVE_ACCEPT_PRIVACY" to accepted)
        mainDB.execute(
            UpdateModel(User, upData, Q.equal("ID", userId)),
            {
                user.post()
                userAndGroup.post()
                onDone()
            }
        )
    }

    //Manage all about person role
    fun getPersonRoles(): List<PersonRole> {
        // Reads every role with no filter, so the result is not limited to this user.
        return mainDB.selectMulti(PersonRole, SelectModel(PersonRole))
    }

    fun syncPersonRoles(roles: List<PersonRole>) {
        // The completion block is empty: nothing is posted, and the caller gets no signal when the
        // sync ends.
        mainDB.execute(PersonRole, SyncModel(roles)) { }
    }

    //Manage all about Interventions
    var interventions = Observable<List<Intervention>> { onDone ->
        val where = Q.equal("USER_ID", userId)
        mainDB.selectMulti(Intervention, SelectModel(Intervention, where), onDone)
    }

    /**
     * Keyed by intervention id but also matched on USER_ID, so an id owned by another user or by
     * no user gives null. The nullable type lets that null be emitted.
     */
    var intervention = ObservableNullableFiltered<Int, Intervention?> { id, onDone ->
        val where = Q.and(Q.equal("ID", id),
            Q.equal("USER_ID", userId))
        mainDB.selectSingle(Intervention, SelectModel(Intervention, where), onDone)
    }

    /**
     * status.value is what is compared against STATUS, so one observable serves each sync status
     * as a key.
     */
    var interventionsWithStatus = ObservableFiltered<SyncStatus, List<Intervention>> { status , onDone ->
        val where = Q.and(Q.equal("USER_ID", userId),
            Q.equal("STATUS", status.value))
        mainDB.selectMulti(Intervention, SelectModel(Intervention, where), onDone)
    }

    /**
     * Finds interventions that have a server id but no owning user. A caller can pass them to
     * makeMyIntevention to give them this user's id.
     */
    fun getOrphanInterventions(onDone: (List<Intervention>) -> Unit) {
        val where = Q.and(
            Q.nullable("USER_ID", QNullable.ISNULL),
            Q.nullable("ID_ON_SERVER", QNullable.ISNOTNULL)
        )
        mainDB.selectMulti(Intervention, SelectModel(Intervention, where), onDone)
    }

    /**
     * Only USER_ID is written, matched by the intervention's id; the rest of the row is left as
     * stored.
     */
    fun makeMyIntevention(intervention: Intervention, onDone: () -> Unit) {
        val upData = DBData("USER_ID" to userId)
        mainDB.execute(
            UpdateModel(Intervention, upData, Q.equal("ID", intervention.id)),
            { onDone() }
        )
    }

    /**
     * The extra data puts this user's id into USER_ID on the new row, so the intervention
     * observables, which filter on USER_ID, can find it. The result is handled by
     * AddInterventionResult, which receives this instance.
     */
    fun add(intervention: Intervention, onAdded: () -> Unit) {
        val dataToInsert = DBData("USER_ID" to userId)
        mainDB.execute(
            InsertModel(Intervention, intervention, dataToInsert),
            AddInterventionResult(intervention, this, onAdded)
        )
    }

    /**
     * interventionsWithStatus is posted through postUniversal instead of with one status key,
     * because the status the row held before this update is not known here. intervention is posted
     * with the row's id to reach its keyed subscribers.
     */
    fun update(intervention: Intervention, onUpdated: () -> Unit) {
        mainDB.execute(
            UpdateModel(Intervention, intervention),
            {
                interventions.post()
                interventionsWithStatus.postUniversal()
                this.intervention.post(intervention.id)
                onUpdated()
            }
        )
    }

    fun delete(interventions: List<Intervention>, onDone: () -> Unit) {
        // All passed interventions are deleted by their ids in one statement.
        val deleteModal = DeleteModel(Intervention, Q.inArray("ID", interventions.map { it.id }))
        mainDB.execute(
            deleteModal,
            {
                // Each deleted id is posted to intervention, so every keyed subscriber of a
                // removed row is reached.
                this@UserDatabase.interventions.post()
                this@UserDatabase.interventionsWithStatus.postUniversal()
                interventions.forEach {
                    this@UserDatabase.intervention.post(it.id)
                }
                onDone()
            }
        )
    }

    /**
     * Counts people with ROLE involved on the intervention and splits them by deliveryTime. For
     * example, three involved people whose delivery times are null, 12.5 and 30.0 give a count of
     * 3, the first person's id as the only id not delivered, and 30.0 as the last delivery. When
     * nobody has a time, lastDeliveredTime is null.
     */
    var interventionInvolvedInfo = ObservableFiltered<Int, InvolvedInfo> { interventionId, onDone ->
        val where = Q.multipleAnd(listOf(Q.equal("ROLE", "involved"),
            Q.equal("INTERVENTION_ID", interventionId)))
        val model = SelectModel(Person, where)

        mainDB.selectMulti(Person, model, { involved ->
            val idsNotDelivered = involved.filter { it.deliveryTime == null }.mapTo(ArrayList()) { it.id }
            val lastDelivered = involved.mapNotNull { it.deliveryTime }.maxOrNull()
            onDone(InvolvedInfo(involved.size, idsNotDelivered, lastDelivered))
        })
    }

    /**
     * Result of interventionInvolvedInfo; the id list is an ArrayList because it is filled through
     * mapTo.
     */
    data class InvolvedInfo(val involvedCount: Int, val involvedIdsNotDelivered: ArrayList<Int>,
                            val lastDeliveredTime: Double?)

    //Manage people
    var peopleCount: ObservableFiltered<Int, Int> = ObservableFiltered { interventionId, onDone ->
        mainDB.selectSingle(
            SelectModel(Person, "COUNT(*) AS PERSON_COUNT", Q.equal("INTERVENTION_ID", interventionId)),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }

    var people = ObservableFiltered<Int, List<Person>> { interventionId, onDone ->
        val where = Q.equal("INTERVENTION_ID", interventionId)
        mainDB.selectMulti(Person, SelectModel(Person, where), onDone)
    }

    /**
     * Emits only when the row exists; a missing id sends subscribers nothing.
     */
    var person = ObservableFiltered<Int, Person> { id, onDone ->
        val where = Q.equal("ID", id)
        mainDB.selectSingle(Person, SelectModel(Person, where)) { it?.let(onDone) }
    }

    /**
     * INTERVENTION_ID goes in the fourth argument while the third is an empty DBData.
     * AddPersonResult receives the intervention id along with this instance to handle the result.
     */
    fun add(person: Person, interventionId: Int, onAdded: (Person) -> Unit) {
        mainDB.execute(
            InsertModel(Person, person, DBData(), DBData("INTERVENTION_ID" to interventionId)),
            AddPersonResult(person, this, interventionId, onAdded)
        )
    }

    /**
     * The intervention id comes from the parameter, not the person, so it must be the person's own
     * intervention or the wrong keyed observables are posted. Every per-intervention observable
     * that reads Person rows is posted, counts and involved info included, since an update may
     * change status, role or delivery time.
     */
    fun update(person: Person, interventionId: Int, onUpdated: () -> Unit) {
        mainDB.execute(
            UpdateModel(Person, person),
            {
                this@UserDatabase.people.post(interventionId)
                this@UserDatabase.person.post(person.id)
                peopleCount.post(interventionId)
                unsyncPeople.post(interventionId)
                unsyncPeopleCount.post(interventionId)
                interventionInvolvedInfo.post(interventionId)
                onUpdated()
            }
        )
    }

    //Manage photos
    var photosCount: ObservableFiltered<Int, Int> = ObservableFiltered<Int,Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
                                    Q.equal("TYPE", AttachmentType.Photo.value))
        // The COUNT(*) row is read by column index 0, so the alias name plays no part, and a null
        // count is turned into 0.
        mainDB.selectSingle(SelectModel(Attachment, "COUNT(*) AS PHOTO_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }
    var photos = ObservableFiltered<Int, List<AttachmentImage>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.Photo.value))
        // Photos and skipass both load AttachmentImage rows; only the TYPE value tells them apart.
        mainDB.selectMulti(AttachmentImage, SelectModel(AttachmentImage, where), onDone)
    }

    //Manage skipass
    var skipassCount = ObservableFiltered<Int, Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.Skipass.value))
        mainDB.selectSingle(
            SelectModel(Attachment, "COUNT(*) AS SKIPASS_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }
    var skipass = ObservableFiltered<Int, List<AttachmentImage>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.Skipass.value))
        mainDB.selectMulti(AttachmentImage, SelectModel(AttachmentImage, where), onDone)
    }

    //Manage audios
    var audiosCount = ObservableFiltered<Int, Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.Audio.value))
        mainDB.selectSingle(
            SelectModel(Attachment, "COUNT(*) AS AUDIO_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }
    var audios = ObservableFiltered<Int, List<AttachmentAudio>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.Audio.value))
        mainDB.selectMulti(AttachmentAudio, SelectModel(AttachmentAudio, where), onDone)
    }

    //Manage attachments
    var filesCount = ObservableFiltered<Int, Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.File.value))
        mainDB.selectSingle(
            SelectModel(Attachment, "COUNT(*) AS FILE_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }
    var files = ObservableFiltered<Int, List<AttachmentFile>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("TYPE", AttachmentType.File.value))
        mainDB.selectMulti(AttachmentFile, SelectModel(AttachmentFile, where), onDone)
    }

    /**
     * Mirrors adding a person: the intervention id goes in the fourth argument, and
     * AddAttachmentResult handles the result.
     */
    fun add(attachment: Attachment, interventionId: Int, onAdded: (Attachment) -> Unit) {
        mainDB.execute(
            InsertModel(Attachment, attachment, DBData(), DBData("INTERVENTION_ID" to interventionId)),
            AddAttachmentResult(attachment, this, interventionId, onAdded)
        )
    }

    /**
     * The attachment's type is not checked, so the list and count of every type are posted for the
     * intervention, along with the unsynced list and count.
     */
    fun update(attachment: Attachment, interventionId: Int, onUpdated: () -> Unit)  {
        mainDB.execute(
            UpdateModel(Attachment, attachment),
            {
                photos.post(interventionId)
                photosCount.post(interventionId)
                skipass.post(interventionId)
                skipassCount.post(interventionId)
                audios.post(interventionId)
                audiosCount.post(interventionId)
                files.post(interventionId)
                filesCount.post(interventionId)
                unsyncAttachments.post(interventionId)
                unsyncAttachmentsCount.post(interventionId)
                onUpdated()
            }
        )
    }

    /**
     * Lists only attachments whose STATUS equals Unsync, while unsyncAttachmentsCount counts every
     * status other than Sync. The two agree only when no other status values are stored.
     */
    var unsyncAttachments = ObservableFiltered<Int, List<Attachment>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
            Q.equal("STATUS", SyncStatus.Unsync.value))
        mainDB.selectMulti(Attachment, SelectModel(Attachment, where), onDone)
    }

    /**
     * Like unsyncAttachments, this matches STATUS against Unsync exactly, whereas
     * unsyncPeopleCount excludes Sync instead.
     */
    var unsyncPeople = ObservableFiltered<Int, List<Person>> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID" , interventionId),
                                Q.equal("STATUS", SyncStatus.Unsync.value))
        mainDB.selectMulti(Person, SelectModel(Person, where), onDone)
    }

    /**
     * Counts by inequality with Sync, so a row with any other status, Unsync included, is counted,
     * and a null count becomes 0.
     */
    var unsyncAttachmentsCount = ObservableFiltered<Int, Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID",interventionId),
        Q.unequal("STATUS", SyncStatus.Sync.value))
        mainDB.selectSingle(SelectModel(Attachment, "COUNT(*) AS ATTCH_NOT_SYNC_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }

    /**
     * As with attachments, counts every Person row of the intervention whose status is not Sync.
     */
    var unsyncPeopleCount = ObservableFiltered<Int, Int> { interventionId, onDone ->
        val where = Q.and(Q.equal("INTERVENTION_ID", interventionId),
            Q.unequal("STATUS", SyncStatus.Sync.value))
        mainDB.selectSingle(
            SelectModel(Person, "COUNT(*) AS PERSON_NOT_SYNC_COUNT", where),
            { it.getInt(0) },
            { count -> onDone(count ?: 0) }
        )
    }
}
