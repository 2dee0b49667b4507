/*
 * Tests the category list of MapActivity: row titles and counts, row and group-header taps that
 * hide markers and strike titles through, the locked PRO row, the three day buttons that set the
 * selected tag, and long presses that reset found locations after a confirm dialog. Each test
 * opens the map through Launch.map. It reads rows through row(), which scrolls and waits for
 * layout, so rows below the screen can be read too.
 */
package io.zaltalia.rdr2map.ui.adapter

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.start.AppStart.Companion.idleUntil
import io.zaltalia.rdr2map.start.AppStart.Companion.mapOf
import io.zaltalia.rdr2map.start.AppStart.Companion.startBackend
import io.zaltalia.rdr2map.ui.Launch
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.utils.MapManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CategoryAdapterTest {

    private lateinit var a: MapActivity

    /**
     * findViewHolderForAdapterPosition finds only laid-out rows, so the list scrolls there and the
     * looper runs until no layout is pending. !! fails if there is still no holder.
     */
    private fun row(i: Int): View {
        a.categoryList.scrollToPosition(i)
        idleUntil { !a.categoryList.isLayoutRequested }
        return a.categoryList.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun struck(i: Int) = row(i).findViewById<TextView>(R.id.list_item_title)!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG > 0

    private fun shown(title: String) = mapOf(a).markers.filter { it.title!!.startsWith(title) }.map { it.isVisible }.toSet()

    /**
     * Row 1 holds the three day buttons. The 0 at index 0 only shifts the list, so d from 1 to 3
     * picks button 1 to 3.
     */
    private fun day(d: Int) = row(1).findViewById<View>(listOf(0, R.id.list_item_filter_button_1, R.id.list_item_filter_button_2, R.id.list_item_filter_button_3)[d])!!

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun rowsAndTaps() {
        val b = startBackend()
        a = Launch.map(b)
        // Row 1, the day-button row, has no title view, hence "null". The PRO row shows no count.
        assertEquals("Collectibles|null|Memory Chips 4|Lost Cargo 3|Timefall Shelters  PRO|Facilities|Postboxes 3|BT Areas 2",
            (0 until 8).joinToString("|") { i ->
                val count = row(i).findViewById<TextView>(R.id.list_item_count)
                "${row(i).findViewById<TextView>(R.id.list_item_title)?.text}" + if (count?.visibility == View.VISIBLE) " ${count.text}" else ""
            })
        row(6).performClick()
        assertEquals(setOf(false), shown("Postbox"))
        assertTrue(struck(6))
        // Row 5 is a group header: each tap hides or shows every category below it, here Postboxes
        // and BT Areas.
        row(5).performClick()
        assertEquals(setOf(false), shown("Postbox") + shown("BT Area"))
        assertTrue(struck(7))
        row(5).performClick()
        assertEquals(setOf(true), shown("Postbox") + shown("BT Area"))
        assertFalse(struck(6) || struck(7))

        // For a free user the PRO row is drawn at half alpha, and tapping it opens a dialog that
        // mentions PRO.
        assertEquals(0.5f, row(4).alpha)
        row(4).performClick()
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("PRO"))
        b.stop()
    }

    /**
     * A day counts as picked when its button's tint is non-zero.
     */
    private fun picked() = (1..3).filter { day(it).backgroundTintList!!.defaultColor != 0 }

    @Test
    fun dayFilter() {
        val b = startBackend()
        a = Launch.map(b, premium = true)
        val tag = AppStore.store.state.mapState.selectedTag!!
        assertEquals(listOf(tag), picked())
        row(2).performClick()
        // d is the day after tag, wrapping around. Tag 3 gives 3 % 3 + 1 = 1 and tag 1 gives 2, so
        // d always differs from tag.
        val d = tag % 3 + 1
        day(d).performClick()
        val state = AppStore.store.state
        assertEquals(d, state.mapState.selectedTag)
        // Row 2 was struck by the tap above, and picking a day clears that. Of locations 1 to 7,
        // only 7 and those tagged d stay visible.
        assertFalse(struck(2))
        assertEquals((1..7).filter { it == 7 || d in MapSelectors.getLocation(state, it)!!.tags },
            (1..7).filter { MapManager.instance.markerManager.getLocationMarker(it)!!.isVisible })
        // The header tap rebinds the day row and every category of the group below it.
        row(0).performClick()
        assertEquals(listOf(d), picked())
        assertTrue((2..4).all { struck(it) })
        b.stop()
    }

    @Test
    fun resetDay() {
        val b = startBackend()
        a = Launch.map(b, 1, 2, 10)
        fun check(found: Set<Int>) {
            // Waits until the store's found set matches, then checks the backend's list as Long
            // ids in that order and the alpha of markers 1 and 2.
            idleUntil { UserSelectors.getFoundLocationsForMap(AppStore.store.state) == found }
            assertEquals(found.map { it.toLong() }, MapApi.getInstance().api.getUser().blockingGet().foundLocations)
            assertEquals((1..2).map { if (it in found) 0.3f else 1f }, (1..2).map { MapManager.instance.markerManager.getLocationMarker(it)!!.alpha })
        }
        check(setOf(1, 2, 10))
        // A long press on a day asks for confirmation. Accepting for day 1 un-finds location 1 and
        // keeps 2 and 10 found.
        day(1).performLongClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        check(setOf(2, 10))
        day(2).performLongClick()
        dialog().getButton(BUTTON_NEGATIVE).performClick()
        // Declining on day 2 must change nothing. The sleep gives any request time to reach the
        // backend before the check.
        Thread.sleep(200)
        check(setOf(2, 10))
        b.stop()
    }
}
