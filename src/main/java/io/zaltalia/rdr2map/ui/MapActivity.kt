/*
 * The map screen, which hands most of its work to the shared MapManager. The map fragment passes
 * its map to MapManager asynchronously, and MapManager's onStart and onStop follow the activity's.
 * The category list and the selection lookups read AppStore's current state, so the store must
 * already hold game data when onCreate runs. The selection callbacks show the title of the clicked
 * marker or polygon, and a map click hides it. Backend calls started here are added to
 * disposables, which are cleared on destroy.
 */
package io.zaltalia.rdr2map.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.data.store.UserAction
import io.zaltalia.rdr2map.ui.adapter.CategoryAdapter
import io.zaltalia.rdr2map.ui.base.BaseActivity
import io.zaltalia.rdr2map.utils.ErrorHandler
import io.zaltalia.rdr2map.utils.MapManager

/**
 * The map screen: the map, the category list and the title of the selected marker or polygon.
 */
class MapActivity : BaseActivity() {

    @BindView(R.id.map_selection)
    lateinit var selectionView: TextView

    @BindView(R.id.map_category_list)
    lateinit var categoryList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        // ButterKnife fills the @BindView fields, so it must run after setContentView and before
        // any field is read.
        ButterKnife.bind(this)

        categoryList.layoutManager = LinearLayoutManager(this)
        // The adapter is built once from the current map's groups as they stand in the state at
        // this moment.
        categoryList.adapter = CategoryAdapter.create(this, MapSelectors.getCurrentGroups(AppStore.store.state))

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        // MapManager gets the map through its onMapReady once the fragment's map is ready.
        mapFragment.getMapAsync(MapManager.instance)
    }

    override fun onStart() {
        super.onStart()
        MapManager.instance.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        MapManager.instance.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any backend call still running, so its result does not reach a destroyed
        // activity.
        disposables.clear()
    }

    fun onMarkerSelected(marker: Marker) {
        showSelection(marker.title)
    }

    /**
     * Location polygons carry their location id as tag.
     */
    fun onPolygonSelected(polygon: Polygon) {
        // The tag is cast to Int and looked up as a location id; if the lookup finds nothing, the
        // title is null and the view shows empty text.
        showSelection(MapSelectors.getLocation(AppStore.store.state, polygon.tag as Int)?.title)
    }

    fun onMapClicked() {
        selectionView.visibility = View.GONE
    }

    /**
     * A category toggle shows every polygon of the category; the day filter's excluded locations
     * are hidden again.
     */
    fun refreshMap() {
        // The state's excludedLocations ids are hidden again after a toggle has shown them.
        MapManager.instance.setLocationsVisibleById(AppStore.store.state.mapState.excludedLocations, false)
    }

    /**
     * Resets the day's tag on the backend, then unmarks the current map's locations with that tag.
     */
    fun resetProgressForDay(day: Int) {
        // The second argument is null, and the day is sent as its decimal string, for example day
        // 2 as "2".
        MapApi.getInstance().api.resetProgress(AppConfig.INSTANCE.getGAME_CONFIG().gameId, null, "$day")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Takes the locations of the map selected now whose tags contain the day; day 2
                // picks every location tagged 2.
                val locations = MapSelectors.getLocationsForMap(AppStore.store.state).filter { it.tags.contains(day) }
                AppStore.store.dispatch(UserAction.UnmarkLocationsFound(locations))
            }, ErrorHandler)
            .addTo(disposables)
    }

    private fun showSelection(title: String?) {
        selectionView.text = title
        selectionView.visibility = View.VISIBLE
    }
}
