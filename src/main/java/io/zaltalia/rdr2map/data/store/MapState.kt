/*
 * Immutable snapshot of map data, with groups, categories, locations and category lookups kept per
 * map id, plus display toggles and filters.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.Location

/**
 * Changes go through copy(), which is shallow, so the SparseArray fields stay shared between
 * copies.
 */
data class MapState(
        val selectedMap: Int,
        val mapGroups: Map<Int, List<CategoryGroup>>,
        val mapCategories: Map<Int, List<Category>>,
        val mapLocations: Map<Int, List<Location>>,
        val isShowingNotes: Boolean,
        val isShowingFoundLocations: Boolean,
        val locationEntities: SparseArray<Location>,
        val categoryEntities: Map<Int, SparseArray<Category>>,
        val currentMapLocations: List<Location>,
        val excludedLocations: Set<Int>,
        val selectedTag: Int?
)
