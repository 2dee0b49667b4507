/*
 * Passes each action down the chain first, then mirrors the map-related user and map actions onto
 * the shared MapManager instance so the drawn map follows the store. Running the reducers before
 * acting matters for tag filtering, which reads the state the reducer has just produced.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.utils.MapManager
import redux.api.Dispatcher
import redux.api.Store
import redux.api.enhancer.Middleware

class MapMiddleware : Middleware<AppState> {

	override fun dispatch(store: Store<AppState>, next: Dispatcher, action: Any): Any {
		val result = next.dispatch(action)
		when (action) {
			is UserAction.MarkLocationFound -> MapManager.instance.markLocationFound(
                action.locationId,
                action.found,
            )
            is UserAction.UnmarkLocationsFound -> MapManager.instance.unmarkLocationsFound(action.locations)
			is MapAction.SetFoundLocationsVisible -> MapManager.instance.setFoundLocationsVisible(
                action.foundLocationsVisible,
            )
            is MapAction.SetNotesVisible -> MapManager.instance.setNotesVisible(action.notesVisible)
            is UserAction.AddNote -> MapManager.instance.addNote(action.note)
            is UserAction.EditNote -> MapManager.instance.updateNote(action.note)
            is UserAction.DeleteNote -> MapManager.instance.removeNote(action.note)
            is MapAction.SwitchMap -> {
                MapManager.instance.setMap(action.mapConfig)
            }
			is MapAction.SetIncludedTag -> {
                val tagId = action.tagId

                // The reducer has already run, so excluded holds the ids lacking this tag; they
                // are hidden first and tagged matches shown after, which leaves untagged locations
                // untouched.
                val excluded = store.state.mapState.excludedLocations
                MapManager.instance.setLocationsVisibleById(excluded, visible = false)

                val included = store.state.mapState.currentMapLocations
                    .filter { location -> location.tags.contains(tagId) }.map { it.id }
                MapManager.instance.setLocationsVisibleById(included, visible = true)
			}
        }

		// The downstream dispatch result is returned unchanged.
		return result
	}
}
