/*
 * Robolectric tests for how ParallelStringMap grows its three parallel arrays and for how Section
 * derives details and hasName from its Info.
 */
package app.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privirio.privirio.bykvm_if122.privirio.bykvm_case1.Detail
import privirio.privirio.bykvm_if122.privirio.bykvm_case1.Section

@RunWith(RobolectricTestRunner::class)
class ParallelStringMapAndSectionTest {

    @Test
    fun ensureCapacityGrowsToTwiceTheRequestKeepingEntriesAndNeverShrinks() {
        val map = ParallelStringMap()
        map.ensureCapacity(0)
        // Even a request of 0 leaves a capacity of 8, with the keys array sized to match.
        assertEquals(8, map.cap)
        assertEquals(8, map.keys.size)
        // Fills slot 0 of all three arrays and sets size, so growing must copy that entry across.
        map.keys[0] = "k"; map.vals[0] = "v"; map.labs[0] = "l"; map.size = 1
        // Twice the request is 10, which is more than the current 8, so the arrays grow to 10.
        map.ensureCapacity(5)
        assertEquals(10, map.cap)
        assertArrayEquals(arrayOf("k", "v", "l"), arrayOf(map.keys[0], map.vals[0], map.labs[0]))
        val keys = map.keys
        // Twice 3 is 6, below 10, so nothing is reallocated and the same keys array stays.
        map.ensureCapacity(3)
        assertEquals(10, map.cap)
        assertSame(keys, map.keys)
    }

    @Test
    fun detailsComeFromInfoAndNameNeedsANonEmptyInfoName() {
        val section = Section()
        // A fresh Section has no info yet, so details is null and hasName is false.
        assertNull(section.details)
        assertFalse(section.hasName())
        val info = Section.Info()
        section.setInfo(info)
        // An Info without entries gives an empty list, not null.
        assertTrue(section.details.isEmpty())
        val details = mutableListOf(Detail())
        info.setEntries(details)
        // details returns the very list passed to setEntries, not a copy.
        assertSame(details, section.details)
        info.setName("")
        // An empty name counts as having no name.
        assertFalse(section.hasName())
        info.setName("name")
        assertTrue(section.hasName())
    }
}
