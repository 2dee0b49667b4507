/*
 * Tracks the map markers and polygons already drawn, keyed by location id or note id, so later
 * code can find, restyle or remove them. Each add method calls attach on the map object and then
 * stores it. clear removes every tracked object from the map and then empties all three tables.
 */
package io.zaltalia.rdr2map.domain

import android.annotation.SuppressLint
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.utils.attach

class MarkerManager {

    @SuppressLint("UseSparseArrays")
    private val locationMarkers = HashMap<Int, Marker>(1000)
    private val noteMarkers = HashMap<String, Marker>(50)
    @SuppressLint("UseSparseArrays")
    private val locationPolygons = HashMap<Int, Polygon>(30)

    /**
     * Objects are removed from the map before the tables are cleared, because once the tables are
     * cleared nothing is left to reach them.
     */
    fun clear() {
        locationMarkers.values.forEach { it.remove() }
        noteMarkers.values.forEach { it.remove() }
        locationPolygons.values.forEach { it.remove() }
        locationMarkers.clear()
        noteMarkers.clear()
        locationPolygons.clear()
    }

    fun addLocation(marker: Marker, location: Location) {
        marker.attach(location.id)
        // A second marker for the same id replaces the stored one without removing the old marker
        // from the map.
        locationMarkers[location.id] = marker
    }

    fun addLocationPolygon(polygon: Polygon, location: Location) {
        polygon.attach(location.id)
        locationPolygons[location.id] = polygon
    }

    fun getLocationMarker(id: Int): Marker? = locationMarkers[id]

    fun getLocationPolygon(id: Int): Polygon? = locationPolygons[id]

    fun addNote(marker: Marker, note: Note) {
        marker.attach(note)
        noteMarkers[note.id] = marker
    }

    fun getNoteMarker(note: Note): Marker? = noteMarkers[note.id]

    /**
     * Works when no marker is stored for the note: nothing is removed from the map, and the map
     * entry is dropped either way.
     */
    fun removeNoteMarker(note: Note) {
        val marker = noteMarkers[note.id]
        marker?.remove()
        noteMarkers.remove(note.id)
    }

    /**
     * Returns the HashMap's live values view, so later adds and removals change what a caller
     * still holding it sees.
     */
    fun getAllNoteMarkers(): Collection<Marker> {
        return noteMarkers.values
    }

}
