package io.zaltalia.rdr2map.utils

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Error consumer for Rx subscriptions: logs the error.
 */
object ErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
