package io.zaltalia.rdr2map.utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the work on the io scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
