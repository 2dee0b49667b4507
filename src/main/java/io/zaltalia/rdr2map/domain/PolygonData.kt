/*
 * The list of polygon zones, read by a Moshi adapter generated at build time.
 */
package io.zaltalia.rdr2map.domain

import com.squareup.moshi.JsonClass
import io.zaltalia.rdr2map.model.Polygon

@JsonClass(generateAdapter = true)
data class PolygonData(val zones: List<Polygon>)
