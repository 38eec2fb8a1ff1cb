/*
 * Rectangular hit test around a center and size that subclasses supply.
 */
package ru.pritazo.karuze.view;

import java.awt.Point;

public abstract class BasePoint {
	public abstract Point getCenterPoint();
	public abstract int getWidth();
	public abstract int getHeight();

	//определяет, находится ли данная точка в области точки
	public boolean isInThePointArea(Point checkedPoint) {
		Point centerPoint = getCenterPoint();
		// Edges count as inside, and halves use integer division, so width 20 and height 11 around
		// (50,40) give x 40..60 and y 35..45.
		if (checkedPoint.x >= centerPoint.x - getWidth() / 2
			&& checkedPoint.x <= centerPoint.x + getWidth() / 2
			&& checkedPoint.y >= centerPoint.y - getHeight() / 2
			&& checkedPoint.y <= centerPoint.y + getHeight() / 2) {
			return true;
		}
		return false;
	}
}
