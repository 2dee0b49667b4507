package io.zaltalia.rdr2map.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows the upgrade message; there is no billing flow.
 */
object ProPrompt {
    fun show(context: Context, message: String) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
