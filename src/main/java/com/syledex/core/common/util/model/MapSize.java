/*
 * A mutable width and height pair, such as DisplayUtils.measure returns.
 */
package com.syledex.core.common.util.model;

public class MapSize {

	public int width;

	public int height;

	public MapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
