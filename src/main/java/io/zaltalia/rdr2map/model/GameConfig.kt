/*
 * Settings for one game; MapApi's default backend URL is its baseUrl.
 */
package io.zaltalia.rdr2map.model

data class GameConfig(val gameId: Int, val proSku: String, val baseUrl: String, val tileBaseUrl: String)
