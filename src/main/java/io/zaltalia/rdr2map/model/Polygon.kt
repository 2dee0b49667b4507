/*
 * A titled zone outline whose coordinates JsonUtils parses from [lat, lng] pairs.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng

data class Polygon(val title: String, val coordinates: List<LatLng>)
