package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

/**
 * One map of the game data, with its category groups and where its tiles come from.
 */
data class MapData(val id: Int, val groups: List<CategoryGroup>, @Json(name = "map_source") val mapSource: MapSource)
