/*
 * A map's id and tile source, as kept in ConfigState.
 */
package io.zaltalia.rdr2map.model

data class MapConfig(val id: Int, val mapSource: MapSource)
