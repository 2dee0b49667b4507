package io.zaltalia.rdr2map.ui.base

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Subscriptions added to disposables are cleared by the subclass (the splash clears them in onStop).
 */
abstract class BaseActivity : AppCompatActivity() {
    val disposables = CompositeDisposable()
}
