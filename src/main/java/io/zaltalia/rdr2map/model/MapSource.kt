/*
 * A map's starting camera position and zoom, plus its tile sets.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

data class MapSource(val latitude: Double, val longitude: Double, val zoom: Float, @Json(name = "tile_sets") val tileSets: List<TileSet>)
