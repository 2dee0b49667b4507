/*
 * A user's note on a map, parsed from backend JSON keys description, latitude and longitude.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

data class Note(
    val id: String,
    val title: String,
    @Json(name = "description") val snippet: String,
    @Json(name = "latitude") val lat: Double,
    @Json(name = "longitude") val lng: Double,
    @Json(name = "map_id") val mapId: Int,
    val color: String?,
) {
    /**
     * With color 668f56 this is pin-668f56.png; a null color gives pin-null.png.
     */
    val iconFileName: String
        get() = "pin-$color.png"

    val iconPath: String
        get() = "pins/$iconFileName"
}
