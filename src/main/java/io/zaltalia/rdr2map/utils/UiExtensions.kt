/*
 * Converts between pixels and dp using the system display density, and adds a toast shortcut.
 */
package io.zaltalia.rdr2map.utils

import android.content.Context
import android.content.res.Resources
import android.widget.Toast

/**
 * Divides pixels by density and truncates, so 300 at density 3.0 gives 100.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}
