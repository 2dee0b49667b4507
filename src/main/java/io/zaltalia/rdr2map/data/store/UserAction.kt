/*
 * Declares the user-data actions that UserModule's reducer matches on. Each subclass carries only
 * the payload that its branch in the reducer needs.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User

sealed class UserAction {
    class SetUser(val user: User) : UserAction()
    /**
     * The id is applied to the found set of the currently selected map, because no map id travels
     * with the action.
     */
    class MarkLocationFound(val locationId: Int, val found: Boolean) : UserAction()
    class UnmarkLocationsFound(val locations: List<Location>) : UserAction()
    class AddTrackedCategory(val categoryId: Int) : UserAction()
    class RemoveTrackedCategory(val categoryId: Int) : UserAction()
    class AddNote(val note: Note) : UserAction()
    class EditNote(val note: Note) : UserAction()
    class DeleteNote(val note: Note) : UserAction()
}
