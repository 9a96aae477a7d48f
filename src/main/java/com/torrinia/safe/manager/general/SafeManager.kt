/*
 * Keeps the app's login session: the user is logged in exactly when a UserManager is held. The
 * companion object is an instance of this class, so callers use SafeManager itself as the shared
 * object. initialize must run first, because it creates the requester and restores any session
 * stored locally. logIn chains server login, fetching personal data, saving to the local database
 * and building the UserManager. Each result callback is passed through onMain.
 */
package com.torrinia.safe.manager.general

import android.location.Location
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Aerialway
import com.torrinia.safe.manager.objects.Token
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.user.UserDatabase
import com.torrinia.safe.manager.user.UserManager
import com.torrinia.safe.manager.user.UserRequester
import com.torrinia.safe.utils.onMain

open class SafeManager private constructor() {

    var userManager: UserManager? = null
        private set

    val isLogged: Boolean get() { return this.userManager != null }

    /**
     * This is set only by initialize; logIn, getMinVersion and getQueuesEstimation throw if they
     * are called before initialize.
     */
    lateinit var requester: GeneralRequester

    /**
     * Forwards the delegate to the current UserManager. A manager created later receives it when
     * it is built.
     */
    var uiDelegate: UIDelegate? = null
        set(value) {
            field = value
            this.userManager?.uiDelegate = value
        }

    fun initialize() {

        this.requester = GeneralRequester()

        // The session is restored only when both a stored logged-in user id and that user's record
        // exist; otherwise the user stays logged out.
        GeneralDatabase().getUserIdLogged()?.let {
            val db = UserDatabase(userId = it)
            db.getUser()?.let {

                // When the user gets kicked off, drop the session and tell the UI
                this.userManager = UserManager(it, db, true) { message ->
                    this.userManager = null
                   this.uiDelegate?.kickoffUser(message)
                }
                this.userManager?.uiDelegate = this.uiDelegate
            }
        }
    }

    fun logIn(userName: String, password: String, isWK: Boolean, onResponse: (Response, User?) -> Unit) {

        this.requester.login(userName, password, isWK) { response, token ->
            if (response.isSuccess && token != null) {

                UserRequester(token).getAllPersonalData { response, data ->
                    if (response.isSuccess && data != null) {

                        Pair(data.user, data.groups).let { (user, groups) ->
                            token.id = user.id

                            val db = UserDatabase(userId = user.id)
                            // The session starts and onResponse fires only after the database
                            // insert completes.
                            db.insertAllAboutLogged(token, user, groups) {
                                this.userManager = UserManager(user, db, false) { message ->
                                    this.userManager = null
                                    this.uiDelegate?.kickoffUser(message)
                                }
                                this.userManager?.uiDelegate = this.uiDelegate

                                onMain { onResponse(response, user) }
                            }
                        }
                    } else {
                        // On any failure the session is unchanged and the caller gets a null user.
                        onMain { onResponse(response, null) }
                    }
                }
            } else {
                onMain { onResponse(response, null) }
            }

        }
    }

    companion object : SafeManager() {}

    fun getMinVersion(onResponse: (Response, Int?) -> Unit) {

        this.requester.getMinVersion { response, version ->
            onMain { onResponse(response, version) }
        }
    }

    fun getQueuesEstimation(location: Location, onDone: (List<Aerialway>) -> Unit) {

        // The response status is ignored; onDone always receives whatever list comes back.
        this.requester.getAerialwayQueue(location) { _, aerialways ->
            onMain { onDone(aerialways) }
        }
    }
}
