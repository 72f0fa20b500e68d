/*
 * Holds the south, west, north and east edges of a latitude/longitude box in static fields, so
 * every caller reads and writes one shared set of values whichever instance, if any, exists. Each
 * getter and setter logs the value it reads or stores.
 */
package com.callavik.app;

import android.util.Log;

public class NortSouthEastWestBoundaries {

	private static double minLatSouth;
	private static double minLonWest;
	private static double maxLatNorth;
	private static double maxLonEast;

	private static final String TAGNSEW = "[NSEW]";

	/**
	 * Creating an instance resets all four shared bounds to 0, wiping anything stored earlier
	 * through the static setters.
	 */
	public NortSouthEastWestBoundaries() {
		minLatSouth = 0;
		minLonWest = 0;
		maxLatNorth = 0;
		maxLonEast = 0;

	}

	public static double getMinLatSouth() {
		Log.d(TAGNSEW, "getMinLatSouth= " + minLatSouth);
		return minLatSouth;
	}

	public static void setMinLatSouth(double minLatSouth) {
		NortSouthEastWestBoundaries.minLatSouth = minLatSouth;
		Log.d(TAGNSEW, "setMinLatSouth= " + minLatSouth);
	}

	public static double getMinLonWest() {
		Log.d(TAGNSEW, "setMinLonWest= " + minLonWest);
		return minLonWest;
	}

	public static void setMinLonWest(double minLonWest) {
		NortSouthEastWestBoundaries.minLonWest = minLonWest;
		Log.d(TAGNSEW, "setMinLonWest= " + minLonWest);
	}

	public static double getMaxLatNorth() {
		Log.d(TAGNSEW, "maxLatNorth= " + maxLatNorth);
		return maxLatNorth;
	}

	public static void setMaxLatNorth(double maxLatNorth) {
		NortSouthEastWestBoundaries.maxLatNorth = maxLatNorth;
		Log.d(TAGNSEW, "setMaxLatNorth= " + maxLatNorth);
	}

	public static double getMaxLonEast() {
		Log.d(TAGNSEW, "maxLonEast= " + maxLonEast);
		return maxLonEast;
	}

	public static void setMaxLonEast(double maxLonEast) {
		NortSouthEastWestBoundaries.maxLonEast = maxLonEast;
		Log.d(TAGNSEW, "setMaxLonEast= " + maxLonEast);
	}

}
