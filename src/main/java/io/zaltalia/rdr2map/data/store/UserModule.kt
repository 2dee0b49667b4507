/*
 * Reduces user-related actions into new UserState values, copying each affected collection before
 * changing it so earlier states are not mutated. getInitialState builds the first state from
 * UserManager's current user, and SetUser rebuilds the same fields later. Both group found
 * location ids per map through splitFoundLocationsByMap. Marking a single location depends on the
 * store's selected map, so that branch reads global AppStore state while reducing.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.upsert
import redux.api.Reducer

class UserModule(private val gameData: GameData, private val initialMapState: MapState) : Reducer<UserState> {
    override fun reduce(state: UserState, action: Any): UserState {
        // Unrecognised actions fall through to else and return the same state instance.
        return when (action) {
            is UserAction.SetUser -> state.copy(
                user = action.user,
                foundLocations = splitFoundLocationsByMap(action.user),
                trackedCategories = action.user.trackedCategories,
                notes = action.user.notes
            )
            is UserAction.MarkLocationFound -> {
                // The map comes from the global store rather than from the action, so the result
                // depends on store state at the time of dispatch.
                val mapId = AppStore.store.state.mapState.selectedMap
                // getValue throws if the selected map has no entry. States built by
                // splitFoundLocationsByMap hold an entry for every map in gameData.
                val mapFoundLocations = state.foundLocations.getValue(mapId).toMutableSet()
                if (action.found) {
                    mapFoundLocations.add(action.locationId)
                } else {
                    mapFoundLocations.remove(action.locationId)
                }
                val foundLocations = state.foundLocations.toMutableMap()
                foundLocations[mapId] = mapFoundLocations
                state.copy(foundLocations = foundLocations)
            }
            is UserAction.UnmarkLocationsFound -> {
                // The action names no map, so the ids are removed from every map's set. Ids absent
                // from a set are simply ignored.
                val locationIdsToRemove = action.locations.map { it.id }
                val foundLocations = mutableMapOf<Int, MutableSet<Int>>()
                state.foundLocations.forEach { entry ->
                    val mapFoundLocations = entry.value.toMutableSet()
                    mapFoundLocations.removeAll(locationIdsToRemove)
                    foundLocations[entry.key] = mapFoundLocations
                }
                state.copy(foundLocations = foundLocations)
            }
            is UserAction.AddTrackedCategory -> {
                val trackedCategories = state.trackedCategories.toMutableSet()
                trackedCategories.add(action.categoryId)
                state.copy(trackedCategories = trackedCategories)
            }
            is UserAction.RemoveTrackedCategory -> {
                val trackedCategories = state.trackedCategories.toMutableSet()
                trackedCategories.remove(action.categoryId)
                state.copy(trackedCategories = trackedCategories)
            }
            is UserAction.AddNote -> {
                val notes = state.notes.toMutableList()
                notes.add(action.note)
                state.copy(notes = notes)
            }
            is UserAction.EditNote -> {
                val notes = state.notes.toMutableList()
                notes.upsert(action.note) { t1, t2 -> t1.id == t2.id }
                state.copy(notes = notes)
            }
            is UserAction.DeleteNote -> {
                val notes = state.notes.toMutableList()
                // Deletion matches by id rather than by equality, so every note with that id is
                // removed, including an older copy of an edited note.
                notes.removeAll { it.id == action.note.id }
                state.copy(notes = notes)
            }
            else -> state
        }
    }

    fun getInitialState(): UserState {
        val user = UserManager.instance.user

        val foundLocations = splitFoundLocationsByMap(user)
        // When UserManager has no user, tracked categories and notes start as empty collections.
        val trackedCategories = user?.trackedCategories ?: setOf()
        val notes = user?.notes ?: listOf()

        return UserState(
            user = user,
            foundLocations = foundLocations,
            trackedCategories = trackedCategories,
            notes = notes
        )
    }

    /**
     * Groups a user's found location ids into one set per map id. Even with a null user, each map
     * in gameData still gets an empty set.
     */
    private fun splitFoundLocationsByMap(user: User?): MutableMap<Int, MutableSet<Int>> {
        val foundLocations = mutableMapOf<Int, MutableSet<Int>>()

        // Initialize separate sets for each map
        gameData.maps.forEach { mapData ->
            foundLocations[mapData.id] = mutableSetOf()
        }

        // Add found location ids to the set of their map, skipping locations
        // that are unknown to the initial map state or whose map has no set.
        user?.foundLocations?.forEach { locationId ->
            val id = locationId.toInt()
            val location = initialMapState.locationEntities[id]
            if (location != null) {
                foundLocations[location.mapId]?.add(id)
            }
        }

        return foundLocations
    }
}
