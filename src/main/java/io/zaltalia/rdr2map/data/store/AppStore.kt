/*
 * Holds the single Redux store, which setGameData builds again from scratch for each new game
 * data. Until the first call the store is uninitialized and hasGameData answers false, so callers
 * such as UserManager check it before they dispatch.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.MapConfig
import redux.SimpleStore
import redux.api.Reducer
import redux.api.Store

object AppStore {

    lateinit var store: Store<AppState>
        private set

    /**
     * Builds a new store for this game data, starting on initialMapId.
     */
    fun setGameData(gameData: GameData, mapConfigs: List<MapConfig>, initialMapId: Int) {
        val mapReducer = MapReducer(gameData, initialMapId)
        val mapState = mapReducer.getInitialState()
        // UserModule is given the map reducer's initial state, so the map reducer must be built
        // first.
        val userModule = UserModule(gameData, mapState)
        val configReducer = ConfigReducer(mapConfigs)
        // Each action passes through all three reducers, and each reducer gets only its own slice
        // of the state.
        val reducer = Reducer<AppState> { state, action ->
            AppState(
                mapReducer.reduce(state.mapState, action),
                userModule.reduce(state.userState, action),
                configReducer.reduce(state.config, action)
            )
        }
        val initialState = AppState(mapState, userModule.getInitialState(), configReducer.getInitialState())
        store = SimpleStore(reducer, initialState, MapMiddleware())
    }

    fun hasGameData(): Boolean = ::store.isInitialized
}
