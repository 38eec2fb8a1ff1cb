/*
 * Tests PointStateView, used here for an initial state, which unlike StateView is built from a
 * position alone with no size. It has a single connection point, found at its centre side point.
 * After moveTo, the new position itself must be a hit, and it must answer area-touch queries.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.PointStateView;
import ru.pritazo.karuze.view.StateViewBase;

public class ViewTestPointStateView extends TestCase {
	private StateViewBase stateView;
	
	public void setUp() {
		State state = new State("Name", "Description", StateType.INITIAL_STATE);
		stateView = new PointStateView(state, new Point(70, 70));
	}
	
	public void testIsInTheNode() {
		Point point = stateView.getCenter();
		point.translate(5, 5);
		assertTrue(stateView.isInTheState(point, false, false));
	}
	
	public void testStateMoving() {
		stateView.moveTo(200, 200);
		assertTrue(stateView.isInTheState(new Point(200, 200), false, false));
	}
	
	public void testGettingConnectionPointForPoint() {
		assertNotNull(stateView.getConnectionPointForPoint(NodeSide.CENTER.getSidePoint(stateView)));
	}
	
	public void testGetConnectionPointList() {
		assertTrue(stateView.getConnectionPointList().size() == 1);
	}
	
	public void testIsTouchTheArea() {
		// Both rectangles surround the position (70, 70). The second call gives its corners in
		// reverse order, so the check must not assume the first point is the top-left.
		assertTrue(stateView.isTouchTheArea(new Point(67, 67), new Point(71, 71)));
		assertTrue(stateView.isTouchTheArea(new Point(71, 71), new Point(69, 69)));
	}
}
