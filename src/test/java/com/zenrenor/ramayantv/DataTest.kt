/*
 * Checks Data's saved-video store in the test application's shared preferences. A read before any
 * save gives null, and saving an id that is already present appends a second entry. remove drops
 * only the earliest entry with that id and keeps the rest in saved order, persisted under DATA in
 * the VIDEOITEM preferences.
 */
package com.zenrenor.ramayantv

import com.zenrenor.ramayantv.utils.Data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val data = Data(RuntimeEnvironment.getApplication())

    @Test
    fun savedVideosAreFoundAndTheFirstMatchRemoved() {
        assertNull(data.read())
        assertFalse(data.check("x7ram01"))
        data.save(SingleItem("Episode 1", "thumb1", "x7ram01"))
        data.save(SingleItem("Episode 2", "thumb2", "x7ram02"))
        data.save(SingleItem("Episode 1 again", "thumb1", "x7ram01"))
        assertTrue(data.check("x7ram02"))

        data.remove("x7ram01")
        assertEquals(listOf("Episode 2", "Episode 1 again"), data.read()!!.map { it.title })
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOITEM", 0)
            .getString("DATA", null)!!.contains("Episode 2"))
    }
}
