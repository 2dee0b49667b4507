/*
 * Drives the backend API end to end against the backend that AppStart starts. After each group of
 * calls it checks the user the backend reports.
 */
package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.start.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class MapApiTest {
    @Test
    fun backendCalls() {
        val backend = AppStart.startBackend()
        val api = MapApi.getInstance().api
        // A newly registered user is not premium.
        assertEquals(false, api.register("u", "u@x.io", "pw").blockingGet().isPremium)
        val note = api.addNote("T", "D", "668f56", 1.5, 2.5, 3).blockingGet()
        assertEquals(Note(note.id, "T", "D", 1.5, 2.5, 3, "668f56"), note)
        // Marks locations 1, 2 and 4 as found, then removes 4, so 1 and 2 remain.
        for (id in listOf(1, 2, 4)) api.addFoundLocation(id).blockingAwait()
        api.deleteFoundLocation(4).blockingAwait()
        api.addTrackedCategory(554).blockingAwait()
        var user = api.getUser().blockingGet()
        assertEquals(listOf(note), user.notes)
        assertEquals(listOf(1L, 2L), user.foundLocations)
        assertEquals(setOf(554), user.trackedCategories)
        // Resetting game 14's progress for tag 2 leaves only location 1 found, and untracking 554
        // leaves no tracked categories.
        api.resetProgress(14, null, "2").blockingAwait()
        api.removeTrackedCategory(554).blockingAwait()
        user = api.getUser().blockingGet()
        assertEquals(listOf(1L), user.foundLocations)
        assertEquals(setOf<Int>(), user.trackedCategories)
        // A search for postbox is expected to answer the ids 10, 11 and 12.
        assertEquals(listOf(10, 11, 12), api.search("postbox").blockingGet())
        val refused = api.verifyPurchase(VerifyPurchaseRequestBody("pro", "t")).blockingGet()
        assertEquals(403, (refused as HttpException).code())
        backend.stop()
    }
}
