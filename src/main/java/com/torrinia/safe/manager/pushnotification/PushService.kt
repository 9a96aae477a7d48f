/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a system notification that opens
 * MainActivity when tapped. onCreate registers a high-importance channel on Android O and later
 * and stores its ID in channelId, which sendNotification passes to the builder. onNewToken
 * subscribes to the shared topic and forwards the token to the user manager. onMessageReceived
 * reads a JSON "message" data field and hands its title and body to sendNotification.
 */
package com.torrinia.safe.manager.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torrinia.safe.R
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.views.MainActivity
import org.json.JSONObject

class PushService : FirebaseMessagingService() {

    /**
     * Stays empty below API 26, where NotificationCompat ignores the channel ID.
     */
    private var channelId = ""

    companion object {
        const val TOPIC = "global"
        const val PUSH_REGISTRATION_TOKEN = "push_registration_token"
        const val CHANNEL_ID = "general_notification"
        const val CHANNEL_NAME = "General"
        /**
         * Lives in the companion, so every instance of this service in the process shares one
         * counter.
         */
        var notificationNumber = 100
    }

    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = CHANNEL_ID
            val channel = NotificationChannel(
                channelId, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationsManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationsManager.createNotificationChannel(channel)
        }
        super.onCreate()
    }

    override fun onNewToken(pushNotificationToken: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
        // If userManager is null, the new token is not forwarded, but the topic subscription above
        // still happens.
        SafeManager.userManager?.renewDeviceToken(pushNotificationToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            // Pushes without a "message" key are ignored. For {"title":"Hi"}, getString("body")
            // throws a JSONException, which the catch only logs, so no notification appears.
            message.data["message"]?.let {
                val jsonObject = JSONObject(it)
                val notificationTitle = jsonObject.getString("title")
                val notificationBody = jsonObject.getString("body")
                sendNotification(notificationTitle, notificationBody)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendNotification(title: String, message: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every call uses request code 0 with the same intent, so the system returns one shared
        // PendingIntent, and FLAG_ONE_SHOT lets it fire once. From Android 12 on a PendingIntent
        // must say whether it is mutable.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 , intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.safe_logo)
            .setContentTitle(title)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        val notificationsManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The post-increment gives the first notification ID 100 and the next one 101. Distinct
        // IDs keep a later notification from replacing an earlier one, until the process restarts
        // and the count resets.
        notificationsManager.notify(notificationNumber++, notificationBuilder)
    }
}
