/*
 * Runs the app once against a freshly started SafeServer and saves a picture of its first real
 * screen. It points the app at the server through safe.url, launches MainActivity and follows the
 * activity it starts. After running the main looper, it draws that screen's window into a PNG.
 */
package com.torrinia.safe

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.torrinia.safe.stubs.server.SafeServer
import com.torrinia.safe.views.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of a run (README: "Start"): starts the stand-in server, launches the app's
 * launcher in Robolectric, opens the screen it leads to and saves that screen as
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun run() {
        val server = SafeServer(0).apply { start() }
        System.setProperty("safe.url", server.url)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The intent MainActivity started. Its component names the screen class, which is built
        // below with this same intent so that it gets the same extras.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        // Runs the main looper's queued work so the screen is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/first-screen.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Server at ${server.url}; first screen ${screen.javaClass.simpleName}, saved as ${file.absolutePath}")
        server.stop()
    }
}
