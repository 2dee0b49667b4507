/*
 * Supplies the map configuration list as store state; reduce returns the incoming state for every
 * action, so it never changes.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig
import redux.api.Reducer

class ConfigReducer(private val maps: List<MapConfig>) : Reducer<ConfigState> {

	override fun reduce(state: ConfigState, action: Any): ConfigState {
		return state
	}

	fun getInitialState(): ConfigState {
		return ConfigState(maps)
	}
}
