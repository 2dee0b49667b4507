package io.zaltalia.rdr2map.model

/**
 * Colours of a polygon location, by the location's styleId.
 */
data class LocationStyle(val fillColor: String, val strokeColor: String) {
    companion object {
        val defaultStyle = LocationStyle("#40FFFFFF", "#FFFFFFFF")
        val styles = mapOf(
            1 to LocationStyle("#40D32F2F", "#FFD32F2F"),
            2 to LocationStyle("#401976D2", "#FF1976D2"),
        )
    }
}
