/*
 * One tile layer of a map: its URL path, tile pixel size and zoom range.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

data class TileSet(
    val path: String,
    @Json(name = "tile_size") val tileSize: Int,
    @Json(name = "min_zoom") val minZoom: Float,
    @Json(name = "max_zoom") val maxZoom: Float,
)
