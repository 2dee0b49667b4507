/*
 * Deep-link variant that holds only the raw Uri.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri

data class UnknownDeepLink(val uri: Uri) : DeepLink()
