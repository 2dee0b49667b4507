/*
 * Loads every polygon from the bundled polygons.json asset. The asset is read as UTF-8 text and
 * parsed with the shared Moshi instance into PolygonData, and its zones are returned. Any error,
 * including a null parse result, is logged and turns into an empty list.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Polygon
import io.zaltalia.rdr2map.utils.JsonUtils
import java.nio.charset.Charset
import java.util.concurrent.Callable
import okio.Okio
import timber.log.Timber

internal object PolygonLoadTask: Callable<List<Polygon>> {

    override fun call(): List<Polygon> = readPolygons()

    private fun readPolygons(): List<Polygon> {
        return try {
            // use closes the buffered asset source once its bytes are read, even if the read
            // fails.
            val polygonText = Okio.buffer(Okio.source(App.instance.assets.open("polygons.json")))
                    .use { it.readByteString() }
                    .string(Charset.forName("utf-8"))
            val polyData = JsonUtils.moshi.adapter(PolygonData::class.java).fromJson(polygonText)
            polyData!!.zones
        } catch (error: Throwable) {
            Timber.e("No polygons found for map")
            emptyList()
        }
    }
}
