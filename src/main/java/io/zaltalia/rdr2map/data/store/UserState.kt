package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User

/**
 * foundLocations holds the found location ids of each map, by map id.
 */
data class UserState(
    val user: User?,
    val foundLocations: Map<Int, Set<Int>>,
    val trackedCategories: Set<Int>,
    val notes: List<Note>
)
