/*
 * Sealed, Serializable base type for deep-link values defined in this package.
 */
package io.zaltalia.rdr2map.utils

import java.io.Serializable

sealed class DeepLink : Serializable
