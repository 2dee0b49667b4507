package io.zaltalia.rdr2map.ui

/**
 * Thrown by the splash when the game data has no maps.
 */
object NoMapsFoundException : Exception("No maps found")
