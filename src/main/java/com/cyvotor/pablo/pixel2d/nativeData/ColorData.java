/*
 * Groups pixel coordinates by integer color value, appending one point per AddColor call; the map
 * is handed out by reference.
 */
package com.cyvotor.pablo.pixel2d.nativeData;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorData {

	private Map<Integer, List<Point>> colorMap = new HashMap<>();

	public Map<Integer, List<Point>> getColorMap() {
		return colorMap;
	}

	public void AddColor(int color, int x, int y) {
		List<Point> list = colorMap.get(color);
		if(list == null) list = new ArrayList<>();

		list.add(new Point(x, y));
		// Storing the list again matters only when it was just created; an existing list is
		// already in the map.
		colorMap.put(color, list);
	}
}
