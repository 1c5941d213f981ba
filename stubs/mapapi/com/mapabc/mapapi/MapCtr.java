// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): MapCtr, only the
// members the tree calls.
package com.mapabc.mapapi;

/**
 * Switches the loading of network map tiles on or off. The stand-in loads no tiles, so it only records
 * the state.
 */
public final class MapCtr {
	private static boolean open = true;

	private MapCtr() {
	}

	public static void openMap() {
		open = true;
	}

	public static void closeMap() {
		open = false;
	}
}
