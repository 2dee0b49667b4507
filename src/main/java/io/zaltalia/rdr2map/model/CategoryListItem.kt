package io.zaltalia.rdr2map.model

/**
 * A row of the category list.
 */
interface CategoryListItem {
    val isVisible: Boolean
}
