/*
 * Checks against the global store whether the current user may mark more locations, add notes or
 * track categories. Premium users pass every check, and others face fixed limits. Each check reads
 * user with !!, so it throws if no user is loaded.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.UserSelectors

class UserInteractor {

    companion object {

        fun canMarkMoreLocations(mapId: Int): Boolean {
            // For map 1, only that map's found locations count against 200. Any other map counts
            // the total across all maps against 100. For example, a non-premium user with 150
            // found on map 1 may still mark on map 1, but not on map 2.
            return when (mapId) {
                1 -> {
                    if (AppStore.store.state.userState.user!!.isPremium) {
                        true
                    } else {
                        (AppStore.store.state.userState.foundLocations[mapId]?.size ?: 0) < 200
                    }
                }
                else -> {
                    if (AppStore.store.state.userState.user!!.isPremium) {
                        true
                    } else {
                        UserSelectors.getTotalFoundLocations(AppStore.store.state) < 100
                    }
                }
            }
        }

        fun canAddMoreNotes(): Boolean {
            AppStore.store.state.userState.run {
                // Counts notes from all maps, so a non-premium user is blocked once two notes
                // exist.
                return user!!.isPremium || notes.size < 2
            }
        }

        fun canTrackMoreCategories(): Boolean {
            AppStore.store.state.userState.run {
                // Five tracked categories is the non-premium limit.
                return user!!.isPremium || trackedCategories.size < 5
            }
        }

    }

}
