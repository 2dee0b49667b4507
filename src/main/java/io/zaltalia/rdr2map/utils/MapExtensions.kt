package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon

/**
 * Keeps the location id or note a map object stands for in its tag.
 */
fun Marker.attach(tag: Any) {
    this.tag = tag
}

fun Polygon.attach(tag: Any) {
    this.tag = tag
}
