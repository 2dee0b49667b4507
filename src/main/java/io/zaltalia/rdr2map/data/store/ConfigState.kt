/*
 * The config slice of the state: the configuration of each map.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig

data class ConfigState(val maps: List<MapConfig>)
