/*
 * Checks that the four bounds are static and shared by the whole class, and that creating any
 * instance sets all four back to 0.
 */
package com.callavik.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NortSouthEastWestBoundariesTest {

	@Test
	public void boundsAreSharedAndResetByANewInstance() {
		// Sets each bound to a different value, so a getter that read the wrong field would fail.
		NortSouthEastWestBoundaries.setMinLatSouth(1);
		NortSouthEastWestBoundaries.setMinLonWest(2);
		NortSouthEastWestBoundaries.setMaxLatNorth(3);
		NortSouthEastWestBoundaries.setMaxLonEast(4);
		assertEquals(1, NortSouthEastWestBoundaries.getMinLatSouth(), 0);
		assertEquals(2, NortSouthEastWestBoundaries.getMinLonWest(), 0);
		assertEquals(3, NortSouthEastWestBoundaries.getMaxLatNorth(), 0);
		assertEquals(4, NortSouthEastWestBoundaries.getMaxLonEast(), 0);

		// The constructor's only effect checked here is on the static fields. Any code that
		// creates an instance clears the bounds set before it.
		new NortSouthEastWestBoundaries();
		assertEquals(0, NortSouthEastWestBoundaries.getMinLatSouth(), 0);
		assertEquals(0, NortSouthEastWestBoundaries.getMinLonWest(), 0);
		assertEquals(0, NortSouthEastWestBoundaries.getMaxLatNorth(), 0);
		assertEquals(0, NortSouthEastWestBoundaries.getMaxLonEast(), 0);
	}
}
