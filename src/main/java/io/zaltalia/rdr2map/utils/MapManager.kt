/*
 * Shows one of several configured maps on a GoogleMap and keeps its markers, polygons and tile
 * overlays in step with the app store. onMapReady builds a hidden tile overlay for every tile set
 * of every map, wires the click and drag listeners, then calls setMap, which switches overlays,
 * moves the camera and rebuilds location and note markers from the store state. Each marker and
 * polygon is registered in markerManager, so later visibility, found-state and note calls find it
 * by location id or note. A marker's visibility combines its category flag, the day-filter
 * exclusions and showFoundLocations. Anything that uses map!! throws until onMapReady has run.
 */
package io.zaltalia.rdr2map.utils

import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.domain.LoadPolygonsUseCase
import io.zaltalia.rdr2map.domain.MarkerManager
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.AppStore.store
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.LocationStyle
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.fragment.AddNoteFragment
import timber.log.Timber

/**
 * Only reinit can build an instance. mapConfig is the map currently shown, and it is the first map
 * that onMapReady shows.
 */
class MapManager private constructor(private var mapConfig: MapConfig) : OnMapReadyCallback {

    companion object {

        /**
         * Reading this before reinit has run throws UninitializedPropertyAccessException, so
         * callers can check isInitialized first.
         */
        lateinit var instance: MapManager
            private set
        var isInitialized = false
            private set

        /**
         * Each call replaces the manager with a fresh one that holds no GoogleMap, overlays or
         * markers until onMapReady is called on it.
         */
        fun reinit(mapConfig: MapConfig) {
            MapManager.instance = MapManager(mapConfig)
            isInitialized = true
        }

        /**
         * Dims markers of found locations. markLocationFound and unmarkLocationsFound set alpha
         * back to 1 when a location is unmarked.
         */
        private const val FOUND_MARKER_ALPHA = 0.3f
    }

    val markerManager = MarkerManager()

    /**
     * Stays null until onMapReady. Every later map!! depends on that call having happened.
     */
    private var map: GoogleMap? = null
    private var activity: MapActivity? = null
    /**
     * This is the draggable marker the user places before creating a note. Its position is copied
     * into newNoteMarkerPosition on creation and again at each drag end.
     */
    private var newNoteMarker: Marker? = null
    private var newNoteMarkerPosition: LatLng? = null
    private val overlayPolygons = mutableListOf<Polygon>()
    /**
     * Keyed by map config id, with one overlay per tile set, in tile-set order. All start hidden,
     * and at most one per map is turned visible at a time.
     */
    private val tileOverlays = mutableMapOf<Int, Array<TileOverlay>>()
    private val infoWindowAdapter = CustomInfoWindowAdapter()

    private var showFoundLocations = true

    /**
     * This index is shared by all maps, so readers take it modulo the current map's tile-set
     * count.
     */
    private var selectedTileOverlayIndex = 0

    /**
     * setMap must only run after onMapReady, because it reads both the map and the overlay arrays
     * that onMapReady creates. Any note placement in progress is discarded.
     */
    fun setMap(config: MapConfig) {
        val oldMapConfig = mapConfig
        mapConfig = config

        newNoteMarker?.remove()
        newNoteMarker = null
        newNoteMarkerPosition = null

        // first() throws if the map has no tile sets. The zoom limits come from the first set even
        // when another set is selected.
        val tileSet = mapConfig.mapSource.tileSets.first()
        map!!.setMinZoomPreference(tileSet.minZoom)
        map!!.setMaxZoomPreference(tileSet.maxZoom)
        // Map id 1 opens at a fixed centre and zoom. Every other map opens at its own source's
        // latitude, longitude and zoom.
        if (mapConfig.id == 1) {
            map!!.moveCamera(
              CameraUpdateFactory.newLatLngZoom(
                  LatLng(61.0, 22.0),
                  2f
              )
            )
        } else {
            map!!.moveCamera(
              CameraUpdateFactory.newLatLngZoom(
                  LatLng(
                      mapConfig.mapSource.latitude,
                      mapConfig.mapSource.longitude
                  ), mapConfig.mapSource.zoom
              )
            )
        }

        markerManager.clear()

        // Both the old and the new id must already have overlay arrays from onMapReady. The
        // `!!` throws if either is missing.
        // The overlay index is shared by every map, but each map can have a different number
        // of tile sets. The modulo keeps it in range: index 2 on a map with 2 sets selects set
        // 0. The old map's overlay is hidden whichever map comes next.
        val oldTileOverlays: Array<TileOverlay> = tileOverlays[oldMapConfig.id]!!
        oldTileOverlays[selectedTileOverlayIndex % oldTileOverlays.size].isVisible = false

        // Map 5 draws the styled Google base map from a raw resource instead of tiles. Its own
        // tile overlay is left hidden, because only the else branch shows one.
        if (mapConfig.id == 5) {
            map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            map!!.isIndoorEnabled = true
            map!!.isBuildingsEnabled = true
            map!!.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    App.instance,
                    R.raw.google_map_style
                )
            )
        } else {
            // Tile maps draw no base map: this undoes what map 5 set.
            map!!.mapType = GoogleMap.MAP_TYPE_NONE
            map!!.setMapStyle(null)
            val newTileOverlays: Array<TileOverlay> = tileOverlays[mapConfig.id]!!
            newTileOverlays[selectedTileOverlayIndex % newTileOverlays.size].isVisible = true
        }

        // The state is read once, so every marker below is built from the same snapshot.
        val state = store.state

        val categories = MapSelectors.getCurrentCategories(state)
        val excludedLocationIds = state.mapState.excludedLocations

        for (category in categories) {
            val locations = category.locations
            val categoryVisible = category.isVisible
            for (location in locations) {
                val polygon = location.polygon
                // Locations without a polygon become markers. Those with one become clickable
                // polygons at zIndex 99, drawn above tile overlays whose zIndex is their map id.
                if (polygon == null) {
                    val markerOptions = location.markerOptions
                    val marker = map!!.addMarker(markerOptions)
                    markerManager.addLocation(marker, location)
                    // Locations the day filter excluded start hidden here. updateFoundMarkerIcons
                    // below may show found ones again, dimmed, so it must run after every marker
                    // is registered.
                    marker.isVisible = categoryVisible && !excludedLocationIds.contains(location.id)
                } else {
                    // An unknown styleId falls back to the default style. Color.parseColor throws
                    // IllegalArgumentException if a style colour string is malformed.
                    val polygonStyle = LocationStyle.styles[location.styleId]
                        ?: LocationStyle.defaultStyle
                    val polygonOptions = PolygonOptions()
                        .addAll(polygon.coordinates)
                        .fillColor(Color.parseColor(polygonStyle.fillColor))
                        .strokeColor(Color.parseColor(polygonStyle.strokeColor))
                        .strokeWidth(2f)
                        .clickable(true)
                        .zIndex(99f)
                    val polygonItem = map!!.addPolygon(polygonOptions)
                    markerManager.addLocationPolygon(polygonItem, location)
                }
            }
        }

        // Notes are added last, and addNoteMarkers hides them again if the store says notes are
        // off.
        updateFoundMarkerIcons()
        addNoteMarkers(UserSelectors.getNotesForMap(state))
    }

    /**
     * The stored activity receives the click callbacks. After onStop the listeners that use
     * activity?. do nothing.
     */
    fun onStart(activity: MapActivity) {
        this.activity = activity
    }

    fun onStop() {
        activity = null
        infoWindowAdapter.detach()
    }

    /**
     * The overlays for every map must exist before setMap at the end, which reads
     * tileOverlays[id]!! for both the old and the new id. Here both ids are the same, so the call
     * hides and then re-shows the same overlay.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Timber.d("onMapReady")
        map = googleMap

        googleMap.mapType = GoogleMap.MAP_TYPE_NONE
        googleMap.isIndoorEnabled = false
        googleMap.isBuildingsEnabled = false

        for (mapConfig in store.state.config.maps) {
            val id = mapConfig.id
            // Each overlay is created hidden, with zIndex equal to the map id, so overlays of
            // higher ids draw above those of lower ids.
            val tileOverlays = Array(mapConfig.mapSource.tileSets.size) { j ->
                val tileSet = mapConfig.mapSource.tileSets[j]
                val tileBaseUrl = "${AppConfig.INSTANCE.getGAME_CONFIG().tileBaseUrl}/${tileSet.path}"
                // Maps with an id above 5 get HighResTileProvider, which uses the tile set's own
                // tileSize. All others get LowResTileProvider.
                val tileProvider = if (mapConfig.id > 5) {
                    HighResTileProvider(tileBaseUrl, tileSet.tileSize)
                } else {
                    LowResTileProvider(tileBaseUrl)
                }

                googleMap.addTileOverlay(TileOverlayOptions()
                  .tileProvider(tileProvider)
                  .zIndex(mapConfig.id.toFloat())
                  .visible(false)
                )
            }
            this.tileOverlays[id] = tileOverlays
        }

        // For game ids 9, 11 and 14, one more overlay stays always visible at zIndex 0, so it
        // draws under any map overlay with a higher zIndex.
        when (AppConfig.INSTANCE.getGAME_CONFIG().gameId) {
            9,
            11,
            14 -> {
                googleMap.addTileOverlay(
                  TileOverlayOptions().tileProvider(
                      OverlayTileProvider()
                  ).zIndex(0f).visible(true)
                )
            }
        }

        val uiSettings = googleMap.uiSettings
        uiSettings.isIndoorLevelPickerEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isMapToolbarEnabled = false
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false

        googleMap.setInfoWindowAdapter(infoWindowAdapter)

        // Returning false keeps the map's default behaviour: it centres on the marker and opens
        // its info window, after the callbacks below.
        googleMap.setOnMarkerClickListener {
            when (it) {
                newNoteMarker -> {
                    // newNoteMarkerPosition is always set together with newNoteMarker, so it is
                    // non-null whenever that marker exists.
                    val fragment = AddNoteFragment.newInstance(newNoteMarkerPosition!!)
                    fragment.show(activity!!.supportFragmentManager, "add_note_dialog")
                }
                else -> activity?.onMarkerSelected(it)
            }
            false
        }

        googleMap.setOnPolygonClickListener { activity?.onPolygonSelected(it) }

        googleMap.setOnMapClickListener { activity?.onMapClicked() }

        googleMap.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {}

            override fun onMarkerDrag(marker: Marker) {}

            // Only the new-note marker is created draggable here. Its final position is read once
            // the drag ends, not during it.
            override fun onMarkerDragEnd(marker: Marker) {
                if (marker == newNoteMarker) {
                    newNoteMarkerPosition = marker.position
                }
            }
        })

        setMap(mapConfig)

        // These polygons arrive asynchronously, after setMap has drawn the locations. They are
        // kept in overlayPolygons rather than markerManager, and they start visible whatever
        // setPolygonsVisible was last given.
        LoadPolygonsUseCase().loadPolygons().applySchedulers()
            .subscribe({ polygons ->
                for (polygon in polygons) {
                    addPolygon(polygon.title, polygon.coordinates)
                }
            }, ErrorHandler)
    }

    /**
     * The store's isShowingNotes flag is applied to every note marker afterwards, not just the
     * ones added here.
     */
    fun addNoteMarkers(notes: List<Note>) {
        for (note in notes) {
            addNoteMarker(note)
        }

        setNotesVisible(store.state.mapState.isShowingNotes)
    }

    /**
     * Each note marker's icon comes from an asset path chosen per note. The marker is registered
     * with markerManager so updateNote and removeNote can find it.
     */
    private fun addNoteMarker(note: Note): Marker {
        val markerOptions = MarkerOptions()
            .title(note.title)
            .snippet(note.snippet)
            .position(LatLng(note.lat, note.lng))
            .icon(
              BitmapDescriptorFactory.fromAsset(
                  AssetsManager.getNoteIcon(
                      note
                  )
              )
            )

        val marker = map!!.addMarker(markerOptions)
        markerManager.addNote(marker, note)
        return marker
    }

    /**
     * The new marker is placed at the current camera centre, and any earlier placement marker is
     * replaced.
     */
    fun addNewNoteMarker() {
        removeNewNoteMarker()
        val markerOptions = MarkerOptions()
        markerOptions.draggable(true)
        markerOptions.position(map!!.cameraPosition.target)
        newNoteMarker = map!!.addMarker(markerOptions)
        newNoteMarkerPosition = newNoteMarker!!.position
    }

    fun removeNewNoteMarker() {
        newNoteMarker?.remove()

        newNoteMarker = null
        newNoteMarkerPosition = null
    }

    /**
     * The flag is written on the category object itself, and setMap reads it on its next rebuild.
     */
    fun setCategoryVisible(category: Category, visible: Boolean) {
        category.isVisible = visible
        setLocationsVisible(category.locations, visible)
    }

    /**
     * Only locations that have a marker add to the bounds. If none do, for example an empty list
     * or polygons only, LatLngBounds.Builder.build throws IllegalStateException.
     */
    fun zoomToFit(locations: List<Location>) {
        val bounds = LatLngBounds.builder()
        for (i in locations.indices) {
            markerManager.getLocationMarker(locations[i].id)?.let {
                bounds.include(it.position)
            }
        }
        map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0))
    }

    fun setAllCategoriesVisible(visible: Boolean) {
        val categories = MapSelectors.getCurrentCategories(store.state)
        for (i in categories.indices) {
            val category = categories[i]
            setCategoryVisible(category, visible)
        }
    }

    /**
     * Example: with visible true, a found location and showFoundLocations false, the marker is
     * hidden. Locations with neither a marker nor a polygon are skipped.
     */
    fun setLocationsVisible(locations: List<Location>, visible: Boolean) {
        val state = store.state
        val foundLocations = UserSelectors.getFoundLocationsForMap(state)
        val excludedLocationIds = state.mapState.excludedLocations
        for (i in locations.indices) {
            val location = locations[i]
            val marker = markerManager.getLocationMarker(location.id)
            if (marker != null) {
                // A marker shows only if its category is visible, the day filter did not exclude
                // it, and found markers are either shown or this one is not found. Polygons follow
                // only the category flag.
                marker.isVisible = visible
                        && (showFoundLocations || !foundLocations.contains(location.id))
                        && !excludedLocationIds.contains(location.id)
            } else {
                val polygon = markerManager.getLocationPolygon(location.id)
                polygon?.isVisible = visible
            }
        }
    }

    /**
     * This applies the same rules as setLocationsVisible, but takes bare ids.
     */
    fun setLocationsVisibleById(locations: Collection<Int>, visible: Boolean) {
        val state = store.state
        val foundLocations = UserSelectors.getFoundLocationsForMap(state)
        val excludedLocationIds = state.mapState.excludedLocations
        for (id in locations) {
            val marker = markerManager.getLocationMarker(id)
            if (marker != null) {
                marker.isVisible = visible
                        && (showFoundLocations || !foundLocations.contains(id))
                        && !excludedLocationIds.contains(id)
            } else {
                val polygon = markerManager.getLocationPolygon(id)
                polygon?.isVisible = visible
            }
        }
    }

    /**
     * The marker is forced visible even if filters had hidden it. Ids with no marker, such as
     * polygon locations, do nothing.
     */
    fun focusOnLocation(locationId: Int) {
        val marker = markerManager.getLocationMarker(locationId)
        if (marker != null) {
            marker.isVisible = true
            val cameraUpdate = CameraUpdateFactory.newLatLng(marker.position)
            map!!.animateCamera(cameraUpdate)
            activity?.onMarkerSelected(marker)

            startDropMarkerAnimation(marker)
        }
    }

    private fun startDropMarkerAnimation(marker: Marker) {
    }

    /**
     * When found locations are shown, each found marker becomes visible and is dimmed to
     * FOUND_MARKER_ALPHA. Otherwise each one is hidden and its alpha is left as it was.
     */
    fun updateFoundMarkerIcons() {
        val state = store.state
        val locations = UserSelectors.getFoundLocationsForMap(state)
        val locationLookup = state.mapState.locationEntities
        for (id in locations) {
            // Found ids that are missing from locationEntities are skipped.
            val location = locationLookup[id] ?: continue
            if (showFoundLocations) {
                markerManager.getLocationMarker(id)?.isVisible = true
                markerManager.getLocationMarker(id)?.alpha = FOUND_MARKER_ALPHA
            } else {
                markerManager.getLocationMarker(id)?.isVisible = false
            }
        }
    }

    /**
     * Marking a location found dims it and keeps it visible only if found locations are shown.
     * Unmarking it restores alpha 1 and always shows it.
     */
    fun markLocationFound(locationId: Int, found: Boolean) {
        val locationMarker = markerManager.getLocationMarker(locationId)
        locationMarker?.alpha = if (found) FOUND_MARKER_ALPHA else 1f
        locationMarker?.isVisible = !found || showFoundLocations
    }

    /**
     * Only the alpha is reset here. Visibility is left as it was.
     */
    fun unmarkLocationsFound(locations: List<Location>) {
        for (location in locations) {
            markerManager.getLocationMarker(location.id)?.alpha = 1f
        }
    }

    fun setNotesVisible(visible: Boolean) {
        for (marker in markerManager.getAllNoteMarkers()) {
            marker.isVisible = visible
        }
    }

    /**
     * The flag must be set before the refresh, which reads it.
     */
    fun setFoundLocationsVisible(visible: Boolean) {
        this.showFoundLocations = visible
        updateFoundMarkerIcons()
    }

    /**
     * The new note's marker is shown even when notes are switched off in the store.
     */
    fun addNote(note: Note) {
        removeNewNoteMarker()
        addNoteMarker(note).isVisible = true
    }

    /**
     * The old marker is removed from the map, and a new one is built and registered through
     * addNoteMarker. The store's notes flag is not re-applied to it.
     */
    fun updateNote(note: Note) {
        markerManager.getNoteMarker(note)?.remove()
        addNoteMarker(note)
    }

    /**
     * The marker is removed both from the map and from markerManager's lookup.
     */
    fun removeNote(note: Note) {
        markerManager.getNoteMarker(note)?.remove()
        markerManager.removeNoteMarker(note)
    }

    /**
     * These polygons are not clickable, so the polygon click listener never receives them.
     */
    fun addPolygon(title: String, coordinates: List<LatLng>) {
        val resources = App.instance.resources
        val strokeColor = resources.getColor(R.color.polygon_border_white)
        val fillColor = resources.getColor(R.color.polygon_fill_white)
        val polygonOptions = PolygonOptions()
            .addAll(coordinates)
            .strokeColor(strokeColor)
            .strokeWidth(5f)
            .fillColor(fillColor)
            .clickable(false)
        val polygon = map!!.addPolygon(polygonOptions)
        overlayPolygons.add(polygon)
    }

    fun setPolygonsVisible(visible: Boolean) {
        for (polygon in overlayPolygons) {
            polygon.isVisible = visible
        }
    }

    fun switchTileLayer() {
        // This throws if the current map id has no overlays yet. On map 5 it still shows one of
        // that map's tile sets over the base map.
        val tileOverlays: Array<TileOverlay> = tileOverlays[mapConfig.id]!!

        // This cycles through the current map's tile sets. With 3 sets the index goes 0, 1, 2, 0.
        // The shared index may be past this map's sets after a switch, so it is taken modulo first,
        // as setMap does.
        selectedTileOverlayIndex %= tileOverlays.size
        tileOverlays[selectedTileOverlayIndex].isVisible = false
        selectedTileOverlayIndex += 1
        selectedTileOverlayIndex %= tileOverlays.size
        tileOverlays[selectedTileOverlayIndex].isVisible = true
    }
}
