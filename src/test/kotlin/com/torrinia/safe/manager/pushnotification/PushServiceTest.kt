/*
 * Drives the Firebase messaging service directly under Robolectric. Data payloads are fed to
 * onMessageReceived, and the posted notifications are read back through the shadow
 * NotificationManager. onNewToken is checked against the stub server's device list and the stored
 * preference. The service and the shadow are created per test instance, so each test sees only the
 * notifications it caused.
 */
package com.torrinia.safe.manager.pushnotification

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.torrinia.safe.Preferences
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.views.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val service = Robolectric.setupService(PushService::class.java)
    private val notifications = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * The payload sits under the data key "message". The tests send it as JSON with a title and a
     * body.
     */
    private fun receive(data: String) =
        service.onMessageReceived(RemoteMessage.Builder("safe").addData("message", data).build())

    @Test
    fun `a message with a title and a body posts a notification that opens the app`() {
        receive("""{"title": "Avviso", "body": "Pista Nera chiusa"}""")
        val notification = notifications.allNotifications.single()
        assertEquals(PushService.CHANNEL_ID, notification.channelId)
        assertEquals("Avviso", notification.extras.getString("android.title"))
        // The shadow of the content PendingIntent exposes the Intent it wraps, so the tap target
        // is checked without sending it.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun `a message with bad JSON or a missing key posts none`() {
        receive("not json")
        receive("""{"title": "Avviso"}""")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun `a new token is stored and the device registered again`() {
        // The host starts Firebase's provider, as Android does from the manifest.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val server = TestApp.start()
        TestApp.logIn()
        service.onNewToken("token-42")
        // Registration reaches the stub server off the test thread, so the test polls until a
        // device carries the new token.
        waitFor { server.devices.any { it.optString("registration_id") == "token-42" } }
        assertEquals("token-42", Preferences.shared.getString(PushService.PUSH_REGISTRATION_TOKEN, null))
        TestApp.stop(server)
    }
}
