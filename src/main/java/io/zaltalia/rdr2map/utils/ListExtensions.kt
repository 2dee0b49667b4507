/*
 * Replaces the first element the comparator matches with item, or appends it.
 */
package io.zaltalia.rdr2map.utils

fun <T> MutableList<T>.upsert(item: T, comparator: (T, T) -> Boolean) {
    val i = indexOfFirst { comparator(it, item) }
    if (i >= 0)
        set(i, item)
    else add(item)
}
