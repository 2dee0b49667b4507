package io.zaltalia.rdr2map.backend.api

/**
 * The user's found location ids: {"locations":[1,2]}.
 */
data class UpdateFoundLocationsBody(val locations: List<Int>)
