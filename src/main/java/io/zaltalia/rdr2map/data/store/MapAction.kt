/*
 * Defines the map view actions dispatched to the store, which MapReducer turns into new map state
 * and MapMiddleware mirrors onto the drawn map.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig

sealed class MapAction {

    class SwitchMap(val mapConfig: MapConfig) : MapAction()

    class SetCategoryVisible(val categoryId: Int, val visible: Boolean) : MapAction()

    class SetNotesVisible(val notesVisible: Boolean) : MapAction()

	class SetFoundLocationsVisible(val foundLocationsVisible: Boolean) : MapAction()

	class SetIncludedTag(val tagId: Int) : MapAction()
}
