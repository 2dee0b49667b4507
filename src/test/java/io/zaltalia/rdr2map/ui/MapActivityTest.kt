/*
 * Drives MapActivity under Robolectric against a local StubBackend and checks what it puts on the
 * GoogleMap: tile overlays grouped by z-index, location markers tagged with their id, polygons and
 * note pins. Every test but styledMap5 starts through launch(), which seeds the backend with a
 * user, two found locations and a note, and then opens the map with the splash's next intent.
 * Changes then come from MapManager.instance calls or from actions dispatched to the shared
 * AppStore.store. Assertions read state straight from the map that mapOf returns.
 */
package io.zaltalia.rdr2map.ui

import android.graphics.Color
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.UrlTileProvider
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.AppStore.store
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.data.store.UserAction
import io.zaltalia.rdr2map.model.LocationStyle
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.start.AppStart
import io.zaltalia.rdr2map.start.AppStart.Companion.idleUntil
import io.zaltalia.rdr2map.ui.fragment.AddNoteFragment
import io.zaltalia.rdr2map.utils.HighResTileProvider
import io.zaltalia.rdr2map.utils.LowResTileProvider
import io.zaltalia.rdr2map.utils.MapManager
import io.zaltalia.rdr2map.utils.OverlayTileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private val backend = AppStart.startBackend()
    private lateinit var activity: MapActivity
    private lateinit var map: GoogleMap
    // The splash's day tag (GMT weekday) and the tagged map-3 locations of other days.
    private val day = when (Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY, Calendar.WEDNESDAY -> 2
        Calendar.MONDAY, Calendar.FRIDAY -> 3
        else -> 1
    }
    /**
     * Keeps the location ids whose tag differs from today's. On a Sunday day is 2, so 2 and 6 drop
     * out and excluded is {1, 3, 5}.
     */
    private val excluded = mapOf(1 to 1, 2 to 2, 3 to 3, 5 to 1, 6 to 2).filterValues { it != day }.keys

    @After
    fun stop() = backend.stop()

    /** Launches as the app does, for a logged-in user with found 4 and 10 and note "Cache" on map 3. */
    private fun launch() {
        backend.addUser("u@x.io", "pw")
        val api = MapApi.getInstance().api
        api.login("u@x.io", "pw").blockingGet()
        api.addFoundLocation(4).blockingAwait()
        api.addFoundLocation(10).blockingAwait()
        api.addNote("Cache", "ammo", "668f56", -40.0, 60.0, 3).blockingGet()
        // Clears UserManager's cached user before the splash runs, as Launch.logIn does after its
        // own login.
        Launch.noUser()
        activity = Robolectric.buildActivity(MapActivity::class.java, Launch.next()).setup().get()
        map = AppStart.mapOf(activity)
        // The map counts as loaded once its three polygons exist: location polygon 14 and two
        // untagged ones.
        idleUntil { map.polygons.size == 3 }
    }

    /**
     * Location markers carry their Int location id as tag. Note pins, tagged with a Note, and
     * markers with other tags are left out.
     */
    private fun markers() = map.markers.filter { it.tag is Int }.associateBy { it.tag as Int }
    private fun shown() = markers().filterValues { it.isVisible }.keys
    private fun loc(id: Int) = MapSelectors.getLocation(store.state, id)!!

    @Test
    fun mapDisplay() {
        launch()
        val tiles = map.tileOverlays.groupBy { it.zIndex }
        assertEquals(listOf(true, false), tiles[3f]!!.map { it.isVisible })
        assertTrue(tiles[3f]!!.all { it.tileProvider is LowResTileProvider })
        // getTileUrl takes x, y and zoom. So x 1, y 2 at zoom 5 gives a path in zoom/x/y order:
        // low/5/1/2.
        assertEquals("https://maps.example/death-stranding/low/5/1/2",
            (tiles[3f]!![1].tileProvider as UrlTileProvider).getTileUrl(1, 2, 5).toString())
        assertTrue(tiles[7f]!!.single().run { tileProvider is HighResTileProvider && !isVisible })
        assertTrue(tiles[0f]!!.single().run { tileProvider is OverlayTileProvider && isVisible })
        // Pro-gated 8, 9 have no marker, 14 is a polygon; other days hidden; found ones dimmed.
        assertEquals((1..7) + (10..13), markers().keys.sorted())
        assertEquals(markers().keys - excluded, shown())
        assertEquals(setOf(4, 10), markers().filterValues { it.alpha == 0.3f }.keys)
        val style = LocationStyle.styles[1]!!
        assertEquals(listOf(Color.parseColor(style.fillColor), Color.parseColor(style.strokeColor), true),
            map.polygons.single { it.tag == 14 }.run { listOf(fillColor, strokeColor, isClickable) })
        assertEquals(listOf(false, false), map.polygons.filter { it.tag == null }.map { it.isClickable })
        assertEquals(listOf("Cache", "pins/pin-668f56.png", false),
            map.markers.single { it.tag is Note }.run { listOf(title, icon.assetPath, isVisible) })
    }

    @Test
    fun noteMarkers() {
        launch()
        MapManager.instance.addNewNoteMarker()
        val pin = map.markers.single { it.isDraggable }
        // The stub's dragMarker moves the pin and fires the drag listeners. The click then opens
        // the dialog, whose fragment only shows up after the looper runs.
        map.dragMarker(pin, LatLng(-41.0, 57.0))
        map.clickMarker(pin)
        val fm = activity.supportFragmentManager
        idleUntil { fm.findFragmentByTag("add_note_dialog") != null }
        val dialog = fm.findFragmentByTag("add_note_dialog") as AddNoteFragment
        dialog.titleView.setText("Tower")
        dialog.descriptionView.setText("top")
        dialog.saveButton.performClick()
        idleUntil { store.state.userState.notes.size == 2 }
        val note = store.state.userState.notes[1]
        // The id comes from the saved note. The rest shows that the dropped position, map 3 and
        // Cache's color string were kept.
        assertEquals(Note(note.id, "Tower", "top", -41.0, 57.0, 3, "668f56"), note)
        assertTrue(note in MapApi.getInstance().api.getUser().blockingGet().notes)
        val marker = map.markers.single { it.tag == note }
        assertEquals(listOf(LatLng(-41.0, 57.0), "pins/pin-668f56.png", true, true),
            listOf(marker.position, marker.icon.assetPath, marker.isVisible, pin.isRemoved))
        fun notes() = map.markers.filter { it.tag is Note }.map { (it.tag as Note).title to it.isVisible }
        // These are checked without idleUntil, because the note markers are updated before
        // dispatch returns. After the edit, the marker order stays the same and the new title
        // shows.
        store.dispatch(MapAction.SetNotesVisible(true))
        assertEquals(listOf("Cache" to true, "Tower" to true), notes())
        store.dispatch(UserAction.EditNote(note.copy(title = "Tower 2")))
        assertEquals(listOf("Cache" to true, "Tower 2" to true), notes())
        store.dispatch(UserAction.DeleteNote(note))
        store.dispatch(MapAction.SetNotesVisible(false))
        assertEquals(listOf("Cache" to false), notes())
    }

    @Test
    fun switchMap() {
        launch()
        // getMarkers returns a copy, so this list keeps map 3's marker objects after they are
        // removed.
        val old = map.markers
        fun tiles() = map.tileOverlays.filter { it.isVisible }.map { it.zIndex }.toSet()
        // Map 3's second tile set is picked; map 7 has only one.
        MapManager.instance.switchTileLayer()
        store.dispatch(MapAction.SwitchMap(store.state.config.maps.single { it.id == 7 }))
        assertEquals(LatLng(20.0, -30.0) to 4f, map.cameraPosition.run { target to zoom })
        assertEquals(3f to 6f, map.minZoomLevel to map.maxZoomLevel)
        // Only the overlay layer at z 0 and map 7's tile set at z 7 are shown, so map 3's z 3 sets
        // are gone from view.
        assertEquals(setOf(0f, 7f), tiles())
        // Every map-3 marker is removed by the switch, and map 7 shows locations 15 to 19 in that
        // order.
        assertTrue(old.all { it.isRemoved })
        assertEquals((15..19).toList(), map.markers.filter { it.isVisible }.map { it.tag })
        assertEquals(listOf(null, null), map.polygons.map { it.tag })
        MapManager.instance.switchTileLayer()
        assertEquals(setOf(0f, 7f), tiles())
    }

    /** Map 5 is the styled base map with no tiles: a game whose first map is 5 starts on it. */
    @Test
    fun styledMap5() {
        val game = MapApi.getInstance().getGame().blockingGet()
        // Renames map 7 to 5 and reverses the list, so the renamed map comes first and configs[0]
        // is map 5.
        val maps = game.maps.map { if (it.id == 7) it.copy(id = 5) else it }.reversed()
        val configs = maps.map { MapConfig(it.id, it.mapSource) }
        // Stores the game, its configs and 5 as the selected map, then rebuilds MapManager for
        // configs[0], since no splash runs here.
        AppStore.setGameData(game.copy(maps = maps), configs, 5)
        MapManager.reinit(configs[0])
        map = AppStart.mapOf(Robolectric.buildActivity(MapActivity::class.java).setup().get())
        fun shown() = Triple(map.tileOverlays.filter { it.isVisible }.map { it.zIndex }.toSet(), map.mapType, map.mapStyle != null)
        assertEquals(Triple(setOf(0f), GoogleMap.MAP_TYPE_NORMAL, true), shown())
        store.dispatch(MapAction.SwitchMap(configs[1]))
        // A tiled map turns the base map off with MAP_TYPE_NONE, clears the style and shows its z
        // 3 tiles. Switching back restores the styled normal map.
        assertEquals(Triple(setOf(0f, 3f), GoogleMap.MAP_TYPE_NONE, false), shown())
        store.dispatch(MapAction.SwitchMap(configs[0]))
        assertEquals(Triple(setOf(0f), GoogleMap.MAP_TYPE_NORMAL, true), shown())
    }

    @Test
    fun mapTools() {
        launch()
        val mm = MapManager.instance
        // Holds map 3's two low-res overlays. Their isVisible is read live, so the list reflects
        // each toggle.
        val sets = map.tileOverlays.filter { it.zIndex == 3f }
        mm.switchTileLayer()
        assertEquals(listOf(false, true), sets.map { it.isVisible })
        mm.switchTileLayer()
        assertEquals(listOf(true, false), sets.map { it.isVisible })
        // setPolygonsVisible touches only the untagged polygons. polygons[0], the clickable
        // location polygon, stays shown.
        mm.setPolygonsVisible(false)
        assertEquals(listOf(true, false, false), map.polygons.map { it.isVisible })
        // Hiding all categories hides every location marker and the location polygon. Showing them
        // again still leaves the day filter's excluded ids hidden.
        mm.setAllCategoriesVisible(false)
        assertTrue(shown().isEmpty() && !map.polygons[0].isVisible)
        mm.setAllCategoriesVisible(true)
        assertEquals(markers().keys - excluded, shown())
        // The stub camera moves to the centre of the bounds and ignores padding, so the target is
        // the midpoint of locations 10 and 12.
        mm.zoomToFit(listOf(loc(10), loc(12)))
        assertEquals(LatLng(-41.25, 57.5), map.cameraPosition.target)
        val selection = activity.selectionView
        // This location is hidden by the day filter. focusOnLocation centres on it, shows its
        // title and makes its marker visible anyway.
        val e = loc(excluded.first())
        mm.focusOnLocation(e.id)
        assertEquals(listOf(LatLng(e.latitude, e.longitude), e.title, true),
            listOf(map.cameraPosition.target, selection.text.toString(), markers()[e.id]!!.isVisible))
        map.clickMap(LatLng(0.0, 0.0))
        assertEquals(View.GONE, selection.visibility)
        map.clickMarker(markers()[4]!!)
        assertEquals("Memory Chip Waystation", selection.text.toString())
        map.clickMap(LatLng(0.0, 0.0))
        map.clickPolygon(map.polygons[0])
        assertEquals("BT Area Marsh" to View.VISIBLE, selection.text.toString() to selection.visibility)
    }

    @Test
    fun visibilityRules() {
        launch()
        val mm = MapManager.instance
        val m = markers()
        val e = excluded.first()
        fun seen(vararg ids: Int) = ids.map { m[it]!!.isVisible }
        fun state(id: Int) = m[id]!!.run { alpha to isVisible }
        // Category flag; the day filter's exclusion wins over it.
        mm.setLocationsVisible(listOf(loc(7), loc(e)), false)
        assertEquals(listOf(false, false), seen(7, e))
        mm.setLocationsVisible(listOf(loc(7), loc(e)), true)
        assertEquals(listOf(true, false), seen(7, e))
        // Found markers off: the found one stays hidden.
        store.dispatch(MapAction.SetFoundLocationsVisible(false))
        mm.setLocationsVisible(listOf(loc(4), loc(7)), true)
        assertEquals(listOf(false, true), seen(4, 7))
        // Marking 7 found while found markers are off both dims it to 0.3 and hides it. Unmarking
        // restores alpha 1 and visibility.
        mm.markLocationFound(7, true)
        assertEquals(0.3f to false, state(7))
        mm.markLocationFound(7, false)
        assertEquals(1f to true, state(7))
        store.dispatch(MapAction.SetFoundLocationsVisible(true))
        // With found markers shown, a found marker stays visible and is only dimmed.
        mm.markLocationFound(7, true)
        assertEquals(0.3f to true, state(7))
    }
}
