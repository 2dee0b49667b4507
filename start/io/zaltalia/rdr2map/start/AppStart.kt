/*
 * Prints and captures the start screen through the launch path a launcher uses. Its companion
 * holds the helpers the UI tests build on. startBackend starts a StubBackend and writes its URL to
 * the backend.url property. idleUntil drives the main looper until a condition holds, and mapOf
 * pulls the GoogleMap out of the map fragment. start() chains them: a backend with saved
 * credentials, the splash, a wait for its next activity or its error, then MapActivity and a dump
 * of its rows, markers, polygons and overlays.
 */
package io.zaltalia.rdr2map.start

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubBackend
import java.io.File

/**
 * Starts the app: the stand-in backend on 127.0.0.1 with a user whose credentials an earlier login
 * saved, then SplashScreenActivity launched as a launcher would, run until the map screen shows.
 * Prints what the screens show and writes target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {

    @Test
    fun start() {
        val backend = startBackend()
        backend.addUser(EMAIL, PASSWORD)
        // The credentials go into the "user" preferences before the splash starts. apply() updates
        // the in-memory preferences at once, though the disk write is asynchronous.
        App.instance.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
            .putString("email", EMAIL).putString("password", PASSWORD).apply()
        println("Backend stand-in: ${backend.baseUrl}")

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launcherIntent()).setup().get()
        val error = splash.findViewById<TextView>(R.id.splash_error_view)!!
        var next: Intent? = null
        // Stops at whichever comes first: a started activity or a visible error view.
        idleUntil {
            next = shadowOf(splash).nextStartedActivity
            next != null || error.visibility == View.VISIBLE
        }
        if (next == null) {
            println("Top: SplashScreenActivity, error: ${error.text}")
            return
        }
        val activity = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        idleUntil { UserManager.instance.isUserLoaded() }
        println("Top: ${activity.javaClass.simpleName}, user loaded: premium=${UserManager.instance.user!!.isPremium}")

        val list = activity.findViewById<RecyclerView>(R.id.map_category_list)!!
        // childCount covers only the rows that are attached, not every adapter item. A row without
        // a title view is the day-button row.
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val title = row.findViewById<TextView>(R.id.list_item_title)?.text
            val count = row.findViewById<TextView>(R.id.list_item_count)
            println("  row: ${title ?: "[Day 1 | Day 2 | Day 3]"}${if (count?.visibility == View.VISIBLE) " (${count.text})" else ""}")
        }
        val map = mapOf(activity)
        map.markers.forEach {
            println("  marker: ${it.title} at ${it.position.latitude},${it.position.longitude} visible=${it.isVisible} alpha=${it.alpha}")
        }
        map.polygons.forEach { println("  polygon: ${it.points.size} points visible=${it.isVisible}") }
        map.tileOverlays.forEach { println("  tile overlay: z=${it.zIndex} visible=${it.isVisible}") }

        val root = activity.window.decorView
        // The size comes from the decor view as laid out for the w411dp-h891dp qualifier. Real
        // pixels are drawn only because the class runs in NATIVE graphics mode.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val png = File("target/start-screen.png")
        // PNG is lossless, so the quality argument 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        backend.stop()
    }

    companion object {
        private const val EMAIL = "player@example.com"
        private const val PASSWORD = "secret"

        /** A stand-in backend of its own: MapApi follows backend.url, so the app starts logged out. */
        fun startBackend(): StubBackend {
            val backend = StubBackend.start()
            // Each call starts a new backend with its own base URL. Whatever reads backend.url
            // after this call uses that backend.
            System.setProperty("backend.url", backend.baseUrl)
            return backend
        }

        fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

        /** Runs the main looper until the condition holds, giving io threads time to answer. */
        fun idleUntil(condition: () -> Boolean) {
            // Each round idles the main looper first, so posted callbacks run before the condition
            // is read. The deadline check comes after the condition, so a condition met in the
            // last round still passes. If replies arrive after about 25 ms, the loop runs about
            // three rounds; after 10 s it throws IllegalStateException "timed out".
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
            }
        }

        /** The stand-in GoogleMap of the map screen. */
        fun mapOf(activity: MapActivity): GoogleMap {
            var map: GoogleMap? = null
            (activity.supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync { map = it }
            // This relies on getMapAsync calling back before it returns. Otherwise map is still
            // null and !! throws NullPointerException.
            return map!!
        }
    }
}
