/*
 * A tile provider whose square tile size comes from the caller; tile (3, 5) at zoom 2 loads
 * $url/2/3/5.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

/**
 * Tiles of tileSize pixels from "$url/$zoom/$x/$y".
 */
class HighResTileProvider(private val url: String, tileSize: Int) : UrlTileProvider(tileSize, tileSize) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL = URL("$url/$zoom/$x/$y")
}
