/*
 * Robolectric tests that build the store and MapManager from the local backend's game data,
 * dispatch user and map actions, and check the resulting state, UserInteractor's limit checks and
 * the markers MapManager puts on the GoogleMap. The store is a global object, so foundLocations,
 * trackedAndNoteLimits, notes and switchMapAndTags each begin with start() to get a fresh one.
 * foundLimits installs its own game data and calls start() at the end. polygons does not use the
 * store.
 */
package io.zaltalia.rdr2map.data.store

import com.google.android.gms.maps.GoogleMap
import com.squareup.moshi.JsonDataException
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.domain.LoadPolygonsUseCase
import io.zaltalia.rdr2map.domain.PolygonData
import io.zaltalia.rdr2map.domain.UserInteractor.Companion.canAddMoreNotes
import io.zaltalia.rdr2map.domain.UserInteractor.Companion.canMarkMoreLocations
import io.zaltalia.rdr2map.domain.UserInteractor.Companion.canTrackMoreCategories
import io.zaltalia.rdr2map.model.*
import io.zaltalia.rdr2map.start.AppStart
import io.zaltalia.rdr2map.utils.JsonUtils
import io.zaltalia.rdr2map.utils.MapManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * The map MapManager draws on; the notes test reads its markers directly.
     */
    private val map = GoogleMap()
    private lateinit var configs: List<MapConfig>
    /**
     * Read again on each use, because setGameData replaces the store.
     */
    private val state get() = AppStore.store.state
    private fun go(a: Any) = AppStore.store.dispatch(a)
    /**
     * A non-premium user with nothing found, tracked or noted, unless the arguments say otherwise.
     */
    private fun user(premium: Boolean = false, found: List<Long> = listOf(), tracked: Set<Int> = setOf(), notes: List<Note> = listOf()) =
        User(premium, found, tracked, notes)
    /**
     * m defaults to map 3; the foundLocations asserts show the backend's data has maps 3 and 7.
     */
    private fun note(id: String, t: String, m: Int = 3) = Note(id, t, "", 1.0, 2.0, m, null)
    /**
     * Null when the id is not in locationEntities.
     */
    private fun loc(id: Int) = state.mapState.locationEntities[id]
    /**
     * Throws when MapManager has no marker for the id.
     */
    private fun marker(id: Int) = MapManager.instance.markerManager.getLocationMarker(id)!!
    private fun ids(l: List<Location>) = l.map { it.id }

    /** The store and MapManager as the splash and MapActivity build them, from the stand-in's game data. */
    private fun start() {
        // The backend is needed only to fetch the game data, so it is stopped right after.
        val backend = AppStart.startBackend()
        val gameData = MapApi.getInstance().getGame().blockingGet()
        backend.stop()
        // One MapConfig per map, in the game data's order; configs[0] becomes the starting map.
        configs = gameData.maps.map { MapConfig(it.id, it.mapSource) }
        AppStore.setGameData(gameData, configs, configs[0].id)
        // MapManager is rebuilt for the first map and given the map directly, in place of
        // getMapAsync.
        MapManager.reinit(configs[0])
        MapManager.instance.onMapReady(map)
    }

    @Test
    fun foundLocations() {
        start()
        // Found ids are split by each location's map: 1 goes to map 3, 15 to map 7, and 999, which
        // matches no location, is dropped.
        go(UserAction.SetUser(user(found = listOf(1, 15, 999))))
        assertEquals(mapOf(3 to setOf(1), 7 to setOf(15)), state.userState.foundLocations)
        // Marking 2 as found adds it to map 3's set and dims its marker to alpha 0.3.
        go(UserAction.MarkLocationFound(2, true))
        assertEquals(setOf(1, 2), state.userState.foundLocations[3])
        assertEquals(0.3f, marker(2).alpha)
        // Found markers are hidden and shown as a group.
        go(MapAction.SetFoundLocationsVisible(false))
        assertFalse(marker(2).isVisible)
        go(MapAction.SetFoundLocationsVisible(true))
        assertTrue(marker(2).isVisible)
        // Unmarking works across maps: 2 leaves map 3's set and 15 leaves map 7's, which stays as
        // an empty set, and marker 2 returns to alpha 1.
        go(UserAction.UnmarkLocationsFound(listOf(loc(2), loc(15))))
        assertEquals(mapOf(3 to setOf(1), 7 to setOf<Int>()), state.userState.foundLocations)
        assertEquals(1f, marker(2).alpha)
        // MarkLocationFound with false unmarks; map 3 keeps its key with an empty set.
        go(UserAction.MarkLocationFound(1, false))
        assertEquals(setOf<Int>(), state.userState.foundLocations[3])
    }

    @Test
    fun foundLimits() {
        // Map 1 (201 locations) and map 2 (101 locations); ids of map 2 start at 1001.
        val maps = listOf(1 to 201, 2 to 101).map { (m, n) ->
            val locations = (1..n).map { Location(m * 1000 - 1000 + it, "", 0.0, 0.0, m, m) }
            // Each map gets one group with one category holding all its locations; ids on map m
            // run from m*1000-999, so map 1 has 1..201 and map 2 has 1001..1101.
            MapData(m, listOf(CategoryGroup(m, "", listOf(Category(m, m, "", "x.png", "", locations)))), MapSource(0.0, 0.0, 1f, listOf()))
        }
        // Game data is set directly, without the backend, starting on map 1.
        AppStore.setGameData(GameData(maps), maps.map { MapConfig(it.id, it.mapSource) }, 1)
        // The user has found the first onMap1 ids of map 1 and the first onMap2 ids of map 2;
        // found(199, 50) gives 1..199 and 1001..1050.
        fun found(onMap1: Int, onMap2: Int, premium: Boolean = false) =
            go(UserAction.SetUser(user(premium, (1L..onMap1) + (1001L until 1001L + onMap2))))
        // Map 1 still allows marking at 199 found there, even with 50 found on map 2, but not at
        // 200.
        found(199, 50)
        assertTrue(canMarkMoreLocations(1))
        found(200, 0)
        assertFalse(canMarkMoreLocations(1))
        // Map 2 is refused at 200 found on map 1 and none on map 2, allowed at 49 plus 50 and
        // refused at 50 plus 50, so its check counts finds on both maps.
        assertFalse(canMarkMoreLocations(2))
        found(49, 50)
        assertTrue(canMarkMoreLocations(2))
        found(50, 50)
        assertFalse(canMarkMoreLocations(2))
        // A premium user may still mark on both maps at 200 and 100 found.
        found(200, 100, true)
        assertTrue(canMarkMoreLocations(1) && canMarkMoreLocations(2))
        start() // leaves the stand-in's game data for later tests
    }

    @Test
    fun trackedAndNoteLimits() {
        start()
        // Four tracked categories and one note leave room under both limits.
        go(UserAction.SetUser(user(tracked = setOf(1, 2, 3, 4), notes = listOf(note("a", "A")))))
        assertTrue(canTrackMoreCategories() && canAddMoreNotes())
        // A fifth tracked category reaches the tracking limit but not the note limit.
        go(UserAction.AddTrackedCategory(5))
        assertEquals(setOf(1, 2, 3, 4, 5), state.userState.trackedCategories)
        assertFalse(canTrackMoreCategories())
        assertTrue(canAddMoreNotes())
        // A second note reaches the note limit, and untracking one category frees a tracking slot
        // again.
        go(UserAction.AddNote(note("b", "B")))
        go(UserAction.RemoveTrackedCategory(1))
        assertEquals(setOf(2, 3, 4, 5), state.userState.trackedCategories)
        assertTrue(canTrackMoreCategories())
        assertFalse(canAddMoreNotes())
        // Premium lifts both limits at five tracked categories and two notes.
        go(UserAction.SetUser(user(true, tracked = setOf(1, 2, 3, 4, 5), notes = state.userState.notes)))
        assertTrue(canTrackMoreCategories() && canAddMoreNotes())
    }

    @Test
    fun notes() {
        start()
        // Two notes share id 1, so the delete below shows how duplicates are handled.
        go(UserAction.SetUser(user(notes = listOf(note("1", "A"), note("2", "B"), note("1", "C")))))
        // EditNote replaces the note with the same id in place and keeps the list order, so B
        // becomes B2.
        go(UserAction.EditNote(note("2", "B2")))
        assertEquals(listOf("A", "B2", "C"), state.userState.notes.map { it.title })
        // After SetUser and the edit, the only note marker is the edited note's.
        assertEquals(listOf("B2"), MapManager.instance.markerManager.getAllNoteMarkers().map { it.title })
        // DeleteNote matches by id alone, whatever the title, and removes both notes with id 1.
        go(UserAction.DeleteNote(note("1", "Z")))
        assertEquals(listOf("B2"), state.userState.notes.map { it.title })
        go(UserAction.DeleteNote(note("2", "X")))
        assertEquals(listOf<Note>(), state.userState.notes)
        // Once the last note is deleted, no marker tagged with a Note is left on the map.
        assertEquals(listOf<Any>(), map.markers.filter { it.tag is Note })
        // Editing id 3, which is not in the list, adds it here on map 7, and E is added on map 3.
        go(UserAction.EditNote(note("3", "D", 7)))
        go(UserAction.AddNote(note("4", "E")))
        // After switching to map 7, only its note is selected for the map, while the state keeps
        // notes of every map.
        go(MapAction.SwitchMap(configs[1]))
        assertEquals(listOf("D"), UserSelectors.getNotesForMap(state).map { it.title })
        assertEquals(listOf("D", "E"), state.userState.notes.map { it.title })
    }

    @Test
    fun switchMapAndTags() {
        start()
        // configs[1] is map 7, whose locations are 15 to 19, and category 554 has no panel there.
        go(MapAction.SwitchMap(configs[1]))
        assertEquals(7, state.mapState.selectedMap)
        assertEquals(listOf(15, 16, 17, 18, 19), ids(MapSelectors.getCurrentLocations(state)))
        assertNull(MapSelectors.getCategoryForPanel(state, 554))
        go(MapAction.SwitchMap(configs[0]))
        // Tag 1 limits map 3's current locations to the listed ids.
        go(MapAction.SetIncludedTag(1))
        assertEquals(listOf(1, 4, 5, 7, 9, 10, 11, 12, 13, 14), ids(state.mapState.currentMapLocations))
        val shelters = MapSelectors.getCategory(state, 556)
        val postboxes = MapSelectors.getCategory(state, 101)
        // Two categories are hidden through MapManager before the tag changes.
        MapManager.instance.setCategoryVisible(shelters, false)
        MapManager.instance.setCategoryVisible(postboxes, false)
        go(MapAction.SetIncludedTag(3))
        // With tag 3, the current and excluded ids together cover map 3's ids 1 to 14.
        assertEquals(listOf(3, 4, 7, 8, 10, 11, 12, 13, 14), ids(state.mapState.currentMapLocations))
        assertEquals(setOf(1, 2, 5, 6, 9), state.mapState.excludedLocations)
        // After the tag change the asserts expect shelters and marker 8 visible, and postboxes
        // with markers 9 and 2 hidden.
        assertTrue(shelters.isVisible && marker(8).isVisible)
        assertFalse(postboxes.isVisible || marker(9).isVisible || marker(2).isVisible)
    }

    @Test
    fun polygons() {
        // Loads the polygon zones without the store; the eastern zone's first coordinate has
        // latitude -36.
        val zones = LoadPolygonsUseCase().loadPolygons().blockingGet()
        assertEquals(listOf("Eastern Region", "Western Region"), zones.map { it.title })
        assertEquals(-36.0, zones[0].coordinates[0].latitude, 0.0)
        // The PolygonData adapter is the generated one. It skips unknown keys such as x but throws
        // JsonDataException when zones is missing.
        val adapter = JsonUtils.moshi.adapter(PolygonData::class.java)
        assertTrue(adapter.toString().startsWith("GeneratedJsonAdapter(PolygonData)"))
        assertEquals(listOf<Any>(), adapter.fromJson("""{"x":1,"zones":[]}""")!!.zones)
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"x":1}""") }
    }
}
