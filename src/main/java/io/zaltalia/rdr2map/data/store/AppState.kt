/*
 * The store's whole state, with one slice each for map, user and config.
 */
package io.zaltalia.rdr2map.data.store

data class AppState(val mapState: MapState, val userState: UserState, val config: ConfigState)
