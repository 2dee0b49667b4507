/*
 * A map location parsed from the game data, with an optional polygon. Its marker options are not
 * part of the JSON and stay unset until setCategory builds them.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.moshi.Json

data class Location(
    val id: Int,
    val title: String,
    val latitude: Double,
    val longitude: Double,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "map_id") val mapId: Int,
    val tags: List<Int> = emptyList(),
    @Json(name = "style_id") val styleId: Int = 0,
    val polygon: Polygon? = null,
) {
    /**
     * Reading this before setCategory has run throws UninitializedPropertyAccessException.
     */
    @Transient lateinit var markerOptions: MarkerOptions

    /**
     * Builds the marker of this location with its category's name and the icon at iconName.
     */
    fun setCategory(category: Category, iconName: String) {
        // Each call replaces the previous marker options, and the icon is loaded from the assets
        // at iconName.
        markerOptions = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(title)
            .snippet(category.name)
            .icon(BitmapDescriptorFactory.fromAsset(iconName))
    }
}
