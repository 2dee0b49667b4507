package io.zaltalia.rdr2map.utils

import timber.log.Timber

/**
 * Logs app events; no analytics service.
 */
object AnalyticsLogger {
    fun logMapScreenOpened() {
        Timber.i("Map screen opened")
    }
}
