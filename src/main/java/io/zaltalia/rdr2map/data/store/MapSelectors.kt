/*
 * Read-only lookups that pull the selected map's data out of an AppState; most key their per-map
 * tables by mapState.selectedMap.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.Location

object MapSelectors {

    /**
     * getValue throws when selectedMap has no entry, here and in the other per-map lookups.
     */
    fun getCurrentGroups(state: AppState): List<CategoryGroup> = state.mapState.mapGroups.getValue(state.mapState.selectedMap)

    fun getCurrentCategories(state: AppState): List<Category> = state.mapState.mapCategories.getValue(state.mapState.selectedMap)

    /**
     * Returns the stored list as is, without consulting selectedMap.
     */
    fun getCurrentLocations(state: AppState): List<Location> = state.mapState.currentMapLocations

    fun getLocationsForMap(state: AppState): List<Location> = state.mapState.mapLocations.getValue(state.mapState.selectedMap)

    /**
     * Throws on an unknown id, where getCategoryForPanel returns null.
     */
    fun getCategory(state: AppState, id: Int): Category = state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id]!!

    fun getCategoryForPanel(state: AppState, id: Int): Category? = state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id]

    fun getLocation(state: AppState, locationId: Int): Location? = state.mapState.locationEntities[locationId]

    fun getLocationsForCategory(state: AppState, id: Int): List<Location> = state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id].locations
}
