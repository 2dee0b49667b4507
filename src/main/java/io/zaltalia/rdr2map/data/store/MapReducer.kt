/*
 * Builds the map state from game data and updates it for map switches, visibility toggles and tag
 * filtering. getInitialState indexes every category and location per map and links each location
 * to its category and icon. reduce copies the state and replaces only the fields an action
 * changes. The per-map lists built at start are what SwitchMap and SetIncludedTag read from, and
 * currentMapLocations is the subset shown on the selected map.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.utils.AssetsManager
import redux.api.Reducer
import timber.log.Timber

class MapReducer(
    private val gameData: GameData,
    private val initialMapId: Int,
) : Reducer<MapState> {

    companion object {
        /**
         * Only sizes the id-indexed location array up front; more locations still fit.
         */
        private const val TOTAL_LOCATIONS = 1400
    }

    override fun reduce(state: MapState, action: Any): MapState {
        when (action) {
            is MapAction.SwitchMap -> {
                // getValue throws if the id has no entry in mapLocations; switching restores the
                // map's full list, while excludedLocations and selectedTag keep their old values.
                val id = action.mapConfig.id
                return state.copy(
                    selectedMap = id,
                    currentMapLocations = state.mapLocations.getValue(id),
                )
            }
            is MapAction.SetNotesVisible -> {
                return state.copy(isShowingNotes = action.notesVisible)
            }
            is MapAction.SetFoundLocationsVisible -> {
                return state.copy(isShowingFoundLocations = action.foundLocationsVisible)
            }
			is MapAction.SetIncludedTag -> {
                val tagId = action.tagId

                // Filtering starts from the selected map's full list rather than
                // currentMapLocations, so a new tag replaces the previous filter instead of
                // narrowing it.
                val currentLocations = ArrayList(state.mapLocations.getValue(state.selectedMap))
                val excludedLocations: MutableSet<Int> = LinkedHashSet()
                val includedCategories: MutableSet<Int> = LinkedHashSet()
                val filteredLocations = mutableListOf<Location>()

                // Example with tagId 3: a location tagged [3, 5] is kept and its category
                // recorded; one tagged [5] is dropped and its id is excluded; one with no tags is
                // kept without touching categories.
                for (location in currentLocations) {
                    // Locations without tags are always kept
                    var include = true

                    if (location.tags.isNotEmpty()) {
                        if (location.tags.contains(tagId)) {
                            include = true

                            // We need to make sure its category is enabled if it's included
                            includedCategories.add(location.categoryId)
                        } else {
                            // If its tags do not contain the tag, exclude
                            // The location needs to be removed from the map
                            include = false
                            excludedLocations.add(location.id)
                        }
                    }

                    if (include) {
                        filteredLocations.add(location)
                    }
                }

                // Visibility is set on the Category objects themselves, which are shared with
                // earlier states, and categories are only ever switched on here.
                val allCategories = state.mapCategories.getValue(state.selectedMap)
                for (category in allCategories) {
                    if (includedCategories.contains(category.id)) {
                        category.isVisible = true
                    }
                }

				return state.copy(
                    currentMapLocations = filteredLocations,
                    excludedLocations = excludedLocations,
                    selectedTag = tagId,
                )
			}
        }
        return state
    }

    fun getInitialState(): MapState {
        val allCategories = mutableMapOf<Int, SparseArray<Category>>()
        // Keyed by location id across all maps, so a repeated id in a later map overwrites the
        // earlier entry.
        val allLocations = SparseArray<Location>(TOTAL_LOCATIONS)
        val mapCategoryGroups = mutableMapOf<Int, List<CategoryGroup>>()
        val mapCategories = mutableMapOf<Int, List<Category>>()
        val mapLocations = mutableMapOf<Int, List<Location>>()

        // Store all the devault categories and locations
        for (map in gameData.maps) {
            mapCategoryGroups[map.id] = map.groups

            // Create all the categories and locations for the state.
            val rawCategories = map.groups.flatMap { it.categories }
            val categoryCount = rawCategories.size

            val categories = SparseArray<Category>(categoryCount)

            val locations = ArrayList<Location>()

            for (i in 0 until categoryCount) {
                val category = rawCategories[i]

                // A category with no icon asset hands the default marker path to its locations,
                // but keeps its own icon field.
                val iconName: String
                if (AssetsManager.hasIcon(category)) {
                    iconName = category.icon
                } else {
                    Timber.d("No icon found for: ${category.name}")
                    iconName = "markers/marker-default.png"
                }

                categories.put(category.id, category)

                val categoryLocations = category.locations
                val locationCount = categoryLocations.size
                for (j in 0 until locationCount) {
                    val location = categoryLocations[j]

                    // Assign the category details to the location
                    location.setCategory(category, iconName)

                    allLocations.put(location.id, location)
                    locations.add(location)
                }
            }

            allCategories[map.id] = categories
            mapCategories[map.id] = rawCategories
            mapLocations[map.id] = locations
        }

        // Double check the default icon exists
        if (!AssetsManager.hasIcon("marker-default.png"))
            // Start-up fails when the default marker asset is missing, since locations may already
            // point at it.
            throw IllegalStateException("No default icon found!")

        // first throws NoSuchElementException when initialMapId matches no map, so the later !!
        // holds for any id that gets past this line.
        val mapId = gameData.maps.first { it.id == initialMapId }.id
        // Notes start hidden and found locations shown, with no tag and nothing excluded.
        return MapState(
            selectedMap = mapId,
            mapGroups = mapCategoryGroups,
            mapCategories = mapCategories,
            mapLocations = mapLocations,
            isShowingNotes = false,
            isShowingFoundLocations = true,
            locationEntities = allLocations,
            categoryEntities = allCategories,
            currentMapLocations = mapLocations[mapId]!!,
            excludedLocations = emptySet(),
            selectedTag = null,
        )
    }
}
