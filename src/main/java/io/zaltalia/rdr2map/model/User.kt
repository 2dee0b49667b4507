/*
 * The user the backend returns: the premium flag, found location ids, tracked category ids and
 * notes.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

data class User(
    @Json(name = "is_premium") val isPremium: Boolean,
    @Json(name = "found_locations") val foundLocations: List<Long>,
    @Json(name = "tracked_categories") val trackedCategories: Set<Int>,
    val notes: List<Note>,
)
