/*
 * A shared click listener that shows the PRO upgrade prompt for locked premium category rows.
 */
package io.zaltalia.rdr2map.ui.adapter

import android.view.View
import io.zaltalia.rdr2map.utils.ProPrompt

internal object ProClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ProPrompt.show(v.context, "Upgrade to PRO to unlock Madam Nazar's item locations for Red Dead Online")
    }
}
