/*
 * A named group of categories in one map's game data.
 */
package io.zaltalia.rdr2map.model

data class CategoryGroup(val id: Int, val name: String, val categories: List<Category>)
