/*
 * Holds the shared Moshi instance that MapApi's Retrofit converter uses.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonUtils {

    /**
     * A LatLng is written as [latitude, longitude].
     */
    object LatLngAdapter {
        /**
         * A list with fewer than two entries throws IndexOutOfBoundsException, and entries after
         * the second are ignored.
         */
        @FromJson fun fromJson(pair: List<Double>) = LatLng(pair[0], pair[1])

        @ToJson fun toJson(latLng: LatLng) = listOf(latLng.latitude, latLng.longitude)
    }

    /**
     * The LatLng adapter is added before the reflective Kotlin factory, so Moshi picks it for
     * LatLng.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(LatLngAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()
}
