/*
 * The game data from the backend: every map of the game.
 */
package io.zaltalia.rdr2map.model

data class GameData(val maps: List<MapData>)
