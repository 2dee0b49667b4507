package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json

/**
 * iconFileName names a file in assets/markers; icon is its asset path.
 */
data class Category(
    val id: Int,
    @Json(name = "group_id") val groupId: Int,
    val name: String,
    @Json(name = "icon") val iconFileName: String,
    @Json(name = "icon_url") val iconUrl: String,
    val locations: List<Location>,
) : CategoryListItem {
    @Transient override var isVisible: Boolean = true
    @Transient var isPremium: Boolean = false

    val icon: String
        get() = "markers/$iconFileName"
}
