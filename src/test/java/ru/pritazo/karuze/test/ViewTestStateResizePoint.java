/*
 * Applies the connection-point checks to a resize point on the upper side of a 100 by 100 state.
 * Its centre must be the view's upper side point, and a spot a quarter of its size away must still
 * hit it.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateResizePoint;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;

public class ViewTestStateResizePoint extends TestCase {
	private StateViewBase myStateView;
	private StateResizePoint myResizePoint;
	
	public void setUp() {
		State state = new State("Name", "Description", StateType.USUAL_STATE);
		myStateView = new StateView(state, new Point(20, 20), 100, 100);
		
		myResizePoint = new StateResizePoint(myStateView, NodeSide.UP);
	}
	
	public void testIsInTheConnectionPoint() {
		Point point = NodeSide.UP.getSidePoint(myStateView);
		point.translate(myResizePoint.getWidth() / 4, myResizePoint.getHeight() / 4);
		assertTrue(myResizePoint.isInThePointArea(point));
	}
	
	public void testCenterPoint() {
		// assertEquals rather than assertSame, because the side point is computed anew and
		// compared by coordinates.
		assertEquals(NodeSide.UP.getSidePoint(myStateView), myResizePoint.getCenterPoint());
	}
	
	
}
