/*
 * Tiles of a fixed 256 pixels; tile (3, 5) at zoom 2 is fetched from $url/2/3/5.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

/**
 * Tiles of 256 pixels from "$url/$zoom/$x/$y".
 */
class LowResTileProvider(private val url: String) : UrlTileProvider(256, 256) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL = URL("$url/$zoom/$x/$y")
}
