/*
 * Read-only queries over AppState for the user's found locations and notes on the selected map,
 * plus a found-location total across all maps.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Note

object UserSelectors {

    fun isLocationFound(state: AppState, locationId: Int): Boolean {
        // getValue throws if foundLocations has no entry for the selected map, rather than
        // treating it as empty.
        return state.userState.foundLocations.getValue(state.mapState.selectedMap).contains(locationId)
    }

    fun getNotesForMap(state: AppState): List<Note> {
        // The map id is taken from the global store, not from the given state
        val mapId = AppStore.store.state.mapState.selectedMap
        return state.userState.notes.filter { it.mapId == mapId }
    }

    fun getFoundLocationsForMap(state: AppState): Set<Int> {
        val mapId = state.mapState.selectedMap
        return state.userState.foundLocations.getValue(mapId)
    }

    fun getTotalFoundLocations(state: AppState): Int {
        // Adds up the set sizes across every map, so 3 found on one map and 4 on another gives 7.
        return state.userState.foundLocations.entries.sumBy { it.value.size }
    }

}
