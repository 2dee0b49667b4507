/*
 * Holds the Launch helpers that the map and adapter tests also use, and tests how
 * SplashScreenActivity loads game and user data from a local StubBackend. Launch.logIn registers
 * and logs in a user, adds found ids, then clears the cached user. next() waits for the intent a
 * splash starts, and map() opens MapActivity with it. The tests check the store after loading,
 * retry taps on the error view, which categories free and premium users get, and a re-login on a
 * backend that learns the user only later.
 */
package io.zaltalia.rdr2map.ui

import android.content.Intent
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.start.AppStart.Companion.idleUntil
import io.zaltalia.rdr2map.start.AppStart.Companion.launcherIntent
import io.zaltalia.rdr2map.start.AppStart.Companion.startBackend
import io.zaltalia.rdr2map.utils.MapManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubBackend
import java.util.Calendar.*
import java.util.TimeZone

/** Logs a user in, then forgets it, so the splash loads it again; launches the app as it starts. */
object Launch {
    fun logIn(b: StubBackend, premium: Boolean = false, vararg found: Int) {
        b.addUser("a@b.c", "pw")
        b.setPremium("a@b.c", premium)
        var done = false
        // Only the success callback sets done, so a failed login ends in idleUntil's 10 s timeout.
        UserManager.instance.login("a@b.c", "pw").subscribe { _ -> done = true }
        idleUntil { done }
        found.forEach { MapApi.getInstance().api.addFoundLocation(it).blockingAwait() }
        noUser()
    }

    /**
     * Sets the private user field of the UserManager singleton to null by reflection.
     * getDeclaredField throws if no field of that name exists.
     */
    fun noUser() = UserManager::class.java.getDeclaredField("user").run { isAccessible = true; set(UserManager.instance, null) }

    fun splash(): SplashScreenActivity = Robolectric.buildActivity(SplashScreenActivity::class.java, launcherIntent()).setup().get()

    /**
     * By default this starts a fresh splash; passing one waits on it instead. It times out if the
     * splash only shows an error.
     */
    fun next(s: SplashScreenActivity = splash()): Intent {
        var i: Intent? = null
        idleUntil { i = shadowOf(s).nextStartedActivity; i != null }
        return i!!
    }

    /**
     * found is a vararg ahead of premium, so premium can only be given by name.
     */
    fun map(b: StubBackend, vararg found: Int, premium: Boolean = false): MapActivity {
        logIn(b, premium, *found)
        return Robolectric.buildActivity(MapActivity::class.java, next()).setup().get()
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun startAndLoad() {
        val b = startBackend()
        Launch.logIn(b)
        // MapManager.instance may throw before any initialisation, and runCatching turns that into
        // null.
        val old = runCatching { MapManager.instance }.getOrNull()
        assertEquals(MapActivity::class.java.name, Launch.next().component!!.className)
        val state = AppStore.store.state
        assertEquals(3, state.mapState.selectedMap)
        assertTrue(MapManager.isInitialized)
        assertNotSame(old, MapManager.instance)
        assertFalse(state.userState.user!!.isPremium)
        val tag = when (getInstance(TimeZone.getTimeZone("GMT")).get(DAY_OF_WEEK)) {
            SUNDAY, WEDNESDAY -> 2
            MONDAY, FRIDAY -> 3
            else -> 1
        }
        assertEquals(tag, state.mapState.selectedTag)
        b.stop()
    }

    @Test
    fun loadErrorsRetryAndSkip() {
        var b = startBackend()
        b.setNoMaps(true)
        Launch.noUser()
        val s = Launch.splash()
        idleUntil { s.errorView.text.toString() == App.instance.getString(R.string.error_splash_no_maps) }
        b.stop()
        // With the backend stopped, tapping the error retries, and the no-maps message gives way
        // to the unknown-error one.
        s.errorView.performClick()
        idleUntil { s.errorView.text.toString() == App.instance.getString(R.string.error_splash_unknown) }
        // startBackend repoints backend.url, so the next tap loads from the new backend.
        b = startBackend()
        s.errorView.performClick()
        Launch.next(s)
        Launch.logIn(b)
        Launch.next()
        // Once the user is logged in and the data loaded, a further splash run sends no request,
        // because the count taken before it is unchanged.
        val requests = b.requests()
        Launch.next()
        assertEquals(requests, b.requests())
        b.stop()
    }

    @Test
    fun proCategoriesLockedForFreeUsers() {
        val b = startBackend()
        Launch.logIn(b)
        Launch.next()
        val free = MapSelectors.getCurrentCategories(AppStore.store.state)
        assertEquals(listOf(556), free.filter { it.isPremium }.map { it.id })
        assertTrue(free.all { it.isPremium == it.locations.isEmpty() })
        // The premium flag changes only on the backend. Clearing the user makes the next splash
        // load it again.
        b.setPremium("a@b.c", true)
        Launch.noUser()
        Launch.next()
        assertTrue(MapSelectors.getCurrentCategories(AppStore.store.state).none { it.isPremium || it.locations.isEmpty() })
        b.stop()
    }

    @Test
    fun returningPremiumUserKeepsProCategories() {
        val old = startBackend()
        Launch.logIn(old, true)
        val b = startBackend()
        b.addUser("a@b.c", "pw")
        b.setPremium("a@b.c", true)
        Launch.next()
        assertTrue(MapSelectors.getCurrentCategories(AppStore.store.state).none { it.isPremium || it.locations.isEmpty() })
        old.stop()
        b.stop()
    }

    @Test
    fun reloginWithSavedCredentials() {
        val old = startBackend()
        Launch.logIn(old)
        val b = startBackend()
        Launch.next()
        // b has no such user yet, so these three requests end without a login. The sleep and the
        // extra idle let late replies land before user is checked.
        idleUntil { b.requests() == 3 }
        Thread.sleep(200)
        idleUntil { true }
        assertNull(UserManager.instance.user)
        // With the user added, the next splash logs in with the credentials kept from the earlier
        // login.
        b.addUser("a@b.c", "pw")
        Launch.next()
        idleUntil { AppStore.store.state.userState.user != null }
        assertSame(UserManager.instance.user, AppStore.store.state.userState.user)
        old.stop()
        b.stop()
    }
}
